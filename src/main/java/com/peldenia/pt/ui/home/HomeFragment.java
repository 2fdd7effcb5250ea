/*
 * The home tab: a pull-to-refresh list filled by an MVP presenter, a toolbar that takes on the
 * theme color as the list scrolls past the banner, and entry points to search, code scanning,
 * notices and list, live, video and article screens. onAttach builds the presenter and takes the
 * host as IMainAction. onActivityCreated then sets up the toolbar and list, loads data and may
 * show the novice guide. The presenter answers through the IHomeView methods (setData,
 * showMessageTip, the goto methods), and the adapter reaches back through the IHomeCallBack field.
 * onResume and onPause start and stop the banner and refresh the badge and the city-bluetooth
 * check.
 */
package com.peldenia.pt.ui.home;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.app.RxBus;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.ui.LiveDetailActivity;
import com.torbevio.im.IMMessageManager;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionFragment;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.home.HomeInfoEntity;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.new_virus.bean.CityBluetoothBean;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.ScanCodeActivity;
import com.peldenia.pt.ui.home.adapter.HomeAdapter;
import com.peldenia.pt.ui.home.adapter.IHomeCallBack;
import com.peldenia.pt.ui.home.i.IHomePresenter;
import com.peldenia.pt.ui.home.i.IHomeView;
import com.peldenia.pt.ui.home.i.IMainAction;
import com.peldenia.pt.ui.home.impl.ImplHomePresenter;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.message.NoticeActivity;
import com.peldenia.pt.ui.search.HospitalDoctorFreeListActivity;
import com.peldenia.pt.ui.search.HospitalDoctorListActivity;
import com.peldenia.pt.ui.search.SearchActivity;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.NetworkUtil;
import com.peldenia.pt.widget.guidance.IGuidance;
import com.peldenia.pt.widget.guidance.OnDismissListener;
import com.peldenia.pt.widget.guidance.dialog.HomeGuidanceDialog;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshBase;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshRecyclerView;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.HashMap;

import rx.functions.Action1;

public class HomeFragment extends BaseActionFragment implements View.OnClickListener, IMMessageManager.OnIMMessageListener, IHomeView {


    /**
     * Request code for the scan screen; onActivityResult does not test it and only checks the
     * network.
     */
    private static final int REQUEST_QRCODE = 0x3ea;

    public static final String SEARCH_DOCTOR_KEY = "search_doctor_key";
    public static final int SEARCH_DOCTOR_VALUE = 0x834;
    private boolean fragmentIsVisible = false;

    /**
     * Handed to HomeAdapter in initViews, so taps on list items go to this fragment's navigation
     * methods or to the presenter; live items go through the presenter first, which looks up the
     * live detail before choosing a screen.
     */
    IHomeCallBack IHomeCallBack = new IHomeCallBack() {
        @Override
        public void showguideView(View view) {

        }

        @Override
        public void setVIPPageInfo(String freePageType) {
            clickFreeMedicine(freePageType);
        }

        @Override
        public void setToLive(String liveUrl) {
            presenter.obtainLiveDetail(liveUrl);
        }

        @Override
        public void setToVideo(String videoid) {
            gotoVideoActivity(videoid);
        }

        @Override
        public void setToArticle(String msgUrl) {
            gotoArticleActivity(msgUrl);
        }

        @Override
        public void setToMoreLecture() {
            gotoHealthyFragment();
        }

        @Override
        public void setToMoreDoctor() {
            gotoDoctorListActivity();
        }

        @Override
        public void setOnNetHospitalClickCountListener() {
            clickNetHospitalCount();
        }

        @Override
        public FragmentManager getHomeSupportFragmentManager() {
            return getActivity().getSupportFragmentManager();
        }

        @Override
        public Activity getCurrentActivity() {
            return getActivity();
        }
    };
    private HomeAdapter homeAdapter;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private IHomePresenter presenter;
    private LinearLayout searchLayout;
    private int mbannerHeight;
    private int currentScorlly;
    private Toolbar toolbar;

