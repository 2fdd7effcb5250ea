package com.welretra.payment.utils;

import android.util.Log;

import com.welretra.payment.comm.PayConfig;

/**
 * 支付日志, 只在Debug模式下输出
 */
public class VPLog {

    public static void d(String tag, String msg) {
        if (PayConfig.VPPAY_DEVELOPER_MODE) {
            Log.d(tag, "" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (PayConfig.VPPAY_DEVELOPER_MODE) {
            Log.i(tag, "" + msg);
        }
    }
}
