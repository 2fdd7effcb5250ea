// Stand-in for the Baidu LSS recorder (com.baidu.recorder.api.SessionStateListener).
package com.baidu.recorder.api;

public interface SessionStateListener {
    void onSessionPrepared(int code);

    void onSessionStarted(int code);

    void onSessionStopped(int code);

    void onSessionError(int code);
}
