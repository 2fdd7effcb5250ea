/*
 * Holds one payment outcome (code, message, order id and payment type) and turns it into a JSON
 * string.
 */
package com.welretra.payment.utils;

import com.welretra.payment.comm.PayConfig;

import org.json.JSONObject;

/**
 * 统一的支付响应结果<br/>
 * code表示支付结果:<br/>
 * 0表示支付成功,<br/>
 * -1表示支付失败,<br/>
 * -2表示支付取消.<br/>
 * <p>
 */
public class VPPayResult {

    public int code;
    public String msg;
    public String order_id;
    public int pay_type;

    public VPPayResult() {
        // A result that is never filled in therefore reports cancel (-2) with an empty message and
        // order id.
        code = PayConfig.PayResult.cancel.getValue();
        msg = "";
        order_id = "";
    }

    public String toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("code", code);
            // The message goes out under the key "error", not "msg".
            jsonObj.put("error", msg);
            // With the default pay_type of 0, the "pay_type" key is left out of the JSON.
            if (pay_type != 0) {
                jsonObj.put("pay_type", pay_type);
            }
            jsonObj.put("order_id", order_id);

        } catch (Exception e) {
            // A JSON error is only printed, and whatever keys were already added are still
            // returned.
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
