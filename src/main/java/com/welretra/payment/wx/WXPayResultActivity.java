/*
 * Receives WeChat SDK callbacks and sends the payment outcome back to VPPayActivity. onCreate
 * reads the app id from the meta key "VP_PAY_WX_APPID", creates the IWXAPI and hands it the
 * launching intent. onNewIntent passes each later intent to the same api. The api dispatches to
 * onReq, which only logs, or to onResp. onResp wraps the response code and text in a VPPayResult,
 * finishes this activity and starts VPPayActivity with the command "wx_pay" and the result JSON.
 */
package com.welretra.payment.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welretra.payment.VPPayActivity;
import com.welretra.payment.utils.VPLog;
import com.welretra.payment.utils.VPMetaUtil;
import com.welretra.payment.utils.VPPayResult;

/**
 * 微信的返回结果监听器
 * 
 */
public class WXPayResultActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = WXPayResultActivity.class.getSimpleName();

    // IWXAPI是第三方app和微信通信的openapi接口
    private IWXAPI api;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        setContentView(relativeLayout);
        String WX_PAY_APPID = "";
        try {
            // If the lookup throws, the exception is printed and the initial value is still passed
            // to createWXAPI.
            WX_PAY_APPID = VPMetaUtil.getMetaForKey(this, "VP_PAY_WX_APPID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        api = WXAPIFactory.createWXAPI(this, WX_PAY_APPID);

        // handleIntent reads the intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return the newest one, not the
        // launching one.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    private void init() {

    }

    @Override
    public void onReq(BaseReq req) {
        VPLog.i(TAG, "req.openId = " + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        VPLog.i(TAG, "errCode = " + resp.errCode);
        VPLog.i(TAG, "errStr = " + resp.errStr);
        VPPayResult payResult = new VPPayResult();
        // The WeChat error code is copied as is; the SDK uses 0, -1 and -2 for success, failure
        // and user cancel, which match PayResult.
        payResult.code = resp.errCode;
        payResult.msg = resp.errStr;
        // order_id stays empty and pay_type stays 0 here, so the JSON carries only code, error and
        // an empty order_id.
        finish();
        Intent intent = new Intent(this, VPPayActivity.class);
        // VPPayActivity receives the "command" and "pay_result" extras through the new intent.
        intent.putExtra("command", "wx_pay");
        intent.putExtra("pay_result", payResult.toJson());
        startActivity(intent);
    }
}
