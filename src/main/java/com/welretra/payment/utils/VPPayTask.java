/*
 * Opens VPPayActivity for a result, passing the order JSON as a string extra. The caller's
 * onActivityResult can then match the reply by PAY_REQUEST_CODE.
 */
package com.welretra.payment.utils;

import android.app.Activity;
import android.content.Intent;

import com.welretra.payment.VPPayActivity;
import com.welretra.payment.comm.PayConfig;

import org.json.JSONObject;

/**
 * 支付任务，用于在activity中调用
 */
public class VPPayTask {

    /**
     * 
     * @param vp_order_info
     *            Json格式的订单信息
     * @param context
     *            activity上下文 ， 返回结果会通过onActivityResult(int
     *            requestCode, int resultCode, Intent data)返回调用的activity
     * @throws IllegalArgumentException
     *             参数为空时
     */
    public static void pay(JSONObject vp_order_info, Activity context)
            throws IllegalArgumentException {
        // Both arguments are checked before the Intent is built, so a null never reaches
        // toString() or startActivityForResult.
        if (context == null || vp_order_info == null) {
            throw new IllegalArgumentException("params is null");
        }
        Intent intent = new Intent(context, VPPayActivity.class);
        // The JSON is passed as its string form under "request_params", so the receiving activity
        // has to parse it again.
        intent.putExtra("request_params", vp_order_info.toString());
        // The request code is 0x7162, the same constant the caller compares against in
        // onActivityResult.
        context.startActivityForResult(intent, PayConfig.PAY_REQUEST_CODE);
    }
}
