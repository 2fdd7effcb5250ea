package com.welretra.payment.utils;

import android.content.Context;

import com.welretra.payment.comm.PayConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 支付网关的订单查询和支付通知
 */
public class PayNetRequestTask {

    private static final String TAG = PayNetRequestTask.class.getSimpleName();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 查询订单的支付状态, 结果交给callback
     *
     * @param requestParams 下单时的参数(appId, orderNo)
     */
    public static void queryorder(JSONObject requestParams, Context context, Callback callback) throws Exception {
        post(PayConfig.PAY_PAYMENT_QUERYORDER_URI, requestParams, context, callback);
    }

    /**
     * 支付成功后通知支付网关
     */
    public static void notify(JSONObject requestParams, Context context) throws Exception {
        post(PayConfig.PAY_PAYMENT_NOTIFY_URI, requestParams, context, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VPLog.d(TAG, "notify onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                VPLog.d(TAG, "notify: " + response.body().string());
            }
        });
    }

    private static void post(String uri, JSONObject requestParams, Context context, Callback callback) throws Exception {
        JSONObject params = new JSONObject();
        params.put("appId", requestParams.getString("appId"));
        params.put("orderNo", requestParams.getString("orderNo"));
        params.put("timestamp", UTCDateUtils.getDateyyyyMMddHHmmss(new Date(System.currentTimeMillis())));
        params.put("sign", ParamSignUtil.sign(params, VPMetaUtil.getMetaForKey(context, "VP_PAY_NET_REQUEST_KEY")));
        String url = VPMetaUtil.getMetaForKey(context, "WELRETRA_PAY_URL") + uri;
        VPLog.d(TAG, "url : " + url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .post(RequestBody.create(JSON_TYPE, params.toString()))
                .build();
        new CustomTrust().client.newCall(request).enqueue(callback);
    }
}
