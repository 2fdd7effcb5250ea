/*
 * Holds a payment outcome and turns it into a JSON string. A new instance reads as a cancelled
 * payment, with an empty message and transaction number, until its public fields are set.
 */
package com.evrovia.superpay.utils;

import com.evrovia.superpay.comm.PayConfig;

import org.json.JSONObject;

public class VPPayResult {
    public int code;
    public String msg;
    public String transactionNo;
    public int pay_type;

    public VPPayResult() {
        code = PayConfig.PayResult.cancel.getValue();
        msg = "";
        transactionNo = "";
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("error", msg);
            obj.put("transactionNo", transactionNo);

            // pay_type stays 0 unless it is set, and is written only when non-zero. msg is written
            // under the key "error".
            if (pay_type != 0) {
                obj.put("pay_type", pay_type);
            }

            return obj.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return obj.toString();
    }
}
