// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.opengl.GraphicRendererMgr: the
// renderer registry. It keeps the local user's stream id; no frames arrive, so nothing is rendered.
package com.tencent.av.opengl;

public class GraphicRendererMgr {

    private static final GraphicRendererMgr sInstance = new GraphicRendererMgr();
    private volatile String mSelfId;

    public static GraphicRendererMgr getInstance() {
        return sInstance;
    }

    public void setSelfId(String selfId) {
        mSelfId = selfId;
    }
}
