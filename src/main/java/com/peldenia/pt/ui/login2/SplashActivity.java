/*
 * A launch screen that routes the user to the main screen or to the login screen. In onCreate it
 * finishes at once if the task was only brought to the front. If a user is logged in, it logs in
 * to the IM service again, and both the success and the failure callback go on to enterAD;
 * otherwise it calls enterAD directly. enterAD waits one second, then shows a cached ad with a
 * countdown if one exists, and otherwise routes at once. sleepTime and subscriptionTextTip are
 * shared by the countdown subscriber, the two click listeners and onDestroy, and each of them
 * stops the countdown before leaving.
 */
package com.peldenia.pt.ui.login2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.zgj.multiChannelPackageTool.MCPTool;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.utils.MD5Util;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.network.IMCallBack;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.sync.SyncService;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.PrefUtils;
import com.umeng.analytics.MobclickAgent;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 启动页
 */
public class SplashActivity extends BaseTextActionBarActivity {


    //闪屏页广告
    public static final String AD = "SPLASHACTIVITY_AD";

    //闪屏页广告停留时间
    public static final String AD_SLEEP_TIME = "SPLASHACTIVITY_AD_SLEEP_TIME";

    public static final String AD_URL = "SPLASHACTIVITY_AD_URL";

    public static final String VERSION_NAME = "VERSION_NAME";
    /**
     * Delay in milliseconds before the ad check runs. The countdown step is a separate hard-coded
     * 1000 ms.
     */
    private static final int DEFAULT_DELAY_TIME = 1000;

    private SimpleDraweeView ad_image;
    private View lay_deafult;//广告页
    private TextView skip_text_view;

