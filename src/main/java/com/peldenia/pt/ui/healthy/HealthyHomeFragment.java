/*
 * Shows a mixed list of health items (live sessions, videos and articles) in a pull-to-refresh
 * list filled in one request by HealthyDao.homepage(). The attacher's paraseData flattens the
 * response into one list in the order set by its key list. Taps are routed by view type to
 * onLiveClick, onVideoClick or onMsgClick, and each of these sends a user who is not logged in to
 * LoginActivity. Live and video taps keep the tapped adapter item in signLive or signVideo, and
 * onActivityResult writes the returned state into that same object and refreshes its row. Article
 * taps open a web page and report a click, bumping the shown count when the report succeeds.
 */
package com.peldenia.pt.ui.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.BaseLazyFragment;
import com.norrivia.base.ui.inface.ISubscriptionHelper;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.BaseHealthyListEntity;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.entity.LiveWithPosition;
import com.norrivia.live.ui.LiveDetailActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.api.HealthyDao;
import com.peldenia.pt.entities.healthy.HealthyCategoryEntity;
import com.peldenia.pt.entities.healthy.HealthyHomeEntity;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.pt.ui.healthy.adapter.HealthyHomeAdapter;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.utils.StringUtil;
import com.peldenia.pt.widgets.iRecyclerView.Attacher;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;
import com.peldenia.pt.widgets.iRecyclerView.listener.IOnItemClickListener;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ================================================
 * 描    述：健康资讯首页分类的三种类别的首页展示页
 * ================================================
 */
public class HealthyHomeFragment extends BaseLazyFragment {

    /**
     * Argument key under which newInstance stores the category; nothing in this class reads it
     * back.
     */
    private static final String HEALTHY_TYPE ="HEALTHY_TYPE";
    /**
     * Request codes that tell onActivityResult which activity returned; the two values must stay
     * distinct.
     */
    private static final int REQUEST_CODE_LIVE_DETAIL = 0x001;
    private static final int REQUEST_CODE_VIDEO = 0x065;

    private View rootView;
    private RecyclerAndEmptyView mRecyclerAndEmptyView;
    private RecyclerView mRecyclerView;
    private HealthyHomeAdapter homeAdapter;
    /**
     * Holds the adapter's own Live object rather than a copy, so copying results into it changes
     * the row's data in place.
     */
    private Live signLive;//点击直播或回放进入详情后保存起来
    /**
     * Same role as signLive for videos; it is compared by video id when the player returns.
     */
    private HealthyVideoItemEntity signVideo;//点击视频进入详情后保存起来


