/*
 * Shows one live session's detail page and lets the user sign up for it, pay for it or share it.
 * initParam reads the live id, the start type and the publish flag from a deep-link URI or from
 * the intent extras that the static start methods write. initView builds the header and the
 * WebView, then either uses a LiveDetailEntity passed in the intent or fetches one through
 * LiveDao. Either way it posts MSG_WHAT_REFRESH_CONTENT_UI to mHandler, and refreshContentUI fills
 * the views from mLiveDetailEntity. Sign-up and payment results go back to the caller as a
 * LiveWithPosition under RESULT_KEY.
 */
package com.norrivia.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.exception.ResponseException;
import com.norrivia.live.R;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.DoctorIdEntity;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.entity.LiveShareEntity;
import com.norrivia.live.entity.LiveWithPosition;
import com.norrivia.view.widget.NorriviaSimpleDraweeView;
import com.torbevio.im.utils.LogUtil;
import com.peldenia.api.ResonseObserver;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.utils.DateUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.base.ResultHandler;
import dt.peldenia.com.basemodule.util.ImageUrlTools;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import java.text.SimpleDateFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * initView reads isPublish and fromWhere, so the base class has to call initParam before initView
 * for the share button and layout variant to match the launch arguments.
 */
public class LiveDetailActivity extends BaseLiveActivity implements View.OnClickListener {

    /**
     * Used by the parameterized obtainLiveDetail overloads: each request ends in callback with the
     * fetched entity or in error, never both, because the observer calls one from onNext and the
     * other from onError.
     */
    static interface LiveDetailCallBack {
        void callback(LiveDetailEntity liveDetailEntity);
        void error();
    }

    /**
     * Lets a caller that starts this screen for a result read the LiveWithPosition back, because
     * getKey names the same extra that both onResult overloads write.
     */
    public static class LiveDetailResultHandler extends ResultHandler<LiveWithPosition> {

        public LiveDetailResultHandler(int requestCode) {
            super(requestCode);
        }

        @Override
        protected String getKey() {
            return RESULT_KEY;
        }
    }

    /**
     * Extra names shared by the static start methods and initParam/onResult; renaming one side
     * without the other silently drops the value.
     */
    private static final String LIVE_ID = "live_id";
    private static final String TYPE = "type";
    private static final String LIVE_ENTITY = "live_entity";
    private static final String PUBLISH = "publish";
    private static final String LIVE_POSITION = "position";
    /**
     * START_TYPE_SIGN_UP shows the sign-up or pay bar in refreshSignUpUI; START_TYPE_LIVE_DETAIL
     * hides it.
     */
    private static final int START_TYPE_SIGN_UP = 1;
    private static final int START_TYPE_LIVE_DETAIL = 2;
    public static final String ARG_USER_ID = "doctorUserId";
    public static final String RESULT_KEY = "result";

    /**
     * Stays the default when neither the URI nor the intent gives a usable type.
     */
    private int startType = START_TYPE_LIVE_DETAIL;
    private int fromWhere;
    private String liveId;
    private View mHeadView;
    /**
     * Decode size for the cover image, equal to the header size computed in initView.
     */
    private ResizeOptions options;
    /**
     * Set by mGlobalLayoutListener after its first pass so the floating bar is shifted down once
     * only.
     */
    private boolean measured;
    private NorriviaSimpleDraweeView ivBackgroud;
    private AsyncCircleImageView ivAvatar;
    private TextView tvDoctorName;
    private TextView tvDoctorTitle;
    private TextView tvHospital;
    private TextView tvLiveTitle;
    private TextView tvLiveTime;
    private TextView tvMemberCount;

    private WebView webView;

    private Button btnPay;
    private Button btnSignUp;
    private TextView tvPrice;
    private RelativeLayout rlPay;
    private boolean isPublish = true; // 未发布时不显示分享按钮

    /**
     * The only message what that mHandler handles.
     */
    private static final int MSG_WHAT_REFRESH_CONTENT_UI = 12;

