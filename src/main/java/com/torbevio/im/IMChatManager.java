/*
 * Keeps the IM user's credentials in memory and in preferences, starts and stops the IM service,
 * and retries login after a delay. init must run first: it stores the context, builds the login
 * receiver and reads the app id from the manifest meta-data. login checks and saves the
 * credentials, registers the receiver and starts IMService. The receiver later clears the
 * in-progress flag and reports the result to the saved callback. resetLogin waits, tears down the
 * message connection and calls login again; it falls back to a re-login broadcast when the network
 * is down or login fails. Online-status calls run on worker threads and post their results back
 * through one shared Handler.
 */
package com.torbevio.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norrivia.app.utils.LogDebug;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.OnlineStatus;
import com.torbevio.im.entity.StatusResponse;
import com.torbevio.im.network.IMCallBack;
import com.torbevio.im.service.IMService;
import com.torbevio.im.utils.LogUtil;
import com.norrivia.app.utils.NetworkUtil;
import com.torbevio.im.utils.PrefUtils;
import com.torbevio.im.utils.StringUtil;

import java.util.List;

/**
 * Single process-wide instance; every method that touches preferences, the receiver or the service
 * needs the context set by init.
 */
public class IMChatManager {
    private static final String TAG = IMChatManager.class.getSimpleName();
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static IMChatManager instance;
    private Context context;
    /**
     * Built when the singleton is constructed, so it posts to the Looper of the thread that first
     * called getInstance; the online-status callbacks run there.
     */
    private Handler handler = new Handler();
    /**
     * Preference keys under which login persists the credentials and logout and clearIMuserInfo
     * blank them.
     */
    private static final String IM_USER_ID = "com.torbeVio.im_user_id";
    private static final String IM_USER_NAME = "com.torbeVio.im_user_name";
    private static final String IM_USER_PHONE = "com.torbeVio.im_user_phone";
    private static final String IM_USER_TOKEN = "com.torbeVio.im_user_token";

    private String userId;
    private String userName;
    private String phone;
    private String token;

    /**
     * True from the moment login accepts credentials until the login broadcast arrives or
     * resetLogin clears it; while set, further login calls are ignored.
     */
    private volatile boolean isLogin;

    private IMOptions imOptions = new IMOptions();
    private IMCallBack loginCallBack;
    private LoginBroadcastReceiver receiver;

    private IMChatManager() {
    }

    public static IMChatManager getInstance() {
        synchronized (IMChatManager.class) {
            if (instance == null) {
                instance = new IMChatManager();
            }
            return instance;
        }
    }

    /**
     * Holds the package name once init has run.
     */
    public static String sBaseImAction;

    /**
     * The context given here is used for preferences, broadcasts and starting the service, so it
     * must outlive this singleton.
     */
    public void init(Context context) {
        this.context = context;
        receiver = new LoginBroadcastReceiver();
        sBaseImAction = context.getPackageName();
        initAppID(context);
    }

    /**
     * While a login is in progress this reports connected without asking; otherwise it defers to
     * the message manager's own login state.
     */
    public boolean isConnected() {
        if (!isLogin) {
            boolean isLoingMS = IMMessageManager.getInstance().isLoingMS();
            LogUtil.d("lorcan", isLoingMS + "");
            return isLoingMS;
        }
        return true;
    }

