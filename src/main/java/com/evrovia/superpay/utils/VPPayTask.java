/*
 * Starts VPPayActivity for a result, passing the order as a JSON string in the "request_params"
 * extra, so the payment outcome comes back to the calling activity's onActivityResult.
 */
package com.evrovia.superpay.utils;

import android.app.Activity;
import android.content.Intent;

import com.evrovia.superpay.VPPayActivity;

import org.json.JSONObject;

/**
 * 为支付结果的回调提供支持
 * activity.onActivityResult则可接受到支付结果回调。
 */
public class VPPayTask {

    /**
     * 支付
     *
     * @param order    充值订单
     * @param activity 当前窗体
     */
    public static void pay(JSONObject order, Activity activity) throws IllegalArgumentException {
        if (activity == null || order == null) {
            throw new IllegalArgumentException("params is null");
        }
        Intent intent = new Intent(activity, VPPayActivity.class);
        intent.putExtra("request_params", order.toString());
        // Callers pick out this result in onActivityResult by this request code.
        activity.startActivityForResult(intent, 29026);
    }

}
