// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.sdk.AVCallback (type only: the code
// names it in an interface and calls none of its members).
package com.tencent.av.sdk;

public interface AVCallback {
}
