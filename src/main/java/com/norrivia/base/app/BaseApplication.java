package com.norrivia.base.app;

import android.app.Application;

/**
 * Application 基类: 保存进程内的实例, 登录失效(token 过期)时由子类处理
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        // Set before super.onCreate so code running during it can already call getInstance.
        // getInstance returns null before this point.
        instance = this;
        super.onCreate();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * token 过期或账号在别处登录, 需要重新登录
     *
     * @param msg 服务器给出的提示, 可能为空
     */
    public abstract void onTokenExpired(String msg);
}
