// Stand-in for the UnionPay payment control (com.unionpay.UPPayAssistEx): starts the pay screen for
// a result, as the control does; the stand-in screen (com.unionpay.uppay.PayActivity) answers "not
// paid".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    // the pay screen's answer comes back to the caller's onActivityResult in the "pay_result" extra
    // ("success", "fail" or "cancel")
    private static final int REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String orderInfo, String mode) {
        // orderInfo and mode are dropped here; the control uses them.
        activity.startActivityForResult(new Intent(activity, payActivity), REQUEST_CODE);
    }
}
