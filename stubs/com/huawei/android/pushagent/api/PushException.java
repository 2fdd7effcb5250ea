// Stand-in for Huawei push (pushagent 2.x), com.huawei.android.pushagent.api.PushException.
package com.huawei.android.pushagent.api;

public class PushException extends RuntimeException {
}
