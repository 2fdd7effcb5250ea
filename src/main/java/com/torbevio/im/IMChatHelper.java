/*
 * A base class for starting the IM client. Subclasses supply the new-notification and kick-off
 * listeners, and an init call installs them in the IMChatManager singleton's options. The same
 * init call then stores the application context and starts IMService with its check-connect
 * action. Both init methods run the same steps.
 */
package com.torbevio.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torbevio.im.service.IMService;
import com.torbevio.im.utils.LogUtil;

public abstract class IMChatHelper {

    private static final String TAG = IMChatManager.class.getSimpleName();
    public Context context;

    /**
     * 初始化配置
     *
     * @param application
     */
    public void initIMOptions(Application application) {
        LogUtil.d(TAG, "init im options~~~~~~~~~~~~~~~~~~~");
        LogUtil.logFile(TAG, "init im options~~~~~~~~~~~~~~~~~~~");
        // init must run before getImOptions, so the options read next belong to the manager set up
        // with this application.
        IMChatManager.getInstance().init(application);
        IMOptions imOptions = IMChatManager.getInstance().getImOptions();
        // 设置消息监听
        imOptions.setNewNotifyListener(getNewNotifyListener());
        // 设置挤下线监听
        imOptions.setOnKickOffListener(getOnKickoffListener());
        imOptions.setApplicationContext(application);
        // context stays null until one of the init methods runs, so getContext returns null before
        // then.
        context = application;
        Intent intent = new Intent(context, IMService.class);
        intent.setAction(IMService.ACTION_CHECK_CONNECT);
        // The service is started with ACTION_CHECK_CONNECT only after the listeners are in place.
        context.startService(intent);
    }

    /**
     * 初始化配置（DT版本）
     *
     * @param application
     */
    public void initIMOptionsDT(Application application) {
        LogUtil.d(TAG, "init im options~~~~~~~~~~~~~~~~~~~");
        LogUtil.logFile(TAG, "init im options~~~~~~~~~~~~~~~~~~~");
        IMChatManager.getInstance().init(application);
        IMOptions imOptions = IMChatManager.getInstance().getImOptions();
        // 设置消息监听
        imOptions.setNewNotifyListener(getNewNotifyListener());
        // 设置挤下线监听
        imOptions.setOnKickOffListener(getOnKickoffListener());
        imOptions.setApplicationContext(application);
        context = application;
        Intent intent = new Intent(context, IMService.class);
        intent.setAction(IMService.ACTION_CHECK_CONNECT);
        context.startService(intent);
    }

    public abstract OnNewNotifyListener getNewNotifyListener();

    public abstract OnKickOffListener getOnKickoffListener();

    public Context getContext() {
        return context;
    }

    /**
     * Passes the listener straight to the IMMessageManager singleton. This object keeps no
     * reference to it.
     */
    public void registerNotifyListener(IMMessageManager.OnIMMessageListener messageListener) {
        // register notify listener
        IMMessageManager.getInstance().registerNotify(messageListener);
    }
}
