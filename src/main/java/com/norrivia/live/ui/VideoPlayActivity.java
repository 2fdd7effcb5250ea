/*
 * Plays one video fetched by id, and shows it above a question-and-answer list whose header holds
 * the title, play count, message count, an HTML description and, for the PT entry, the doctor's
 * details. initParam resolves the video id, appid and entry type from extras or an ACTION_VIEW
 * link. initView sizes the player and starts obtainVideoDetail, whose response is stored in
 * mVideoDetailEntity and then applied by refreshContentUI through a handler message. Clicks start
 * sharing, paying, leaving a message or opening the doctor screen. onBackPressed hands updated
 * counts and the paid state back to the caller.
 */
package com.norrivia.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrivia.live.R;
import com.norrivia.live.api.VideoDao;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.CreateFaq;
import com.norrivia.live.entity.DoctorIdEntity;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.SaveMessage;
import com.norrivia.live.entity.VideoDetailEntity;
import com.norrivia.live.entity.VideoShareEntity;
import com.norrivia.live.entity.VideoWithPosition;
import com.norrivia.live.ui.base.LiveFaqFragment;
import com.norrivia.live.widget.ReplyDialogFragment;
import com.norrivia.live.widget.video.IMediaController;
import com.norrivia.live.widget.video.IjkVideoView;
import com.norrivia.live.widget.video.SimpleMediaController;
import com.torbevio.im.utils.LogUtil;
import com.peldenia.api.ResonseObserver;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.utils.Text;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.util.ImageUrlTools;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    /**
     * Entry types; initParam throws for any other value. PT shows the price bar and doctor box,
     * while DT always hides the pay layout.
     */
    public static final int FROM_PT = 1;
    public static final int FROM_DT = 2;

    /**
     * 视频id,pt中视频的id
     */
    public static final String PARAM_VIDEO_WITH_POSITION = "videoWithPosition";
    /**
     * Extra key for a HealthyVideoItemEntity, read as input and also written into the result by
     * onBackPressed with refreshed message and watch counts.
     */
    public static final String PARAM_VIDEO_WITH_HEALTHY_POS = "videoWithHealthy";
    public static final String ARG_USER_ID = "doctorUserId";
    /**
     * Only message handled by mHandler; it runs refreshContentUI on the handler's thread.
     */
    private final static int MSG_WHAT_REFRESH_CONTENT_UI = 12;
    /**
     * Request code whose RESULT_OK data carries the new message total, which onActivityResult
     * copies into the header.
     */
    private static final int REQUEST_CREATE_FAQ = 201;

    private TextView tvVideoTitle;
    private TextView tvWatchNum;
    private TextView tvMsgCount;
    private WebView webView;
    private LinearLayout llInput;

    private TextView tvPrice;
    private Button btnPay;
    /**
     * Filled from the "videoid" extra, then overridden by either parcelable's id, and finally by
     * the link's query parameter.
     */
    private String videoId;
    /**
     * May be null from extras or a link; obtainVideoDetail and obtainShareInfo turn null into ""
     * before sending requests.
     */
    private String appid = "";
    /**
     * Null until the first detail response. onNext uses that null to tell the first load, which
     * sets the path and plays, from later reloads.
     */
    private VideoDetailEntity mVideoDetailEntity;
    private HealthyVideoItemEntity mVideoHealthyEntity;
    private LiveFaqFragment mLiveFaqFragment;
    private IjkVideoView mVideoView;
    private IMediaController mMediaController;
    private View mVideoViewContainer;
    private RelativeLayout mFloatLayout;
    private Handler mHandler;
    /**
     * Returned to the caller in the result only once mPaid is true.
     */
    private VideoWithPosition mVideoWithPosition;
    /**
     * Set when the payment request code returns RESULT_OK. It makes onBackPressed include
     * mVideoWithPosition in its result.
     */
    private boolean mPaid;
    private View payLayout;

    //屏幕宽高比
    private static float whRate = 16 / 9.0f;
    /**
     * Portrait player height, computed as screen width divided by 16/9. For example, a width of
     * 1080 gives 607.5, which is truncated to 607.
     */
    private int vHeight;
    /**
     * 入口类型值
     */
    private int fromWhere = 0;

    /**
     * fromType must be FROM_PT or FROM_DT, or initParam throws when the activity starts.
     */
    public static void startActivityWithVideoId(Context c, String videoid, int fromType) {
        Intent i = new Intent(c, VideoPlayActivity.class);
        i.putExtra("videoid", videoid);
        i.putExtra("from_where", fromType);
        c.startActivity(i);
    }

    /**
     * Only the VideoWithPosition is stored; initParam derives videoId from its getId().
     */
    public static Intent getStartIntentWithVideoId(Context c, VideoWithPosition videoWithPosition,
                                                   int fromType) {
        Intent i = new Intent(c, VideoPlayActivity.class);
        i.putExtra(PARAM_VIDEO_WITH_POSITION, videoWithPosition);
        i.putExtra("from_where", fromType);
        return i;
    }

    /**
     * 启动器
     */
    public static Intent getStartIntentWithVideoId(Context c, HealthyVideoItemEntity videoWithHealthyPosition,
                                                   int fromType) {
        // initParam takes videoId from the entity's getVideoid(), overriding any plain id extra.
        Intent i = new Intent(c, VideoPlayActivity.class);
        i.putExtra(PARAM_VIDEO_WITH_HEALTHY_POS, videoWithHealthyPosition);
        i.putExtra("from_where", fromType);
        return i;
    }

    /**
     * The appid is passed to both the detail request and the share-info request.
     */
    public static void startVideoPlayActivityWithAppIdAndId(Context c, String videoid, int fromType, String appid) {
        Intent i = new Intent(c, VideoPlayActivity.class);
        i.putExtra("videoid", videoid);
        i.putExtra("from_where", fromType);
        i.putExtra("appid", appid);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the player released before the base class tears down the
        // activity.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        super.onDestroy();
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        // Inflated with no parent, so the base class decides where the view is attached.
        return getLayoutInflater().inflate(R.layout.activity_video_play, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent i = getIntent();
        if (i != null) {
            videoId = i.getStringExtra("videoid");
            fromWhere = i.getIntExtra("from_where", 0);
            appid = i.getStringExtra("appid");
            mVideoWithPosition = i.getParcelableExtra(PARAM_VIDEO_WITH_POSITION);
            if (mVideoWithPosition != null) {
                videoId = String.valueOf(mVideoWithPosition.getId());
            }
            mVideoHealthyEntity = i.getParcelableExtra(PARAM_VIDEO_WITH_HEALTHY_POS);
            if (mVideoHealthyEntity != null) {
                videoId = String.valueOf(mVideoHealthyEntity.getVideoid());
            }
        }
        // For a link such as ...?videoid=5&appid=a, videoId becomes "5" and appid "a". A missing
        // parameter yields null. If the package matches neither expected name, fromWhere keeps the
        // extra's value, whose default of 0 causes the throw below.
        if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri mUri = getIntent().getData();
            videoId = mUri.getQueryParameter("videoid");
            appid = mUri.getQueryParameter("appid");
            if (getPackageName().equals("com.peldenia.dt")) {
                fromWhere = FROM_DT;
            } else if (getPackageName().equals("com.peldenia.pt")) {
                fromWhere = FROM_PT;
            }
        }
        //错误的参数
        if (fromWhere != FROM_PT && fromWhere != FROM_DT) {
            throw new IllegalArgumentException("VideoPlayActivity FromType Not Pt or Dt");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        llInput = (LinearLayout) findViewById(R.id.live_faq_question_container);

        mFloatLayout = (RelativeLayout) findViewById(R.id.float_rl_root);
        payLayout = findViewById(R.id.video_detail_rl_pay);
        tvPrice = (TextView) findViewById(R.id.video_detail_tv_price);
        btnPay = (Button) findViewById(R.id.video_detail_btn_pay);

        // The container height is fixed here, and the same value is given to the controller as its
        // vertical height.
        vHeight = (int) (getResources().getDisplayMetrics().widthPixels / whRate);
        mVideoViewContainer = findViewById(R.id.videoViewContainer);
        ViewGroup.LayoutParams lp = mVideoViewContainer.getLayoutParams();
        lp.height = vHeight;
        mVideoViewContainer.setLayoutParams(lp);
        mMediaController = new SimpleMediaController(this);
        // Gives the controller the activity, the player container, the portrait height and the
        // floating top bar, so it can rearrange them when switching modes.
        mMediaController.setContainerProvider(new IMediaController.IContainerProvider() {
            @Override
            public Activity getContext() {
                return VideoPlayActivity.this;
            }

            @Override
            public View getVideoContainer() {
                return mVideoViewContainer;
            }

            @Override
            public int getVerticalHeight() {
                return vHeight;
            }

            @Override
            public View getExtraView() {
                return mFloatLayout;
            }
        });
        mVideoView = (IjkVideoView) findViewById(R.id.videoView);
        mVideoView.setMediaController(mMediaController);

        // The helper skips null views, so a layout without one of these ids does not fail.
        setOnClickListener(llInput);
        setOnClickListener(findViewById(R.id.float_ib_back));
        setOnClickListener(findViewById(R.id.float_ib_share));

        // The handler must exist before obtainVideoDetail, because the response posts to it.
        initHandler();
        obtainVideoDetail();
    }

    private void setOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    private void initHandler() {
        // A no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread running initView.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_REFRESH_CONTENT_UI:
                        refreshContentUI();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Each call replaces the fragment in replaceId, so every refresh builds a fresh fragment and
     * header. commit only schedules the transaction, so the two setters below run on the fragment
     * before it is attached.
     */
    private void initFAQFragment(String videoId) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        mLiveFaqFragment = LiveFaqFragment.newInstance(videoId, 2);
        transaction.replace(R.id.replaceId, mLiveFaqFragment);
        transaction.commit();
        mLiveFaqFragment.setCanLeaveMessage(canLeaveMessage());
        mLiveFaqFragment.onAddHead(getHeadView());
    }

    /**
     * Needs mVideoDetailEntity to be non-null, since it is read before the later null check.
     * refreshContentUI only reaches this path after checking it.
     */
    private View getHeadView() {
        View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_video_play, null);
        tvVideoTitle = (TextView) v.findViewById(R.id.video_paly_tv_title);
        tvWatchNum = (TextView) v.findViewById(R.id.video_paly_tv_count);
        tvMsgCount = (TextView) v.findViewById(R.id.live_detail_msg_count);
        initWebView(v);
        if (!TextUtils.isEmpty(mVideoDetailEntity.getVideoname())) {
            tvVideoTitle.setText(mVideoDetailEntity.getVideoname());
        } else {
            tvVideoTitle.setText("");
        }
        if (!TextUtils.isEmpty(mVideoDetailEntity.getWatchnum())) {
            // For example, a watch count of "120" shows "播放:120次". An empty value clears the text.
            tvWatchNum.setText(String.format("播放:%s次", mVideoDetailEntity.getWatchnum()));
        } else {
            tvWatchNum.setText("");
        }
        if (!TextUtils.isEmpty(mVideoDetailEntity.getTotal())) {
            // A total of "3" shows "3条". onBackPressed strips the suffix back to "3".
            tvMsgCount.setText(String.format("%s条", mVideoDetailEntity.getTotal()));
        } else {
            tvMsgCount.setText("");
        }
        if(webView!=null) {
            webView.loadUrl(mVideoDetailEntity.getDescurl());
        }
        // The doctor box and its click target are set up only for the PT entry. For DT the box
        // keeps its layout visibility.
        if (fromWhere == FROM_PT) {
            v.findViewById(R.id.live_detail_box_doctor_info).setVisibility(View.VISIBLE);
            setOnClickListener(v.findViewById(R.id.box_doctor_detail));
            TextView doctorName = (TextView) v.findViewById(R.id.live_detial_doctor_name);
            TextView doctorTitle = (TextView) v.findViewById(R.id.live_detial_doctor_title);
            TextView doctorHospital = (TextView) v.findViewById(R.id.live_detial_doctor_hospital);
            AsyncCircleImageView ivAvatar = (AsyncCircleImageView) v.findViewById(R.id.live_detail_iv_doctor_avatar);
            if (mVideoDetailEntity != null) {
                if (!TextUtils.isEmpty(mVideoDetailEntity.getPhoto())) {
                    ivAvatar.loadImageFromURL(mVideoDetailEntity.getPhoto());
                } else {
                    ivAvatar.setImageResource(R.drawable.default_doctor_portrait);
                }
                if (!TextUtils.isEmpty(mVideoDetailEntity.getDoctorname())) {
                    doctorName.setText(mVideoDetailEntity.getDoctorname());
                } else {
                    doctorName.setText("");
                }
                if (!TextUtils.isEmpty(mVideoDetailEntity.getDoctortitle())) {
                    doctorTitle.setText(mVideoDetailEntity.getDoctortitle());
                } else {
                    doctorTitle.setText("");
                }
                if (!TextUtils.isEmpty(mVideoDetailEntity.getHospitalname())) {
                    doctorHospital.setText(mVideoDetailEntity.getHospitalname());
                } else {
                    doctorHospital.setText("");
                }
            }
        }
        return v;
    }

    private void initWebView(View view) {
        webView = (WebView)view.findViewById(R.id.video_play_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled because the description is a web page loaded from
        // the detail's descurl.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);


        //屏蔽滑动事件
        webView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only drag events are consumed, so the page does not scroll inside the header
                // while taps still reach it.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        //设置WebView加载链接而不是通过浏览器去加载链接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候，控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }

            //网页加载出错，加载空白
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On a main-frame load error, the page is replaced with empty data so the header
                // shows a blank area instead of the WebView's error page.
                if (request.isForMainFrame()) {
                    webView.loadData("", "", "");
                }
            }
        });

        //WebView复杂操作的处理，alert，confirm等事件处理
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.e(TAG, "===>alert message: " + message);
                // Returning true marks the dialog as handled, so the WebView shows no alert. The
                // JsResult is confirmed so the page's script continues.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // The dialog is suppressed and cancelled, so the page's confirm() gets false.
                LogUtil.e(TAG, "===>confirm message: " + message);
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtil.e(TAG, "===>prompt message: " + message);
                // Cancelling makes the page's prompt() receive null, with no dialog shown.
                result.cancel();
                return true;
            }
        });

        // Consuming long clicks stops the WebView from starting its text selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener(){
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves full screen; a second one finishes the activity.
        if (mMediaController != null && mMediaController.isFullScreen()) {
            mMediaController.setFullScreen(false);
        } else {
            Intent intent = new Intent();
            if (mVideoHealthyEntity != null && tvMsgCount != null) {
                // The count is read back from the header text. For example, "4条" becomes "4". This
                // runs only when the header has been built, because tvMsgCount is null until then.
                mVideoHealthyEntity.setMsgcount(tvMsgCount.getText().toString().replace("条", ""));
                if (mVideoDetailEntity != null) {
                    mVideoHealthyEntity.setWatchnum(mVideoDetailEntity.getWatchnum());
                }
                intent.putExtra(PARAM_VIDEO_WITH_HEALTHY_POS, mVideoHealthyEntity);
            }
            if (mPaid) {
                intent.putExtra(PARAM_VIDEO_WITH_POSITION, mVideoWithPosition);
            }
            // RESULT_OK is always set, even when the intent carries no extras.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Relies on initView having set mVideoView.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        super.onPause();
    }

    // 获取状态栏高度
    private int getStatusBarHeight() {
        // Returns 0 when the platform has no status_bar_height dimension. In landscape it offsets
        // the floating bar below the status bar.
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private boolean canLeaveMessage() {
        // Messages are allowed only when ispay is not "1". A null ispay counts as free.
        return mVideoDetailEntity != null && !"1".equals(mVideoDetailEntity.getIspay());//0免费 1收费
    }

    // 获取视频详情
    private void obtainVideoDetail() {
        // An empty id skips the request silently, with no loading or error view. clickButtonRetry
        // calls this again after a failure.
        if (TextUtils.isEmpty(videoId)) {
            LogDebug.e("====>videoId不能为空");

            return;
        }
        if (TextUtils.isEmpty(appid)) {
            appid = "";
        }
        showLoadingView();

        Subscription subscription = VideoDao
                .getonevideo(appid, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<VideoDetailEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        showErrorView();
                    }

                    @Override
                    public void onNext(VideoDetailEntity videoDetailEntity) {
                        // The first response sets the path and starts playback. A later reload,
                        // such as after payment, only resumes the existing path, and only if ispay
                        // is "0".
                        boolean isFirst = mVideoDetailEntity == null;
                        mVideoDetailEntity = videoDetailEntity;
                        // The UI refresh is queued as a message, so it runs after this callback
                        // returns, with mVideoDetailEntity already replaced.
                        mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_CONTENT_UI);
                        // A missing or empty video url shows the error view and a toast instead of
                        // playing.
                        if (videoDetailEntity != null && !TextUtils.isEmpty(videoDetailEntity.getVideourl())) {
                            if (isFirst) {
                                mVideoView.setVideoPathAndPlay(mVideoDetailEntity.getVideourl());
                            } else if ("0".equals(videoDetailEntity.getIspay())) {
                                mVideoView.start();
                            }
                            hideErrorView();
                        } else {
                            showErrorView();
                            ToastUtils.makeTextOnceShow(VideoPlayActivity.this, "url地址不能为空");
                            LogDebug.e("url地址不能为空");
                        }
                        hideLoadingView();
                    }
                });

        addSubscription(subscription);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        // Retrying repeats the full detail request, including its loading view and first-load
        // check.
        obtainVideoDetail();
    }

    // 获取分享视频信息
    private void obtainShareInfo() {
        // A failure only hides the loading view. No error view or toast is shown for sharing.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (TextUtils.isEmpty(appid)) {
            appid = "";
        }
        showLoadingView();

        Subscription subscription = VideoDao.getsharevideoinfo(appid, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<VideoShareEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(VideoShareEntity videoShareEntity) {
                        hideLoadingView();
                        if (videoShareEntity != null) {
                            showShareBoard(
                                    videoShareEntity.getTitle(),
                                    videoShareEntity.getContent(),
                                    videoShareEntity.getUrl(),
                                    videoShareEntity.getPhoto());
                        }
                    }
                });

        addSubscription(subscription);
    }

    // 刷新UI
    private void refreshContentUI() {
        // Without detail data the message input is hidden and nothing else changes.
        if (mVideoDetailEntity == null) {
            if (llInput.getVisibility() == View.VISIBLE) {
                llInput.setVisibility(View.GONE);
            }
            return;
        }
        if (fromWhere == FROM_PT) {
            // A paid PT video tells the controller it is paid, shows the price bar and wires the
            // pay button. For example, a price of "9.9" shows "¥ 9.9".
            boolean isPay = "1".equals(mVideoDetailEntity.getIspay());
            mMediaController.setPay(isPay);
            tvPrice.setText(String.format("¥ %s", mVideoDetailEntity.getPrice()));
            if (isPay) {
                payLayout.setVisibility(View.VISIBLE);
                setOnClickListener(btnPay);
            } else {
                payLayout.setVisibility(View.GONE);
            }
        } else if (fromWhere == FROM_DT) {
            mMediaController.setPay(false);
            payLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mVideoDetailEntity.getVideotime())) {
            // videotime must be a decimal integer string for Integer.parseInt. An empty value sets
            // the end time to 0.
            mMediaController.setEndTime(Integer.parseInt(mVideoDetailEntity.getVideotime()));
        } else {
            mMediaController.setEndTime(0);
        }
        if (!TextUtils.isEmpty(mVideoDetailEntity.getCoverimgurl()) && null != mMediaController) {
            mMediaController.setPreviewImageUrl(mVideoDetailEntity.getCoverimgurl());
        } else {
            mMediaController.setPreviewImageUrl("");
        }
        if (!TextUtils.isEmpty(mVideoDetailEntity.getVideoid())) {
            // The FAQ fragment and header are rebuilt on every refresh, and the input shows only
            // if the video is free.
            initFAQFragment(mVideoDetailEntity.getVideoid());
            if (llInput.getVisibility() != View.VISIBLE && canLeaveMessage()) {
                llInput.setVisibility(View.VISIBLE);
            }
        } else {
            if (llInput.getVisibility() == View.VISIBLE) {
                llInput.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The pay button is checked in a separate if, because its listener is attached only by
        // refreshContentUI when payment is due.
        int id = v.getId();
        if (id == R.id.float_ib_back) {//返回
            onBackPressed();
        } else if (id == R.id.float_ib_share) {//分享
            obtainShareInfo();
        } else if (id == R.id.box_doctor_detail) {//医生信息
            gotoDoctorInfoActivity();
        } else if (id == R.id.live_faq_question_container) {//输入留言
            if (!TextUtils.isEmpty(mVideoDetailEntity.getVideoid())) {
                showReplyPopupWindow();
            }
        }
        if (id == R.id.video_detail_btn_pay) {
            gotoPay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first, so share callbacks work whatever the
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CREATE_FAQ == requestCode) {
                // The returned total is shown exactly as received, without the "条" suffix that
                // other paths add.
                String total = data.getStringExtra(CreateFaqActivity.SAVE_MESSAGE_TOTAL);
                if (tvMsgCount != null) {
                    tvMsgCount.setText(total);
                }
                if (mLiveFaqFragment != null && mLiveFaqFragment.isAdded()) {
                    mLiveFaqFragment.onRefresh();
                }
            }
            // 支付完成
            if (2477 == requestCode) {
                // After payment the detail is fetched again, so pay state and playback update. The
                // result is set at once so the caller is told of the purchase.
                mPaid = true;
                obtainVideoDetail();
                Intent intent = new Intent();
                intent.putExtra(PARAM_VIDEO_WITH_POSITION, mVideoWithPosition);
                setResult(Activity.RESULT_OK, intent);
            }
        }
    }


    private void showShareBoard(String shareTilte, String shareContent, String shareUrl, String sharePhotoUrl) {
        // Null url and photo become "", and the photo goes through
        // ImageUrlTools.getMiniImageUrlRect. A space is appended to the title and content before
        // both are handed to the board.
        String realShareUrl = shareUrl == null ? "" : shareUrl;
        String realPhotoUrl = sharePhotoUrl == null ? "" : sharePhotoUrl;

        UMImage uMImage = new UMImage(this, ImageUrlTools.getMiniImageUrlRect(realPhotoUrl));
        CustomShareBoard shareBoard = new CustomShareBoard(this,
                shareTilte + " ",
                shareContent + " ",
                uMImage,
                realShareUrl);
        View rootView = getWindow().getDecorView();

        // The board is anchored to the bottom of the window's decor view with no offset.
        shareBoard.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    // 进入医生详情
    private void gotoDoctorInfoActivity() {
        // The doctor id and doctor user id come from the loaded detail, so this needs
        // mVideoDetailEntity to be non-null.
        DoctorIdEntity params = new DoctorIdEntity();
        params.setDoctorId(mVideoDetailEntity.getDoctorid());
        params.setDoctorUserId(mVideoDetailEntity.getDoctoruserid());
        LiveDelegate.getDelegate().startDoctorActivity(this, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the input, pay bar and FAQ list and moves the floating bar below the
        // status bar. Portrait rebuilds their visibility from the detail and resets the bar to the
        // top.
        super.onConfigurationChanged(newConfig);
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        boolean isValideFAQ = mVideoDetailEntity != null && !TextUtils.isEmpty(mVideoDetailEntity.getVideoid());
        boolean isPay = (mVideoDetailEntity != null && "1".equals(mVideoDetailEntity.getIspay()));//0免费 1收费
        int ori = mConfiguration.orientation; //获取屏幕方向

        if (ori != Configuration.ORIENTATION_PORTRAIT) {//横屏
            llInput.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            findViewById(R.id.replaceId).setVisibility(View.GONE);
            mFloatLayout.setY(getStatusBarHeight());
        } else {//竖屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 全屏不需要处理
            }
            // Portrait shows the input only for a video with an id that is also free, matching
            // refreshContentUI.
            if (isValideFAQ && canLeaveMessage()) {
                llInput.setVisibility(View.VISIBLE);
            } else {
                llInput.setVisibility(View.GONE);
            }

            // Unlike refreshContentUI, this does not check the entry type, so a DT video with
            // ispay "1" also shows the pay bar here.
            if (isPay) {
                payLayout.setVisibility(View.VISIBLE);
            } else {
                payLayout.setVisibility(View.GONE);
            }
            findViewById(R.id.replaceId).setVisibility(View.VISIBLE);
            mFloatLayout.setY(0);
        }
    }

    private void showReplyPopupWindow() {
        // Any dialog already shown under the same tag is removed in the same transaction that
        // show() commits, so only one reply dialog exists.
        final ReplyDialogFragment replyDialogFragment = ReplyDialogFragment.newInstance(null, null);
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (fragment != null) {
            mFragTransaction.remove(fragment);
        }
        replyDialogFragment.show(mFragTransaction, "dialogFragment");
        // The listener ignores the question id and sends only the answer text to createFaq.
        replyDialogFragment.setReplyListener(new ReplyDialogFragment.ReplyListener() {
            @Override
            public void reply(String qid, String answer) {
                createFaq(answer);
            }
        });
    }

    private void createFaq(String content) {
        // Empty text is rejected with a toast before any loading view or request.
        if (Text.isEmpty(content)) {
            ToastUtils.makeText(getApplicationContext(), "输入的内容不能为空!");
            return;
        }

        showLoadingView();
        // The message is posted for the detail's video id. The shared resonseObserver below
        // handles the result.
        CreateFaq params = new CreateFaq(mVideoDetailEntity.getVideoid(), content, null);
        addSubscription(VideoDao.savemessage(params).subscribe(resonseObserver));
    }

    /**
     * Shared by every message post. On success it writes the server's total as "N条" and reloads
     * the FAQ list if the fragment is attached.
     */
    private ResonseObserver<SaveMessage> resonseObserver = new ResonseObserver<SaveMessage>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(SaveMessage saveMessage) {
            hideLoadingView();
            if (tvMsgCount != null) {
                tvMsgCount.setText(String.format("%s条", saveMessage.total));
            }
            if (mLiveFaqFragment != null && mLiveFaqFragment.isAdded()) {
                mLiveFaqFragment.onRefresh();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideLoadingView();
        }
    };

    private void gotoPay() {
        // No order is requested without a video id in the detail.
        if (TextUtils.isEmpty(mVideoDetailEntity.getVideoid())) {
            ToastUtils.makeTextOnceShow(this, "videoid不能为空");
            return;
        }
        showLoadingView();
        // An order id is fetched for the video, and the delegate then opens payment with that
        // order and this activity's videoId. The loading view is hidden on both success and error.
        addSubscription(LiveDelegate
                .getDelegate()
                .getOrderIdByVideoId(getApplicationContext(), mVideoDetailEntity.getVideoid())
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
                    public void onNext(String orderId) {
                        LiveDelegate.getDelegate().startPayActivityAsVideo(VideoPlayActivity.this, orderId,videoId);
                        hideLoadingView();
                    }
                }));
    }
}