    /**
     * Created in initView by initHandler before anything posts to it; both the intent-entity path
     * and the network path refresh the UI through it.
     */
    private Handler mHandler;

    /**
     * Single source for every view refresh, the share-free actions and the doctor click; stays
     * null until an entity arrives from the intent or from the network.
     */
    private LiveDetailEntity mLiveDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setMyActionBarView() {
        // No action bar: back and share live on the floating bar inside the content layout.
        return null;
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_live_detail, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Chooses which header layout variant initFrom shows and whether refreshContentUI fills
        // the doctor box.
        fromWhere = LiveDelegate.getDelegate().getFrom();
        Uri uri = getIntent().getData();
        if (uri != null) {
            liveId = uri.getQueryParameter("liveid");
            isPublish = !"6".equals(uri.getQueryParameter("status"));
            try {
                startType = Integer.valueOf(uri.getQueryParameter("type"));
            } catch (NumberFormatException e) {
                startType = START_TYPE_LIVE_DETAIL;
            }
        } else {
            startType = getIntent().getIntExtra(TYPE, START_TYPE_LIVE_DETAIL);
            liveId = getIntent().getStringExtra(LIVE_ID);
            isPublish = getIntent().getBooleanExtra(PUBLISH, true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // From API 19 the content is drawn under a translucent status bar; mGlobalLayoutListener
        // moves the floating bar down to make room for it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initHandler();
        initFrom();
        mHeadView = findViewById(R.id.live_detail_head_root);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The header keeps a 1.6:1 ratio to the screen width. A 1080 px wide screen gives a 1080 x
        // 675 header and the same ResizeOptions.
        int height = (int) (dm.widthPixels / 1.6f);
        options = new ResizeOptions(width, height);
        ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mHeadView.setLayoutParams(lp);
        ivAvatar = (AsyncCircleImageView) findViewById(R.id.live_detail_iv_doctor_avatar);
        tvDoctorName = (TextView) findViewById(R.id.live_detial_doctor_name);
        tvDoctorTitle = (TextView) findViewById(R.id.live_detial_doctor_title);
        tvHospital = (TextView) findViewById(R.id.live_detial_doctor_hospital);
        ivBackgroud = (NorriviaSimpleDraweeView) findViewById(R.id.live_detail_iv_head_bg);
        tvMemberCount = (TextView) findViewById(R.id.live_detail_member_count);
        rlPay = (RelativeLayout) findViewById(R.id.live_detail_rl_pay);
        btnPay = (Button) findViewById(R.id.live_detail_btn_pay);
        btnSignUp = (Button) findViewById(R.id.live_detail_btn_sign_up);
        tvPrice = (TextView) findViewById(R.id.live_detail_tv_price);
        findViewById(R.id.float_ib_back).setOnClickListener(this);
        findViewById(R.id.live_detail_rl_member).setOnClickListener(this);
        // An unpublished session never gets a share listener, so obtainShareInfo can only be
        // reached when isPublish is true.
        if (!isPublish) {
            findViewById(R.id.float_ib_share).setVisibility(View.GONE);
        } else {
            findViewById(R.id.float_ib_share).setOnClickListener(this);
        }
        // Registered on every launch; the measured flag, not removal, keeps the callback from
        // acting more than once.
        findViewById(R.id.float_rl_root).getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        initWebView();
        // A passed-in entity skips the network fetch. A non-empty liveId overrides the id stored
        // in the entity so later sign-up and pay calls use the launch id.
        mLiveDetailEntity = (LiveDetailEntity) getIntent().getParcelableExtra(LIVE_ENTITY);
        if (mLiveDetailEntity != null) {
            if (!TextUtils.isEmpty(liveId)) {
                mLiveDetailEntity.setLiveid(liveId);
            }
            // Posted rather than called directly, so the refresh runs on a later main-loop pass
            // after initView has returned.
            mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_CONTENT_UI);
        } else {
            obtainLiveDetail();
        }
    }

    private void initFrom() {
        // FROM_DT puts title and date in the lower title box and hides the doctor box. FROM_PT
        // uses the top title box, shows the doctor box and makes it clickable.
        if (fromWhere == LiveDelegate.Delegate.FROM_DT) {
            tvLiveTitle = (TextView) findViewById(R.id.live_detail_tv_head_title);
            tvLiveTime = (TextView) findViewById(R.id.live_detail_tv_head_date);
            findViewById(R.id.live_detail_box_title_top).setVisibility(View.GONE);
            findViewById(R.id.live_detail_box_title).setVisibility(View.VISIBLE);
            findViewById(R.id.live_detail_box_doctor).setVisibility(View.GONE);
        } else if (fromWhere == LiveDelegate.Delegate.FROM_PT) {
            tvLiveTitle = (TextView) findViewById(R.id.live_detail_tv_head_title_top);
            tvLiveTime = (TextView) findViewById(R.id.live_detail_tv_head_date_top);
            findViewById(R.id.live_detail_box_title_top).setVisibility(View.VISIBLE);
            findViewById(R.id.live_detail_box_title).setVisibility(View.GONE);
            findViewById(R.id.live_detail_box_doctor).setVisibility(View.VISIBLE);
            findViewById(R.id.box_doctor_detail).setOnClickListener(new OnDoctorClickListener());
        }
    }

    /**
     * The description page is rendered inside the screen with its own scrolling and dialogs turned
     * off.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.live_detail_content_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on so the description page at getDescurl can run
        // its scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the WebView from receiving drags, so the page itself
                // does not scroll; taps and other events still reach it because false is returned
                // for them.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On a main-frame load error the WebView is blanked, so the platform error page is
                // not shown. This callback only exists from API 23.
                if (request.isForMainFrame()) {
                    webView.loadData("", "", "");
                }
            }
        });

        // Page dialogs never show UI: alerts are confirmed, and confirm and prompt are cancelled,
        // so the page's script sees a negative answer. Each message is only logged.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                LogUtil.e(TAG, "===>alert message: " + message);
                result.confirm();
                return true;
            }
            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                LogUtil.e(TAG, "===>confirm message: " + message);
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                LogUtil.e(TAG, "===>prompt message: " + message);
                result.cancel();
                return true;
            }
        };
        webView.setWebChromeClient(webChromeClient);
        // Consuming long clicks stops text selection and the context menu on the description page.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initHandler() {
        // Built with the no-argument Handler constructor on the main thread during initView, so it
        // runs on the main looper; other what values are ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_REFRESH_CONTENT_UI:
                        refreshContentUI();
                        break;
                }
            }
        };
    }

    /**
     * Returns "" when the entity is null, either time string is empty, or either one is not a
     * number; otherwise both strings are parsed as longs and passed to
     * DateUtils.getFriendLiveTime.
     */
    private String getLiveTimeRange() {
        String timeRangeStr = "";
        if (mLiveDetailEntity != null && !TextUtils.isEmpty(mLiveDetailEntity.getStarttime())
                && !TextUtils.isEmpty(mLiveDetailEntity.getEndtime())) {
            long startTime;
            long endTime;
            try {
                startTime = Long.parseLong(mLiveDetailEntity.getStarttime());
                endTime = Long.parseLong(mLiveDetailEntity.getEndtime());
            } catch (NumberFormatException e) {
                return timeRangeStr;
            }
            timeRangeStr = DateUtils.getFriendLiveTime(startTime, endTime);
        }
        return timeRangeStr;
    }

    /**
     * The start time string is parsed as epoch milliseconds and shown in the month-day hour-minute
     * pattern with a suffix; without an entity a short generic message is shown instead.
     */
    private void showSignUpSuccessToast() {
        String toastStr;
        if (mLiveDetailEntity != null) {
            String title = mLiveDetailEntity.getLivetitle();
            title = title == null ? "" : title;
            String startTimeShow = "";
            String startTime = mLiveDetailEntity.getStarttime();
            if (!TextUtils.isEmpty(startTime)) {
                long startTimeLong = Long.parseLong(startTime);
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                startTimeShow = sdf.format(startTimeLong);
                startTimeShow += "开讲";
            }
            toastStr = String.format("您成功报名《%s》\n%s，请准时参加", title, startTimeShow);
        } else {
            toastStr = "报名成功...";
        }
        ToastUtils.makeTextOnceShow(this, toastStr);
    }

    /** 拉取直播详情并刷新界面 */
    private void obtainLiveDetail() {
        // An empty id only logs, so the loading view is never shown and the screen stays unfilled.
        if (TextUtils.isEmpty(liveId)) {
            LogDebug.e("=======>liveId不能为空");
        } else {
            showLoadingView();
            Subscription subscription = LiveDao.getlivedetail(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveDetailEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        // On failure the entity stays as it was, so refreshContentUI is not run
                        // and the views stay empty.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoadingView();
                        }

                        @Override
                        public void onNext(LiveDetailEntity liveDetailEntity) {
                            mLiveDetailEntity = liveDetailEntity;
                            // Forces the launch id onto the server entity, as initView does for an
                            // intent entity.
                            if (mLiveDetailEntity != null && !TextUtils.isEmpty(liveId)) {
                                mLiveDetailEntity.setLiveid(liveId);
                            }
                            mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_CONTENT_UI);
                            hideLoadingView();
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * Same as the three-argument form with the loading view shown.
     */
    private void obtainLiveDetail(final String liveId, final LiveDetailCallBack callBack) {
        obtainLiveDetail(liveId, callBack, true);
    }

    /**
     * Unlike the no-argument form, this never touches mLiveDetailEntity or the UI; the result only
     * goes to callBack. isLoading decides whether the loading view is shown and hidden around the
     * request.
     */
    private void obtainLiveDetail(final String liveId, final LiveDetailCallBack callBack, final boolean isLoading) {
        if (TextUtils.isEmpty(liveId)) {
            LogDebug.e("=======>liveId不能为空");
        } else {
            if (isLoading) {
                showLoadingView();
            }
            Subscription subscription = LiveDao.getlivedetail(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveDetailEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (isLoading) {
                                hideLoadingView();
                            }
                            callBack.error();
                        }

                        @Override
                        public void onNext(LiveDetailEntity liveDetailEntity) {
                            if (isLoading) {
                                hideLoadingView();
                            }
                            callBack.callback(liveDetailEntity);
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * An empty liveId does nothing. On success the server's title, content, url and photo go to
     * showShareBoard; a null body only hides the loading view.
     */
    private void obtainShareInfo() {
        if (!TextUtils.isEmpty(liveId)) {
            showLoadingView();
            Subscription subscription = LiveDao.getshareliveinfo(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveShareEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoadingView();
                        }

                        @Override
                        public void onNext(LiveShareEntity shareInfo) {
                            hideLoadingView();
                            if (shareInfo != null) {
                                showShareBoard(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getPhoto());
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * Free sign-up. A fresh success and the already-signed-up server error both show the success
     * toast, fetch the detail again and open the live screen with it. Only the fresh success
     * reports a result to the caller through onResult(Live); the already-signed-up path just
     * finishes. If the second fetch fails, its empty error callback leaves the screen open.
     */
    private void signUp() {
        if (TextUtils.isEmpty(liveId)) {
            LogDebug.e("=======>liveId不能为空");
            ToastUtils.makeTextOnceShow(this, "liveId不能为空");
        } else {
            Subscription subscription = LiveDao.signuplive(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<Live>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Detects the already-signed-up case by exact match on the server's
                            // error text, so any change to that text on the server turns this path
                            // off.
                            if ("您已经报名成功".equals(((ResponseException) e).getErrorMsg())) {
                                showSignUpSuccessToast();
                                obtainLiveDetail(liveId, new LiveDetailCallBack() {
                                    @Override
                                    public void callback(LiveDetailEntity liveDetailEntity) {
                                        LiveIntent.startLive(LiveDetailActivity.this, liveDetailEntity);
                                        finish();
                                    }

                                    @Override
                                    public void error() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(final Live live) {
                            showSignUpSuccessToast();
                            obtainLiveDetail(liveId, new LiveDetailCallBack() {
                                @Override
                                public void callback(LiveDetailEntity liveDetailEntity) {
                                    LiveIntent.startLive(LiveDetailActivity.this, liveDetailEntity);
                                    onResult(live);
                                }

                                @Override
                                public void error() {

                                }
                            });
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * Paid sign-up: asks the delegate for an order id for this live, then opens the payment screen
     * with it. The outcome comes back through onActivityResult.
     */
    private void signUpWithPay() {
        if (TextUtils.isEmpty(mLiveDetailEntity.getLiveid())) {
            ToastUtils.makeTextOnceShow(this, "liveid不能为空");
        } else {
            showLoadingView();
            addSubscription(LiveDelegate.getDelegate().getOrderIdByLiveId(getApplicationContext(), mLiveDetailEntity.getLiveid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoadingView();
                        }

                        @Override
                        public void onNext(String order_id) {
                            // liveId and the entity's id agree here whenever liveId is non-empty,
                            // because initView and obtainLiveDetail copy it into the entity.
                            LiveDelegate.getDelegate().startPayActivityAsLive(LiveDetailActivity.this, order_id, liveId);
                            hideLoadingView();
                        }
                    }));
        }
    }

    /**
     * For the sign-up type: ispay "1" shows the pay bar with the price; the button is disabled
     * with an ended label when status is "4", otherwise it is enabled for paid sign-up. Any other
     * non-empty ispay shows only the free sign-up button. A missing entity or empty ispay hides
     * both. The detail type always hides both and clears listeners.
     */
    private void refreshSignUpUI() {
        switch (startType) {
            case START_TYPE_SIGN_UP:
                if (mLiveDetailEntity != null && !TextUtils.isEmpty(mLiveDetailEntity.getIspay())) {
                    if ("1".equals(mLiveDetailEntity.getIspay())) {
                        rlPay.setVisibility(View.VISIBLE);
                        btnPay.setOnClickListener(this);
                        btnSignUp.setVisibility(View.GONE);
                        btnSignUp.setOnClickListener(null);
                        tvPrice.setText(mLiveDetailEntity.getPricename());
                        if ("4".equals(mLiveDetailEntity.getStatus())) {
                            btnPay.setEnabled(false);
                            btnPay.setText("课程已结束");
                        } else {
                            btnPay.setEnabled(true);
                            btnPay.setText("付费报名");
                        }
                    } else {
                        rlPay.setVisibility(View.GONE);
                        btnPay.setOnClickListener(null);
                        btnSignUp.setVisibility(View.VISIBLE);
                        btnSignUp.setOnClickListener(this);
                    }
                } else {
                    rlPay.setVisibility(View.GONE);
                    btnPay.setOnClickListener(null);
                    btnSignUp.setVisibility(View.GONE);
                    btnSignUp.setOnClickListener(null);
                    tvPrice.setText("");
                    btnPay.setEnabled(false);
                }
                break;
            case START_TYPE_LIVE_DETAIL:

                rlPay.setVisibility(View.GONE);
                btnPay.setOnClickListener(null);
                btnSignUp.setVisibility(View.GONE);
                btnSignUp.setOnClickListener(null);
                tvPrice.setText("");
                btnPay.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until mLiveDetailEntity is set. Empty fields are written as "" rather than
     * skipped, so a later refresh never leaves an older value on screen.
     */
    private void refreshContentUI() {
        if (mLiveDetailEntity != null) {
            FrescoImageLoader.displayImagePublic(ivBackgroud, mLiveDetailEntity.getCoverimg(), options, options);
            if (!TextUtils.isEmpty(mLiveDetailEntity.getLivetitle())) {
                tvLiveTitle.setText(mLiveDetailEntity.getLivetitle());
            } else {
                tvLiveTitle.setText("");
            }
            if (!TextUtils.isEmpty(mLiveDetailEntity.getTimestr())) {
                tvLiveTime.setText(mLiveDetailEntity.getTimestr());
            } else {
                tvLiveTime.setText("");
            }
            if (!TextUtils.isEmpty(mLiveDetailEntity.getWillnum())) {
                // A willnum of "35" is shown as "35人".
                tvMemberCount.setText(String.format("%s人", mLiveDetailEntity.getWillnum()));
            } else {
                tvMemberCount.setText("");
            }
            if (!TextUtils.isEmpty(mLiveDetailEntity.getDescurl())) {
                webView.loadUrl(mLiveDetailEntity.getDescurl());
            } else {
                // With no description URL the WebView is blanked, so an earlier page does not stay
                // visible.
                webView.loadData("", "", "");
            }
            // The doctor views are filled only in the FROM_PT variant, the one in which initFrom
            // made the doctor box visible.
            if (fromWhere == LiveDelegate.Delegate.FROM_PT) {
                // 专家专栏页面
                ivAvatar.loadImageFromURL(mLiveDetailEntity.getPhoto());
                if (!TextUtils.isEmpty(mLiveDetailEntity.getDoctorname())) {
                    tvDoctorName.setText(mLiveDetailEntity.getDoctorname());
                } else {
                    tvDoctorName.setText("");
                }
                if (!TextUtils.isEmpty(mLiveDetailEntity.getDoctortitle())) {
                    tvDoctorTitle.setText(mLiveDetailEntity.getDoctortitle());
                } else {
                    tvDoctorTitle.setText("");
                }
                if (!TextUtils.isEmpty(mLiveDetailEntity.getHospital())) {
                    tvHospital.setText(mLiveDetailEntity.getHospital());
                } else {
                    tvHospital.setText("");
                }
            }
            // Runs last so the bar reflects the entity just shown.
            refreshSignUpUI();
        }
    }

    /**
     * Null url and image are replaced by "" before building the share image and board. Title and
     * content get a trailing space, and the board pops up at the bottom of the window.
     */
    private void showShareBoard(String title, String content, String url, String imgUrl) {
        url = url == null ? "" : url;
        imgUrl = imgUrl == null ? "" : imgUrl;
        UMImage image = new UMImage(this, ImageUrlTools.getMiniImageUrlRect(imgUrl));
        CustomShareBoard shareBoard = new CustomShareBoard(this, title + " ", content + " ", image, url);
        View parent = getWindow().getDecorView();
        shareBoard.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each start method sets TYPE and LIVE_ID; variants add PUBLISH or a prebuilt entity that lets
     * initView skip the network fetch.
     */
    public static void startActivityAsLiveDetail(Context context, String liveId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(TYPE, START_TYPE_LIVE_DETAIL);
        intent.putExtra(LIVE_ID, liveId);
        context.startActivity(intent);
    }

    /**
     * Passing false hides the share button, the same as a URI status of "6".
     */
    public static void startActivityAsLiveDetail(Context context, String liveId, boolean publish) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(TYPE, START_TYPE_LIVE_DETAIL);
        intent.putExtra(PUBLISH, publish);
        intent.putExtra(LIVE_ID, liveId);
        context.startActivity(intent);
    }

    public static void startActivityAsLiveDetail(Context context, String liveId, LiveDetailEntity liveDetailEntity) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(TYPE, START_TYPE_LIVE_DETAIL);
        intent.putExtra(LIVE_ID, liveId);
        intent.putExtra(LIVE_ENTITY, liveDetailEntity);
        context.startActivity(intent);
    }

    public static void startActivityAsSignUp(Context context, String liveId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(TYPE, START_TYPE_SIGN_UP);
        intent.putExtra(LIVE_ID, liveId);
        context.startActivity(intent);
    }

    public static void startActivityAsSignUp(Context context, String liveId, LiveDetailEntity liveDetailEntity) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(TYPE, START_TYPE_SIGN_UP);
        intent.putExtra(LIVE_ID, liveId);
        intent.putExtra(LIVE_ENTITY, liveDetailEntity);
        context.startActivity(intent);
    }

    /**
     * Returns the intent instead of starting it, so the caller can use startActivityForResult and
     * read the result with LiveDetailResultHandler.
     */
    public static Intent getStartIntentAsSignUp(Context context, String liveId, LiveDetailEntity liveDetailEntity) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(TYPE, START_TYPE_SIGN_UP);
        intent.putExtra(LIVE_ID, liveId);
        intent.putExtra(LIVE_ENTITY, liveDetailEntity);
        return intent;
    }

    /**
     * Stores the list position so onResult can return it with the result; the numeric id is turned
     * into the string liveId that initParam expects.
     */
    public static Intent getStartIntentAsSignUp(Context context, LiveWithPosition liveWithPosition, LiveDetailEntity liveDetailEntity) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(LIVE_ID, String.valueOf(liveWithPosition.getId()));
        intent.putExtra(TYPE, START_TYPE_SIGN_UP);
        intent.putExtra(LIVE_POSITION, liveWithPosition.getPosition());
        intent.putExtra(LIVE_ENTITY, liveDetailEntity);
        return intent;
    }

    /**
     * Global layout fires on every layout pass, and setY itself causes more passes, so the
     * measured flag keeps the status bar height from being added repeatedly.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!measured) {
                measured = true;
                /** 透明状态栏下，将浮动栏下移一个状态栏的高度 */
                if (Build.VERSION.SDK_INT >= 19) {
                    int location[] = new int[2];
                    View floatRlRoot = findViewById(R.id.float_rl_root);
                    floatRlRoot.getLocationInWindow(location);
                    // If the bar starts at window y 0 and the status bar is 72 px, it is moved to
                    // y 72 and sits just below the translucent status bar.
                    floatRlRoot.setY(location[1] + getStatusBarHeight());
                }
            }
        }
    };

    /*
	 * 获取状态栏高度
	 */
    private int getStatusBarHeight() {
        // Falls back to 0 when the system dimen is not found, so the bar is not shifted.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.float_ib_back) {
            finish();
        } else if (id == R.id.float_ib_share) {
            obtainShareInfo();
        } else if (id == R.id.live_detail_rl_member) {
            LiveMemberActivity.startActivitAsLook(this, liveId);
        } else if (id == R.id.live_detail_btn_sign_up) {
            signUp();
        } else if (id == R.id.live_detail_btn_pay) {
            signUpWithPay();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to the share SDK first so share flows started from the share board get their
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A successful return for request code 2377 carries the paid entity, and it is passed
        // straight back to this screen's caller.
        if (requestCode == 2377 && resultCode == Activity.RESULT_OK) {
            LiveDetailEntity live = data.getParcelableExtra("LIVE_PAY_SUCCESS_RESULT_KEY");
            onResult(live);
        }
    }

    /**
     * A null entity finishes without setting a result; otherwise it is wrapped with the launch
     * position, which is -1 when the intent had none.
     */
    private void onResult(LiveDetailEntity live) {
        if (live != null) {
            LiveWithPosition liveWithPosition = new LiveWithPosition(live);
            liveWithPosition.setPosition(getIntent().getIntExtra(LIVE_POSITION, -1));
            Intent intent = new Intent().putExtra(RESULT_KEY, liveWithPosition);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Same as the entity form for a fresh free sign-up, but the Live value is never null, so a
     * result is always set before finishing.
     */
    private void onResult(@NonNull Live live) {
        LiveWithPosition liveWithPosition = new LiveWithPosition(live);
        liveWithPosition.setPosition(getIntent().getIntExtra(LIVE_POSITION, -1));
        Intent intent = new Intent().putExtra(RESULT_KEY, liveWithPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the doctor page from the loaded entity's doctor id and user id; taps before the entity
     * arrives are ignored.
     */
    class OnDoctorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mLiveDetailEntity != null) {
                DoctorIdEntity doctorParam = new DoctorIdEntity();
                doctorParam.setDoctorId(mLiveDetailEntity.getDoctorid());
                doctorParam.setDoctorUserId(mLiveDetailEntity.getUserid());
                LiveDelegate.getDelegate().startDoctorActivity(LiveDetailActivity.this, doctorParam);
            }
        }
    }

}
