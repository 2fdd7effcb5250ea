/*
 * Registers the app id from the VP_PAY_WX_APPID meta-data with the WX API each time a broadcast
 * arrives. Does nothing when that entry is empty.
 */
package com.welretra.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welretra.payment.utils.VPMetaUtil;

/**
 * 微信注册广播接收器
 */
public class WxAppRegister extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        String wxapp_id = VPMetaUtil.getMetaForKey(context, "VP_PAY_WX_APPID");
        if (!TextUtils.isEmpty(wxapp_id) ) {
            WXAPIFactory.createWXAPI(context, null).registerApp("" + wxapp_id);
        }
    }
}