    /**
     * Throws if the manifest meta-data has no non-zero app id, including when the package lookup
     * fails and appId stays 0, so init cannot finish without one.
     */
    private void initAppID(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int appId = 0;
        Drawable appIcon = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = applicationInfo.metaData.getInt("com.torbevio.im.APP_ID", 0);
            appIcon = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appId == 0) {
            throw new NullPointerException("没有初始化app id");
        }
        imOptions.setAppId(appId);
        imOptions.setAppIcon(appIcon);
    }

    /**
     * getInstance returns this same singleton, so this sets the flag on this object's own options.
     */
    public void setShowNotifyOnPage(boolean value) {
        IMChatManager instance = IMChatManager.getInstance();
        IMOptions imOptions = instance.getImOptions();
        imOptions.setShowNotify(value);
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public boolean isNetWorkAvailable() {
        // Uses the application context held in the options, not the context field.
        return NetworkUtil.isNetWorkAvailable(imOptions.getApplicationContext());
    }

    /**
     * Falls back to the stored preference only when the in-memory value is null or empty; the
     * getters for name, token and phone below work the same way.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PrefUtils.getString(context, IM_USER_ID);
        }
        return userId;
    }

    public String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            userName = PrefUtils.getString(context, IM_USER_NAME);
        }
        return userName;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PrefUtils.getString(context, IM_USER_TOKEN);
        }
        return token;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = PrefUtils.getString(context, IM_USER_PHONE);
        }
        return phone;
    }

    public IMOptions getImOptions() {
        return imOptions;
    }

    /**
     * 初始化IM
     *
     * @param userId   用户id
     * @param userName 用户名
     * @param phone    手机号码
     * @param token    token
     */
    public void login(String userId, String userName, String phone, String token, IMCallBack callBack) {
        // A second call while a login is pending returns silently, so its callback is never
        // called.
        if (isLogin) {
            LogUtil.e(TAG, "im is logining");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("userId can't be empty");
        }
        // The name is optional: an empty name is replaced by StringUtil.getMixPhone(phone). This
        // happens before phone is checked.
        if (TextUtils.isEmpty(userName)) {
            LogUtil.d(TAG, "name is empty");
            userName = StringUtil.getMixPhone(phone);
        }
        if (TextUtils.isEmpty(phone)) {
            throw new IllegalArgumentException("phone can't be empty");
        }
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token can't be empty");
        }
        LogUtil.logFile(TAG, String.format("###USER_ID:%s", userId));
        LogUtil.d(TAG, "登录 IM ing " + Thread.currentThread().getName());
        // The flag and fields are set before the receiver and service start, so isConnected
        // reports true from here on.
        isLogin = true;
        this.userId = userId;
        this.userName = userName;
        this.phone = phone;
        this.token = token;
        this.loginCallBack = callBack;

        //存储 登录信息
        PrefUtils.putString(context, IM_USER_ID, userId);
        PrefUtils.putString(context, IM_USER_NAME, userName);
        PrefUtils.putString(context, IM_USER_PHONE, phone);
        PrefUtils.putString(context, IM_USER_TOKEN, token);
        //注册 登录广播
        registerLoginReceiver();

        resetIMService();
    }

    /**
     * 使用上次的登录信息 重新登录
     *
     * @param callBack
     */
    public void login(IMCallBack callBack) {
        // Reuses the credentials from memory or preferences; after logout or clearIMuserInfo those
        // are blank, and login then throws on the empty userId.
        login(getUserId(), getUserName(), getPhone(), getToken(), callBack);
    }

    /**
     * 重新init 和登录 IM服务
     */
    public void resetIMService() {
        Intent intent = new Intent(context, IMService.class);
        intent.setAction(IMService.ACTION_LOGIN_IM);
        context.startService(intent);
    }


    /**
     * Guards resetLogin so only one retry chain runs at a time; only the branches in onPostExecute
     * clear it.
     */
    private volatile boolean isResetLoginIng = false;
    // 休眠时间
    private static final long SLEEP_TIME = 10000l;
    private static final long MAX_SLEEP_TIME = 20000l;
    // 总休眠时间
    private long countSleepTime = 0;

    /**
     * 重新Login IM 服务
     */
    public void resetLogin() {

        // Must run on the main thread. The check on isResetLoginIng and the later code in
        // onPostExecute both run on that thread, so they never overlap.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.logFile(TAG, "resetLogin 应该在UI主线程中~~");
            return;
        }

        if (isResetLoginIng) {
            LogUtil.logFile(TAG, "正在登录ing..~~");
            return;
        }
        isResetLoginIng = true;

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                countSleepTime = countSleepTime + SLEEP_TIME;
                countSleepTime = countSleepTime * 2;
                if (countSleepTime > MAX_SLEEP_TIME) {
                    countSleepTime = MAX_SLEEP_TIME;
                }

                try {
                    // An interrupt only cuts the wait short; the retry still goes ahead in
                    // onPostExecute.
                    Thread.sleep(countSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // 判断网络的可用性
                boolean netWorkAvailable = NetworkUtil.isNetWorkAvailable(context);
                // With no network, the flag is cleared first and then a re-login broadcast is
                // sent, so the handler of that broadcast can start a new resetLogin.
                if (!netWorkAvailable) {
                    LogUtil.logFile(TAG, "resetLogin 当前网络不可用~~");
                    isResetLoginIng = false;
                    resetLoginByBroad();
                    return;
                }

                // The old connection is released and closed before login, so the service starts
                // against a fresh socket.
                IMMessageManager.getInstance().releaseConnect();
                IMConnectManager.getInstance().disConnectMsgServer();
                //  重新登录
                String userId = getUserId();
                String userName = getUserName();
                String phone = getPhone();
                String token = getToken();

                // A blank stored userId means nobody is logged in, so the retry ends here without
                // a broadcast.
                if (TextUtils.isEmpty(userId)) {
                    LogUtil.d("不需要登录~~");
                    isResetLoginIng = false;
                    return;
                }
                // The connection was torn down above, so any pending login is abandoned here.
                isLogin = false;
                login(userId, userName, phone, token, new IMCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtil.logFile(TAG, "resetLogin 重新登录成功~~");
                        isResetLoginIng = false;
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // 再发送广播
                        LogUtil.logFile(TAG, "resetLogin 登录失败 开始重新登录~~~:" + Thread.currentThread().getId());
                        // On failure the next attempt is left to whoever handles the re-login
                        // broadcast, and the flag is then cleared so that attempt is not blocked.
                        resetLoginByBroad();
                        isResetLoginIng = false;
                    }
                });

            }
        }.execute();
    }

    /**
     * Implicit broadcast with the service's re-login action; this class does not register for it.
     */
    private void resetLoginByBroad() {
        Intent intent = new Intent(IMService.ACTION_RE_LOGIN);
        context.sendBroadcast(intent);
    }


    /**
     * 退出IM
     */
    public void logout() {
        // Clears memory and the stored preferences before telling the service to log out, so the
        // getters cannot reload the old user.
        userId = null;
        userName = null;
        phone = null;
        token = null;

        PrefUtils.putString(context, IM_USER_ID, "");
        PrefUtils.putString(context, IM_USER_NAME, "");
        PrefUtils.putString(context, IM_USER_PHONE, "");
        PrefUtils.putString(context, IM_USER_TOKEN, "");

        logoutService();
    }

    /**
     * 清除登录的用户信息
     */
    public void clearIMuserInfo() {
        userId = null;
        userName = null;
        phone = null;
        token = null;

        PrefUtils.putString(context, IM_USER_ID, "");
        PrefUtils.putString(context, IM_USER_NAME, "");
        PrefUtils.putString(context, IM_USER_PHONE, "");
        PrefUtils.putString(context, IM_USER_TOKEN, "");
    }

    /**
     * Sends the logout action to IMService; the credentials are left untouched.
     */
    public void logoutService() {
        LogDebug.d("logoutService:close IM");
        Intent intent = new Intent(context, IMService.class);
        intent.setAction(IMService.ACTION_LOGOUT_IM);
        context.startService(intent);
    }

    /**
     * Fetches the list on a new thread and posts onSuccess or onFailed to the Handler; a null list
     * counts as failure.
     */
    public void getOnlineStatusList(final GetOnlineListCallBack callBack) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<OnlineStatus> statusList = IMMessageManager.getInstance().getStatusList();
                if (statusList != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(statusList);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Same thread-then-post pattern; a null response is reported as onFailed.
     */
    public void getCurrentOnlineSataus(final GetOnlineStatusCallBack callBack) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final StatusResponse onlineStatus = IMMessageManager.getInstance().getOnlineStatus();
                if (onlineStatus != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(onlineStatus);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posts onSuccess only when the message manager returns true.
     */
    public void setOnlineSataus(final OnlineStatus onlineStatus, final SetOnlineStatusCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = IMMessageManager.getInstance().setOnlineStatus(onlineStatus);
                if (isSuccess) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess();
                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Reads the userId field directly rather than getUserId(), so it passes null after logout or
     * before any login or getter call.
     */
    public void deleteChatBySessionId(String sessionId) {
        IMDBManager.getInstance().deleteMessageBySessionId(sessionId, userId);
    }

    /**
     * Listens only for the message manager's two login-result actions.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IMMessageManager.ACTION_LOGIN_MS_SUCCESS);
        intentFilter.addAction(IMMessageManager.ACTION_LOGIN_MS_FAIL);
        context.registerReceiver(receiver, intentFilter);
    }

    private void unRegisterLoginReceiver() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Drops the saved callback; the receiver checks for null, so a later result is then not
     * reported.
     */
    public void unIMCallBack() {
        loginCallBack = null;
    }

    /**
     * Same checks and persistence as login, but an empty name is kept as is, no callback or
     * receiver is set, and the actual login goes through resetLogin; off the main thread
     * resetLogin returns at once, leaving isLogin set.
     */
    public void resetlogin(String userId, String userName, String phone, String token) {
        if (isLogin) {
            LogUtil.e(TAG, "im is logining");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("userId can't be empty");
        }
        if (TextUtils.isEmpty(userName)) {
            LogUtil.d(TAG, "name is empty");
        }
        if (TextUtils.isEmpty(phone)) {
            throw new IllegalArgumentException("phone can't be empty");
        }
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token can't be empty");
        }
        LogUtil.d(TAG, "登录 IM ing " + Thread.currentThread().getName());
        isLogin = true;
        this.userId = userId;
        this.userName = userName;
        this.phone = phone;
        this.token = token;

        //存储 登录信息
        PrefUtils.putString(context, IM_USER_ID, userId);
        PrefUtils.putString(context, IM_USER_NAME, userName);
        PrefUtils.putString(context, IM_USER_PHONE, phone);
        PrefUtils.putString(context, IM_USER_TOKEN, token);

        // isLogin stays true here until resetLogin clears it just before its own login call.
        resetLogin();
    }


    /**
     * Inner class, so it writes the outer isLogin and loginCallBack directly.
     */
    private class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared for either action, which lets the next login call proceed.
            isLogin = false;
            String action = intent.getAction();
            if (IMMessageManager.ACTION_LOGIN_MS_SUCCESS.equals(action)) {
                if (loginCallBack != null) {
                    loginCallBack.onSuccess();
                }
                // Unregistered only on success; after a failure it stays registered.
                unRegisterLoginReceiver();
            } else if (IMMessageManager.ACTION_LOGIN_MS_FAIL.equals(action)) {
                if (loginCallBack != null) {
                    loginCallBack.onFailed(-100, "登录MS失败");
                }
            }
        }
    }

    /**
     * Unlike the isLogin field, this only checks whether a user id is stored, not whether a login
     * has finished.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public interface GetOnlineListCallBack {
        void onSuccess(List<OnlineStatus> statusList);

        void onFailed();
    }

    public interface GetOnlineStatusCallBack {
        void onSuccess(StatusResponse statusList);

        void onFailed();
    }

    public interface SetOnlineStatusCallBack {
        void onSuccess();

        void onFailed();
    }

}
