package com.torbevio.im;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * IM的配置: appId和图标来自manifest, 监听和Context由IMChatHelper设置
 */
public class IMOptions {

    /**
     * manifest meta-data com.torbevio.im.APP_ID
     */
    private int appId;

    private Drawable appIcon;

    private Application applicationContext;

    /**
     * 通知栏是否显示新消息; the chat page turns it off while it is open.
     */
    private boolean showNotify = true;

    // 新消息通知监听
    private OnNewNotifyListener newNotifyListener;

    // 挤下线监听
    private OnKickOffListener onKickOffListener;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Application applicationContext) {
        this.applicationContext = applicationContext;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    public OnNewNotifyListener getNewNotifyListener() {
        return newNotifyListener;
    }

    public void setNewNotifyListener(OnNewNotifyListener newNotifyListener) {
        this.newNotifyListener = newNotifyListener;
    }

    public OnKickOffListener getOnKickOffListener() {
        return onKickOffListener;
    }

    public void setOnKickOffListener(OnKickOffListener onKickOffListener) {
        this.onKickOffListener = onKickOffListener;
    }
}
