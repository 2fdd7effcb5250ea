// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.sdk.AVView: which stream of a user to
// show.
package com.tencent.av.sdk;

public class AVView {
    public int videoSrcType;
}
