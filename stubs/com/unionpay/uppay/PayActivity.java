// Stand-in for the UnionPay payment control's screen (com.unionpay.uppay.PayActivity). No UnionPay
// can be reached, so it pays nothing: it closes at once with "pay_result" = "fail". Only a test may
// set another answer, through setPayResultForTest.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String sPayResult = "fail";

    public static void setPayResultForTest(String payResult) {
        sPayResult = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", sPayResult));
        finish();
    }
}
