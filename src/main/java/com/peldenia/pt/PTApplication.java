/*
 * Sets up the patient app. onCreate configures, in order, the server addresses, the request
 * parameters, two image loaders, module delegates and IM notification handling. Other modules
 * reach the current user through the delegates installed here: BaseDelegate for the user id,
 * AccountHelper with an account manager backed by UserManager and TokenMannger, and LiveDelegate.
 * The static instance and a lazily created Volley queue are shared app-wide. onTokenExpired opens
 * a dialog activity carrying the server message.
 */
package com.peldenia.pt;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norrivia.app.ConfigApp;
import com.norrivia.base.account.AccountHelper;
import com.norrivia.base.account.IAccountManager;
import com.norrivia.http.Request;
import com.norrivia.live.app.LiveDelegate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.pages.im.KickOffDialogActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.UserManager;

import dt.peldenia.com.basemodule.app.BaseDelegate;
import dt.peldenia.com.basemodule.base.BaseApplication;
import dt.peldenia.com.basemodule.manager.TokenMannger;

/**
 * 患者端 Application: 启动时初始化服务地址、网络请求、图片加载、IM 与各模块的代理
 */
public class PTApplication extends BaseApplication {

    private static PTApplication instance;

    /**
     * Volley 请求队列, 第一次使用时创建
     */
    private RequestQueue mRequestQueue;

    /**
     * 当前城市 id, 首页与医生列表按它筛选; 为空时不按城市筛选
     */
    private String localcid;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so getInstance already returns this application during
        // the base class's own start-up.
        instance = this;
        super.onCreate();
        //服务地址: 从 BuildConfig 读取, 设置页保存的地址优先
        ConfigApp.init(this);
        // A non-empty address saved from settings replaces the API address loaded by
        // ConfigApp.init; an empty one keeps it.
        String saveUrl = Config.getSaveUrl(this);
        if (!TextUtils.isEmpty(saveUrl)) {
            ConfigApp.getInstance().setUrl_api(saveUrl);
        }
        //网络请求的公共参数(token、手机号等)
        Request.init(TokenMannger.getInstance(this));
        //图片加载
        Fresco.initialize(this);
        // Fresco and Universal Image Loader are both set up, because views elsewhere use each of
        // them.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //各模块取当前用户
        BaseDelegate.setDelegate(new BaseDelegate.Delegate() {
            @Override
            public String getUserId() {
                // UserManager is read on each call rather than cached, so the id follows logins
                // and logouts.
                return UserManager.getInstance().getUser().getUserid();
            }
        });
        AccountHelper.initialize(new PTAccountManager());
        LiveDelegate.setDelegate(new PTLiveDelegate());
        //IM: 初始化并监听通知消息
        PTIMChatHelper imChatHelper = new PTIMChatHelper();
        imChatHelper.initIMOptions(this);
        // Notification messages are delivered to a listener built with this application as its
        // context.
        imChatHelper.registerNotifyListener(new PTIMMessageListener(this));
    }

    public static PTApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created with this application context on first call and reused afterwards.
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public String getLocalcid() {
        return localcid;
    }

    /**
     * token 过期或在别处登录: 退出登录, 提示重新登录
     */
    @Override
    public void onTokenExpired(String msg) {
        Intent intent = new Intent(this, KickOffDialogActivity.class);
        intent.putExtra("msg", msg);
        // NEW_TASK is required because an application context has no activity task to start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 咨询模块的账号: 当前登录用户
     */
    private class PTAccountManager implements IAccountManager<PTAccount> {

        @NonNull
        @Override
        public PTAccount getAccount() {
            // A new PTAccount wraps the current user on each call, so callers always see the
            // latest login.
            return new PTAccount(UserManager.getInstance().getUser());
        }

        @Override
        public boolean isLogin() {
            return LoginHelper.isLogin();
        }

        @Override
        public void clear() {
            LoginHelper.clearUserInfo(true);
        }
    }

    private class PTAccount implements IAccountManager.IAccount {

        private final User user;
        /**
         * Token, phone, user type, app id, channel and version are read from TokenMannger at call
         * time. Id, name, avatar and sex come from the User captured when the account was built.
         */
        private final TokenMannger tokenMannger = TokenMannger.getInstance(PTApplication.this);

        PTAccount(User user) {
            this.user = user;
        }

        @Override
        public String getId() {
            return user.getUserid();
        }

        @Override
        public String getName() {
            return user.getName();
        }

        @Override
        public String getAvatar() {
            return user.getHeadphoto();
        }

        @Override
        public String getSex() {
            return user.getSex();
        }

        @Override
        public String getToken() {
            return tokenMannger.getToken();
        }

        @Override
        public String getPhone() {
            return tokenMannger.getPhone();
        }

        @Override
        public String getUserType() {
            return tokenMannger.getUserType();
        }

        @Override
        public String getAppId() {
            return tokenMannger.getAppId();
        }

        @Override
        public String getCInfo() {
            return tokenMannger.getCInfo();
        }

        @Override
        public String getChannelCode() {
            return tokenMannger.getChannelCode();
        }

        @Override
        public String getVersionCode() {
            return tokenMannger.getVersionCode();
        }
    }
}
