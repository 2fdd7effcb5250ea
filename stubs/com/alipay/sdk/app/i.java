// Stand-in for the Alipay SDK's pay task (the code calls it by its obfuscated name
// com.alipay.sdk.app.i). No Alipay can be reached, so pay answers "not paid": resultStatus 4000
// (failed). Only a test may set another status, through setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class i {

    private static String sResultStatus = "4000";

    public static void setResultStatusForTest(String resultStatus) {
        sResultStatus = resultStatus;
    }

    public i(Activity activity) {
    }

    /**
     * Answers in Alipay's form: resultStatus={...};memo={...};result={...}
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status = sResultStatus;
        String memo = "4000".equals(status) ? "支付未完成" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