    private View badgeView;
    public IMainAction mIMainAction;
    private HomeGuidanceDialog mHomeGuidanceDialog;
    private ImageView captureImage;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Only pull-down is wired to a reload, because initViews disables pull-up loading.
     */
    private PullToRefreshBase.OnRefreshListener<RecyclerView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        }
    };
    /**
     * Hides the toolbar during a pull-down so it does not overlap the refresh header, and shows it
     * again when the pull ends.
     */
    private PullToRefreshBase.OnPullDownListener<RecyclerView> onPullDownListener = new PullToRefreshBase.OnPullDownListener<RecyclerView>() {
        @Override
        public void onStartToPullDown(PullToRefreshBase<RecyclerView> refreshView) {
            toolbar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStopToPullDown(PullToRefreshBase<RecyclerView> refreshView) {
            toolbar.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter must exist before onActivityCreated, which uses it through loadDataLocal,
        // loadData and setUserSpaceBussiness.
        presenter = new ImplHomePresenter(this);
        // If the host does not implement IMainAction the field stays null; gotoHealthyFragment
        // checks for that, but obtainUnreadSystemMessageCount relies on it being set.
        if (context instanceof IMainAction) {
            mIMainAction = (IMainAction) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with unRegisterNotify in onDestroy; a NullPointerException from
        // the IM manager is only printed, so the screen still builds.
        try {
            IMMessageManager.getInstance().registerNotify(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // initToolBar must run before initViews, because changeToolBarColor reads searchLayout,
        // which initToolBar assigns.
        initToolBar();
        initViews();
        // First badge state comes from the host; onResume later refreshes it through the
        // presenter.
        obtainUnreadSystemMessageCount();
        loadData();
        // Shows the guide only if setUserVisibleHint has already marked the fragment visible;
        // otherwise the call from setUserVisibleHint covers it.
        showNoviceGuide();

    }

    @Override
    public void onResume() {
        super.onResume();
        // homeAdapter is created in initViews during onActivityCreated, which runs before
        // onResume, so it is set here and in onPause.
        homeAdapter.startBannerAutoScroll();
        presenter.obtainUnreadSystemMessageCount();
        // Runs the city-bluetooth request on every resume, so the adapter section can appear
        // whenever the server reports it.
        getNewvirus();
        Log.e("主页", "主页");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for showNoviceGuide, which needs both visibility and an attached activity.
        fragmentIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            showNoviceGuide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        homeAdapter.stopBannerAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            IMMessageManager.getInstance().unRegisterNotify(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The guidance dialog may still be showing when the fragment is destroyed, so it is
        // dismissed here.
        if (mHomeGuidanceDialog != null) {
            mHomeGuidanceDialog.dismiss();
        }
    }

    /**
     * Builds the list and its adapter, then fills it from loadDataLocal before any network reply
     * arrives.
     */
    protected void initViews() {
        badgeView = findViewById(R.id.iv_message_badge);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.discover_recommend_list);
        pullToRefreshRecyclerView.setPullRefreshEnabled(true);
        pullToRefreshRecyclerView.setPullLoadEnabled(false);
        pullToRefreshRecyclerView.setOnRefreshListener(onRefreshListener);
        pullToRefreshRecyclerView.setOnPullDownListener(onPullDownListener);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.buildDrawingCache(false);
        homeAdapter = new HomeAdapter(IHomeCallBack);
        mRecyclerView.setAdapter(homeAdapter);
        // Must come after mRecyclerView is assigned, since it adds a scroll listener to it.
        changeToolBarColor();
        loadDataLocal();
        // Each UserSpaceBussiness posted on the RxBus makes the presenter take the host's current
        // value; other event types are ignored. addSubscription keeps the subscription with the
        // fragment.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof UserSpaceBussiness) {
                    updateUserSpaceBussinessData();
                }
            }
        }));
        // Also pulls the value once now, in case it was posted before this subscription existed.
        updateUserSpaceBussinessData();
    }

    /**
     * Reads the value from the host, so the host must be a MainActivity; a null value leaves the
     * presenter's earlier one in place.
     */
    public void updateUserSpaceBussinessData() {
        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            UserSpaceBussiness bussiness = mainActivity.getUserSpaceBussiness();
            if (bussiness != null) {
                presenter.setUserSpaceBussiness(bussiness);
            }
        }
    }


    /**
     * Wires the message, search and scan buttons and makes the toolbar the support action bar of a
     * MainActivity host.
     */
    private void initToolBar() {
        rootView.findViewById(R.id.iv_message).setOnClickListener(this);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // From Lollipop on, content is laid out behind a transparent status bar, so the toolbar
        // grows by 20dp to keep its items below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.height += DensityUtil.dip2px(getActivity(), 20);
            toolbar.setLayoutParams(layoutParams);
        }
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity) this.getActivity()).setSupportActionBar(toolbar);
        }
        // searchLayout and captureImage are set only when the root view exists; changeToolBarColor
        // then reads searchLayout.
        if (this.getView() != null) {
            searchLayout = (LinearLayout) this.getView().findViewById(R.id.search_layout);
            searchLayout.setOnClickListener(this);
            captureImage = (ImageView) this.getView().findViewById(R.id.discover_capture);
            captureImage.setOnClickListener(this);
        }
    }

    // Blends the toolbar, title and search box colors as the list scrolls past the banner.
    private void changeToolBarColor() {
        if (this.getView() != null) {
            final TextView tvTitle = (TextView) this.getView().findViewById(R.id.tv_home_title);
            final ImageView ivHomeSearch = (ImageView) this.getView().findViewById(R.id.iv_home_search);

            final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            final GradientDrawable drawable = (GradientDrawable) searchLayout.getBackground();
            // Scroll distance over which the colors change; the first half keeps the starting
            // colors and the second half blends.
            mbannerHeight = DensityUtil.dip2px(getActivity(), 120);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // currentScorlly adds up every dy, so it tracks the total scroll offset rather
                    // than reading the view's position.
                    currentScorlly = currentScorlly + dy;
                    LogDebug.i("currentScorlly: " + currentScorlly);
                    float offset = Math.abs(currentScorlly);
                    // Integer division happens before the float conversion, so an odd banner
                    // height such as 241 gives 120.
                    float mHeight = mbannerHeight / 2;
                    float offsetDiff = offset - mHeight;
                    float mHeightDiff = mbannerHeight - mHeight;
                    // Past the full banner height the end colors are fixed. Example: if dip2px
                    // gives 360, then mHeight is 180; an offset of 400 takes this branch, 270
                    // blends, and 100 keeps the start colors.
                    if (offset > mbannerHeight) {
                        tvTitle.setTextColor(Color.WHITE);
                        drawable.setColor(Color.parseColor("#444ee1a3"));
                        toolbar.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        ivHomeSearch.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                    } else if (offset >= mHeight && offset <= mbannerHeight) {
                        // Fraction of the blend: with a banner of 360 and an offset of 270,
                        // offsetDiff is 90 and mHeightDiff is 180, so 0.5 puts the search box,
                        // toolbar and title halfway between their start and end colors.
                        int evaluate = (int) argbEvaluator.evaluate(offsetDiff / mHeightDiff, Color.parseColor("#ffffffff"), Color.parseColor("#444ee1a3"));
                        drawable.setColor(evaluate);
                        int evaluatebg = (int) argbEvaluator.evaluate(offsetDiff / mHeightDiff, 0, getResources().getColor(R.color.theme_color));
                        toolbar.setBackgroundColor(evaluatebg);
                        int evaluateText = (int) argbEvaluator.evaluate(offsetDiff / mHeightDiff, Color.parseColor("#999999"), Color.WHITE);
                        tvTitle.setTextColor(evaluateText);
                        ivHomeSearch.setColorFilter(evaluateText, PorterDuff.Mode.MULTIPLY);
                    } else {
                        // Before the halfway point the toolbar is transparent so the banner shows
                        // through.
                        tvTitle.setTextColor(Color.parseColor("#999999"));
                        drawable.setColor(Color.parseColor("#ffffffff"));
                        toolbar.setBackgroundColor(Color.TRANSPARENT);
                        ivHomeSearch.setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.MULTIPLY);
                    }
                }
            });
        }
    }


    public void loadData() {
        Log.v("localcidXXXXXX", "HomeFragment222:   " + ((PTApplication) getActivity().getApplication()).getLocalcid());
        // Sends the city id held by PTApplication, so results follow the city selected in the app.
        presenter.loadData(getActivity(), ((PTApplication) getActivity().getApplication()).getLocalcid());
    }


    private void loadDataLocal() {
        presenter.loadDataLocal(getActivity());
    }

    /**
     * A guest goes to login first. If the presenter already knows the free type, the cached
     * business data gives the list type and VIP URL at once; otherwise the presenter is asked to
     * fetch them.
     */
    private void clickFreeMedicine(String freePageType) {
        if (!LoginHelper.isLogin()) {
            gotoLoginActivity();
            return;
        }

        if (presenter.hasFreeType()) {
            UserSpaceBussiness bussiness = presenter.getUserSpaceBussiness();
            gotoFreeOrVipListActivity(bussiness.getFreetype(), freePageType, bussiness.getVipdoctorlisturl());
        } else {
            presenter.obtainVipForGotoListPage(freePageType);
        }
    }

    private void showNoviceGuide() {
        // Runs from two places (onActivityCreated and setUserVisibleHint);
        // HomeGuidanceDialog.isNeedHomeGuidance decides whether the guide still has to be shown.
        if (fragmentIsVisible && getActivity() != null && HomeGuidanceDialog.isNeedHomeGuidance(getActivity())) {
            getHomeGuidanceDialog().showHomeGuidance(getActivity());
        }
    }

    /**
     * Creates the dialog once and keeps it, so onDestroy can dismiss the same instance.
     */
    private HomeGuidanceDialog getHomeGuidanceDialog() {
        if (mHomeGuidanceDialog == null) {
            mHomeGuidanceDialog = new HomeGuidanceDialog();
            // When the guide is closed, the host MainActivity is told to load its activities.
            mHomeGuidanceDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(IGuidance guidance) {
                    ((MainActivity) getActivity()).loadActivities();
                }
            });
        }
        return mHomeGuidanceDialog;
    }


    private void clickNetHospitalCount() {
        presenter.clickNetHospitalCount();
    }

    /**
     * Called by the presenter and by obtainUnreadSystemMessageCount; badgeView is null until
     * initViews runs, so the call does nothing before then.
     */
    @Override
    public void showMessageTip(boolean show) {
        if (badgeView != null) {
            badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void obtainUnreadSystemMessageCount() {
        int count = mIMainAction.obtainUnreadSystemMessageCount();
        showMessageTip(count > 0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to VdsAgent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.search_layout:
                gotoSearchActivity();
                break;
            // Scanning is open only to logged-in users; guests are sent to login.
            case R.id.discover_capture:
                if (LoginHelper.isLogin()) {
                    gotoScanCodeActivity();
                } else {
                    gotoLoginActivity();
                }
                break;
            case R.id.iv_message:
                gotoNoticeActivity();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, including the scanner, leads to a network check and a toast if
        // the device is offline.
        if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
            this.showToast("亲，你的网络断了，请连接后重试！");
        }

    }

    /**
     * The IM listener callbacks are empty; registration only keeps the fragment subscribed.
     */
    @Override
    public void onNotify(String msgId, String sessionId, String type) {

    }

    @Override
    public void onReceiveMessage(String sessionId, IMMessageManager.MessageType type) {

    }

    @Override
    public void onPollMessage(boolean hasOfflineMessage) {

    }


    @Override
    public void showToast(String msg) {
        ToastUtils.makeTextOnceShow(getActivity(), msg);
    }

    /**
     * Both directions are completed so the refresh header is cleared whichever way the refresh
     * started.
     */
    @Override
    public void onPullRefreshCompleted() {
        pullToRefreshRecyclerView.onPullUpRefreshComplete();
        pullToRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void setData(HomeInfoEntity entity) {
        homeAdapter.setData(entity);
    }

    @Override
    public void gotoLoginActivity() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void gotoFreeOrVipListActivity(String freeType, String freePageType, String vipUrl) {
        HospitalDoctorFreeListActivity.startActivityNew(getContext(), freeType, freePageType, vipUrl);
    }

    @Override
    public void gotoDoctorListActivity() {
        startActivity(new Intent(getActivity(), HospitalDoctorListActivity.class));
    }

    /**
     * Switching tabs is left to the host; nothing happens if no IMainAction was found.
     */
    @Override
    public void gotoHealthyFragment() {
        if (mIMainAction != null) {
            mIMainAction.gotoHealtyFragment();
        }
    }

    @Override
    public void gotoLiveSignUpActivity(String liveid) {
        LiveDetailActivity.startActivityAsSignUp(getContext(), liveid);
    }

    @Override
    public void gotoLiveActivity(LiveDetailEntity entity) {
        LiveIntent.startLive(getActivity(), entity);
    }

    @Override
    public void gotoVideoActivity(String videoid) {
        LiveDelegate.getDelegate().startVideoPlayActivityWithId(getActivity(), videoid);
    }

    @Override
    public void gotoArticleActivity(String msgUrl) {
        WebViewConfig config = new WebViewConfig().setUrl(msgUrl).setNeedShare(false);
        ShareWebViewActivity.startWeb(getActivity(), config);
    }

    @Override
    public void gotoScanCodeActivity() {
        startActivityForResult(new Intent(getActivity(), ScanCodeActivity.class), REQUEST_QRCODE);
    }

    @Override
    public void gotoSearchActivity() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Guests are sent to login instead of the notices screen.
     */
    @Override
    public void gotoNoticeActivity() {
        if (LoginHelper.isLogin()) {
            startActivity(new Intent(getActivity(), NoticeActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Posts an empty parameter map to the city-bluetooth endpoint and uses the result to decide
     * whether the adapter shows the new-virus section.
     */
    private void getNewvirus() {
        final HashMap<String, String> hashMap = new HashMap<>();
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getIotShow", hashMap, new TypeToken<CityBluetoothBean>() {
        }.getType(), new HttpResponseHandler<ResponseParams<CityBluetoothBean>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("新冠22","看看");
            }

            @Override
            public void onSuccess(ResponseParams<CityBluetoothBean> response) {
                super.onSuccess(response);
                Log.e("新冠11",new Gson().toJson(response)+"看看");
                // Only the code "000" counts as success; any other code shows the server message
                // as a toast.
                if("000".equals(response.getCode())){
                    Log.e("新冠",new Gson().toJson(response)+"看看");
                    // The section is shown only when the returned data contains "1"; if it does
                    // not, nothing is hidden.
                    if(response.getData().contains("1")){
                        homeAdapter.classificationHolder.showNewVirus();
                    }
                }else {
                    ToastUtils.makeText(getActivity(),response.getMsg());
                }
            }
        });

    }
}