    /**
     * Creates the fragment with the category stored as a parcelable argument.
     */
    public static HealthyHomeFragment newInstance(HealthyCategoryEntity type) {

        HealthyHomeFragment fragment = new HealthyHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HEALTHY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_healthy_home, container, false);
        initInterFace();
        return rootView;
    }

    private void initInterFace() {
        mRecyclerAndEmptyView = (RecyclerAndEmptyView) rootView.findViewById(R.id.healthy_pull_refresh_recyclerview);
        mRecyclerView = mRecyclerAndEmptyView.getRecyclerView();
        // Raw list because rows of different entity types share one adapter.
        homeAdapter = new HealthyHomeAdapter(new ArrayList());
        // The attacher supplies the adapter, data source, subscription owner and parse step to
        // RecyclerAndEmptyView; load-more is off, so each refresh replaces the whole page with one
        // homepage() result.
        mRecyclerAndEmptyView.setAttacher(new Attacher<BaseHealthyListEntity, HealthyHomeEntity>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return homeAdapter;
            }

            @Override
            public Observable<HealthyHomeEntity> getDataObservable() {
                // Takes no page arguments, matching isPullLoadMore returning false.
                return HealthyDao.homepage();
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                return HealthyHomeFragment.this;
            }

            @Override
            public List<BaseHealthyListEntity> paraseData(HealthyHomeEntity healthyHomeEntity) {
                // Sections are appended in the order the key list names them: keys
                // ["lives","infos"] give all lives followed by all infos. Unknown keys are
                // skipped, and a null or empty key list yields an empty list.
                ArrayList arrayList = new ArrayList();
                if(healthyHomeEntity.getKey() != null && healthyHomeEntity.getKey().size() > 0) {
                    for(String key : healthyHomeEntity.getKey()) {
                        if("infos".equals(key)) {
                            arrayList.addAll(healthyHomeEntity.getInfos()); //infos
                        } else if("lives".equals(key)) {
                            arrayList.addAll(healthyHomeEntity.getLives()); //lives
                        } else if("videos".equals(key)) {
                            arrayList.addAll(healthyHomeEntity.getVideos()); //videos
                        }
                    }
                }
                return arrayList;
            }

            @Override
            public boolean isPullRefresh() {
                return true;
            }

            @Override
            public boolean isPullLoadMore() {
                return false;
            }
        });

        // Returns false from onInterceptTouchEvent, so every event passes through to the item
        // click listener added next.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // View type 0 is cast to Live, 1 to a video entity and 2 to an article; any other type is
        // ignored, so these casts rely on how HealthyHomeAdapter assigns types.
        mRecyclerView.addOnItemTouchListener(new IOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                switch (baseQuickAdapter.getItemViewType(position)) {
                    case 0: {
                        Live liveItemEntity = (Live) baseQuickAdapter.getItem(position);
                        onLiveClick(liveItemEntity);
                        break;
                    }
                    case 1: {
                        HealthyVideoItemEntity videoItemEntity = (HealthyVideoItemEntity) baseQuickAdapter.getItem(position);
                        // The row position travels with the video to the player, which returns it
                        // so onActivityResult knows which row to refresh.
                        videoItemEntity.setPosition(position);
                        onVideoClick(videoItemEntity);
                        break;
                    }
                    case 2: {
                        HealthyMsgItemEntity msgItemEntity = (HealthyMsgItemEntity) baseQuickAdapter.getItem(position);
                        onMsgClick(msgItemEntity, position);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the first load through the attacher set up in initInterFace, which must already
        // have run.
        mRecyclerAndEmptyView.startLoad();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Both branches first fetch the live detail; the branch only chooses what happens once that
     * detail arrives.
     */
    public void onLiveClick(Live live){
        if(!LoginHelper.isLogin()){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
        else{
            signLive = live;//保存起来
            LiveDetailCallBack callBack;
            // Starts the live directly when it is paid with sign-up status 10, or free with status
            // other than 11; otherwise it opens the detail screen. For example, pay 1 with sign-up
            // status 0 goes to the detail screen.
            if((live.getPay() == 1 && live.getSignUpStatus() == 10) || (live.getPay() == 0 && live.getStatus() != 11)){
                callBack = new LiveDetailCallBack() {
                    @Override
                    public void callback(LiveDetailEntity entity) {
                        LiveIntent.startLive(getActivity(), entity);
                    }
                };
            }
            else{
                callBack = new LiveDetailCallBack() {
                    @Override
                    public void callback(LiveDetailEntity entity) {
                        // The position is looked up when the detail response arrives, not at tap
                        // time, so it reflects the adapter's contents at that point.
                        LiveWithPosition liveWithPosition = new LiveWithPosition(live);
                        liveWithPosition.setPosition(homeAdapter.getItemPosition(live));
                        Intent intent = LiveDetailActivity.getStartIntentAsSignUp(getContext(), liveWithPosition, entity);
                        // Launched for a result so onActivityResult can copy the updated live back
                        // into signLive.
                        startActivityForResult(intent, REQUEST_CODE_LIVE_DETAIL);
                    }
                };
            }
            // The callback runs only if a non-null detail is delivered.
            obtainLiveDetail(String.valueOf(live.getId()), callBack);
        }
    }

    public void onVideoClick(HealthyVideoItemEntity video){
        if(!LoginHelper.isLogin()){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
        else{
            signVideo = video;//保存起来
            // Launched for a result under REQUEST_CODE_VIDEO so the returned counts can be applied
            // to signVideo.
            LiveDelegate.getDelegate().startVideoPlayActivityWithIdForResult(getActivity(), video, REQUEST_CODE_VIDEO);
        }
    }

    public void onMsgClick(HealthyMsgItemEntity msg, int position){
        if(!LoginHelper.isLogin()){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
        else{
            // An article with an empty URL does nothing, and no click is counted.
            if (!TextUtils.isEmpty(msg.getContenturl())){
                WebViewConfig config =new WebViewConfig().setUrl(msg.getContenturl())
                        .setNeedShare(false);
                Intent intent = ShareWebViewActivity.getStartIntent(getActivity(), config);
                getActivity().startActivity(intent);
                // The click is reported only after the page has been opened.
                countClickNum(msg, position);//浏览量加一
            }
        }
    }

    private void countClickNum(final HealthyMsgItemEntity msgItemEntity, final int position){
        // Adds no schedulers of its own, unlike obtainLiveDetail, so the threads used depend on
        // what addclicknum returns; errors are left to ResonseObserver.
        Subscription subscription = HealthyDao.addclicknum(msgItemEntity.getRid()).subscribe(new ResonseObserver<EmptyEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(EmptyEntity emptyEntity) {
                // Numeric counts are incremented locally ("12" becomes "13"); non-numeric text is
                // left unchanged. The row is then redrawn at the position passed in from the tap.
                msgItemEntity.setClicknum(StringUtil.isNumeric(msgItemEntity.getClicknum()) ? "" + (Integer.valueOf(msgItemEntity.getClicknum()) + 1) : msgItemEntity.getClicknum());
                homeAdapter.notifyItemChanged(position);
            }
        });
        // Hands the subscription to the fragment's subscription helper.
        addSubscription(subscription);
    }

    /**
     * Lets onLiveClick choose the action to take once obtainLiveDetail receives a detail.
     */
    interface LiveDetailCallBack{
        void callback(LiveDetailEntity entity);
    }

    /**
     * Shows an indeterminate progress dialog while the detail loads and dismisses it on completion
     * or on error. The request runs on the IO scheduler and results are observed on the main
     * thread, so the callback can start activities and touch the adapter. An empty id does nothing
     * and shows no dialog.
     */
    private void obtainLiveDetail(String liveId, final LiveDetailCallBack callBack) {
        if(!TextUtils.isEmpty(liveId)){
            final AlertDialog dialog = DialogUtils.progressIndeterminateDialog(getActivity());

            Subscription subscription = LiveDao.getlivedetail(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new com.peldenia.api.ResonseObserver<LiveDetailEntity>() {
                        @Override
                        public void onCompleted() {
                            DialogUtils.dismiss(dialog);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DialogUtils.dismiss(dialog);
                        }

                        @Override
                        public void onNext(LiveDetailEntity liveDetailEntity) {
                            if(liveDetailEntity != null){
                                callBack.callback(liveDetailEntity);
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The video result is applied only if the returned position is neither -1 nor past the end
        // of the adapter data, and only if its video id matches signVideo. A returned watch count
        // of "40" is stored as "41"; a non-numeric value keeps signVideo's old count.
        if(requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK){
            if(data != null){
                HealthyVideoItemEntity videoItemEntity = data.getParcelableExtra("videoWithHealthy");
                if(signVideo != null && videoItemEntity != null){
                    if(videoItemEntity.getPosition() == -1
                            || videoItemEntity.getPosition() >= homeAdapter.getData().size()){
                        return;
                    }
                    if(signVideo.getVideoid().equals(videoItemEntity.getVideoid())){
                        signVideo.setMsgcount(videoItemEntity.getMsgcount());
                        signVideo.setWatchnum(StringUtil.isNumeric(videoItemEntity.getWatchnum()) ? ("" + (Integer.valueOf(videoItemEntity.getWatchnum()) + 1)) : signVideo.getWatchnum());
                        // Refreshes the row at the returned position, which came from setPosition
                        // in the click handler.
                        homeAdapter.notifyItemChanged(videoItemEntity.getPosition());
                    }
                }
            }
        }
        // The returned live is matched to signLive by id and copied into it, and the row at the
        // position set before launch is redrawn.
        if(requestCode == REQUEST_CODE_LIVE_DETAIL && resultCode == Activity.RESULT_OK){
            if(data != null){
                LiveWithPosition liveWithPosition = data.getParcelableExtra("result");
                if(signLive != null && liveWithPosition.getId() == signLive.getId()){
                    signLive.copy(liveWithPosition);
                    homeAdapter.notifyItemChanged(liveWithPosition.getPosition());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the list view and drops the view references once the fragment is destroyed;
        // the null check prevents a second teardown.
        super.onDestroy();
        //内存优化，释放资源
        if(mRecyclerAndEmptyView != null){
            mRecyclerAndEmptyView.destory();
            mRecyclerView = null;
            mRecyclerAndEmptyView = null;
        }
    }
}