    /**
     * Time left on the ad. It is loaded from preferences when the image request is submitted, and
     * each countdown tick lowers it by 1000.
     */
    private long sleepTime;//单位为ms
    private Subscription subscriptionTextTip;
    /**
     * Receives one tick per second from the interval started in loadADImage. The label shows
     * sleepTime / 1000 using integer division. With 3000 the label reads 3, then 2, 1 and 0, and
     * routing happens on the third tick. With 2500 it reads 2, then 1, 0 and 0, and routing
     * happens on the third tick at -500.
     */
    private Subscriber<Long> subscriberTextTip = new Subscriber<Long>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Long tick) {
            sleepTime -= 1000;//减一秒
            Log.d("TAG", "<<<" + sleepTime + " " + tick + Thread.currentThread().getName() + " " + getString(R.string.skip, (sleepTime / 1000)));
            skip_text_view.setText(getString(R.string.skip, String.valueOf(sleepTime / 1000)));
            // The check uses <= rather than == so that a stored time that is not a multiple of
            // 1000 still ends the countdown once it drops below zero.
            if (sleepTime <= 0) {//是否结束
                subscriptionTextTip.unsubscribe();
                enterLoginSuccess();
            }
        }
    };

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_splash, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        String channel= MCPTool.getChannelId(getApplicationContext(),"12345678","DEFUALT_");
        LogDebug.d(channel);
        String appkey="YOUR_UMENG_APP_KEY";
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, appkey, channel));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否从recent进来的，防止多次启动APP
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }else if(LoginHelper.isLogin()){
            final User user  = UserManager.getInstance().getUser();
            String token = LLyTokenManager.getInstance().getUserToken().getToken();
            // Any current IM session is ended before logging in again with the stored user and
            // token.
            IMChatManager.getInstance().logoutService();
            IMChatManager.getInstance().login(user.getUserid(), user.getName(), user.getUid(), token, new IMCallBack() {
                @Override
                public void onSuccess() {
                    // The IM callback can arrive after the activity has begun finishing. This
                    // check keeps the ad flow from starting on a closing screen.
                    if (!isFinishing()) {
                        enterAD();
                    }
                }

                @Override
                public void onProgress(int code) {

                }

                @Override
                public void onFailed(int code, String str) {
                    if (!isFinishing()) {
                        // A failed IM login is only reported in a toast. Startup still goes on to
                        // the ad and routing.
                        ToastUtils.makeText(getApplicationContext(), "code:" + code + " msg:" + str);
                        if (!isFinishing()) {
                            enterAD();
                        }
                    }
                }
            });
      }else{

            enterAD();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        hideActionBar();
        ad_image = (SimpleDraweeView) findViewById(R.id.ad_image);
        lay_deafult = findViewById(R.id.lay_ad);
        skip_text_view = (TextView) findViewById(R.id.skip_text_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start of this activity, not just the first one.
        SyncService.init(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no later tick touches the views or starts another activity
        // after destruction.
        if (subscriptionTextTip != null && !subscriptionTextTip.isUnsubscribed()) {
            subscriptionTextTip.unsubscribe();
        }
        super.onDestroy();
    }

    private void enterAD() {
        // The timer is handed to the base class through addSubscription, and its result is
        // delivered on the main thread because loadADImage changes views.
        addSubscription(Observable.timer(DEFAULT_DELAY_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogDebug.d(">>" + aLong + Thread.currentThread().getName());
                        loadADImage();
                    }
                }));

    }

    /**
     * The stored ad URL is used only as a key: the image must already sit in the app files
     * directory under the MD5 of that URL. If the URL is empty or the file is missing, no ad is
     * shown and routing happens immediately.
     */
    private void loadADImage() {
        String adImgUrl = dt.peldenia.com.basemodule.util.PrefUtils.getString(getApplicationContext(), AD);
        if (!TextUtils.isEmpty(adImgUrl) && new File(getFilesDir(), MD5Util.MD5(adImgUrl)).exists()) {
            lay_deafult.setVisibility(View.VISIBLE);
            FrescoImageLoader.displayImage(ad_image, Uri.fromFile(new File(getFilesDir(), MD5Util.MD5(adImgUrl))).toString(), BucketType.NONE, null, null, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    super.onSubmit(id, callerContext);
                    // The countdown starts when the image request is submitted, not when decoding
                    // finishes. If no duration was saved, it defaults to 3000 ms.
                    sleepTime = dt.peldenia.com.basemodule.util.PrefUtils.getLong(getApplicationContext(), AD_SLEEP_TIME, 3000L);

                    skip_text_view.setText(getString(R.string.skip, String.valueOf(sleepTime / 1000)));
                    subscriptionTextTip = Observable.interval(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriberTextTip);
                }
            });

            skip_text_view.setOnClickListener(skipOnClickListener);
            // Tapping the ad opens the ad link, and tapping the skip label routes at once.
            ad_image.setOnClickListener(adDetailOnClickListener);
        } else {
            enterLoginSuccess();
        }
    }


    private View.OnClickListener skipOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The countdown is cancelled first, so a tick that comes later cannot route a second
            // time.
            if (subscriptionTextTip != null && !subscriptionTextTip.isUnsubscribed()) {
                subscriptionTextTip.unsubscribe();
            }
            enterLoginSuccess();
        }
    };

    private View.OnClickListener adDetailOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The countdown is stopped, and this screen finished, only while the countdown is
            // still running.
            if (subscriptionTextTip != null && !subscriptionTextTip.isUnsubscribed()) {
                subscriptionTextTip.unsubscribe();
                finish();
            }
            // The web page loads the link saved under AD_URL, allows sharing, and is given
            // MainActivity as its target component.
            WebViewConfig webViewConfig = new WebViewConfig()
                    .setUrl(PrefUtils.getString(getApplicationContext(), AD_URL))
                    .setNeedShare(true)
                    .setTarget(new ComponentName(getApplicationContext(), MainActivity.class));
            ShareWebViewActivity.startWeb(SplashActivity.this, webViewConfig);
        }

    };


    private void enterLoginSuccess() {
        LogDebug.d(">>>enterLoginSuccess");
        // A saved login_kick_off flag sends the user to the login screen instead of the main
        // screen.
        boolean isKickOff = PrefUtils.getBoolean(this, "login_kick_off");
        String newAppVersion = getVersionName();
        String locAppVersion = PrefUtils.getString(this, VERSION_NAME);
        if (!newAppVersion.equals(locAppVersion)) {
        }
        if (isKickOff) {
            enterLoginPage();
        } else {
            enterMainPage();
        }
    }

    private void enterMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the guide pager and hands it the installed version name, which WelcomeActivity saves.
     */
    private void enterGuidePage(String newAppVersion) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra(VERSION_NAME,newAppVersion);
        startActivity(intent);
        finish();
    }

    private void enterLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        // re_login_activity tells LoginActivity how it was started. The flag is cleared after the
        // start, so the next launch goes to the main screen unless the flag is set again.
        intent.putExtra("start_type","re_login_activity");
        startActivity(intent);
        PrefUtils.putBoolean(this, "login_kick_off",false);
        finish();
    }

    /**
     * Reads versionName of the installed package. If the lookup throws NameNotFoundException or
     * NullPointerException, it returns "1.0".
     */
    private String getVersionName() {
        String versionName = "1.0";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        } catch (NullPointerException e) {
            e.printStackTrace();
            versionName = "1.0";
        } finally {
            return versionName;
        }
    }
}
