/*
 * Shows a paged list of lives for one health category, with the category passed to newInstance as
 * a fragment argument. initParams reads the category before initInterFace builds the attacher,
 * whose data request uses the category's row id and type with a page size of 10. Pull-to-refresh
 * and load-more are both on. Tapping a live either sends the user to login or fetches its detail
 * and then starts the live or opens a sign-up detail screen. The returned result is copied back
 * into the tapped item, which is kept in signLive.
 */
package com.peldenia.pt.ui.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrivia.base.ui.BaseLazyFragment;
import com.norrivia.base.ui.inface.ISubscriptionHelper;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.divider.DividerItemDecoration;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.entity.LiveWithPosition;
import com.norrivia.live.ui.LiveDetailActivity;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.HealthyDao;
import com.peldenia.pt.entities.healthy.HealthyCategoryEntity;
import com.peldenia.pt.entities.healthy.HealthyHomeEntity;
import com.peldenia.pt.ui.healthy.adapter.HealthyLiveAdapter;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.widgets.iRecyclerView.Attacher;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;
import com.peldenia.pt.widgets.iRecyclerView.listener.IOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ================================================
 * 描    述：直播栏目
 * ================================================
 */
public class HealthyLiveFragment extends BaseLazyFragment {


    /**
     * Shared argument key: newInstance writes the category under it and initParams reads it back.
     */
    private static final String HEALTHY_TYPE ="HEALTHY_TYPE";
    private static final int REQUEST_CODE_LIVE_DETAIL = 0x001;
    private View rootView;
    /**
     * Set from the arguments by initParams and left null if the arguments do not contain the
     * category.
     */
    private HealthyCategoryEntity categoryEntity;
    private RecyclerAndEmptyView mRecyclerAndEmptyView;
    private RecyclerView mRecyclerView;
    private HealthyLiveAdapter liveAdapter;

    /**
     * The adapter's own Live object, so copying a result into it updates the row's data in place.
     */
    private Live signLive;//点击直播或回放进入详情后保存起来


    public static HealthyLiveFragment newInstance(HealthyCategoryEntity type) {
        HealthyLiveFragment fragment = new HealthyLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HEALTHY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_healthy_live, container, false);
        // Must run before initInterFace, because the attacher's data request reads categoryEntity.
        initParams();
        initInterFace();
        return rootView;
    }

    private void initParams(){
        if(getArguments() != null && getArguments().get(HEALTHY_TYPE)!= null){
            categoryEntity = (HealthyCategoryEntity) getArguments().get(HEALTHY_TYPE);
        }
    }

    private void initInterFace() {
        mRecyclerAndEmptyView = (RecyclerAndEmptyView) rootView.findViewById(R.id.healthy_pull_refresh_recyclerview);
        mRecyclerView = mRecyclerAndEmptyView.getRecyclerView();
        liveAdapter = new HealthyLiveAdapter(new ArrayList());
        // Tells RecyclerView that adapter changes may alter its size, since pages are appended by
        // load-more.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.buildDrawingCache(false);
        mRecyclerAndEmptyView.setAttacher(new Attacher<Live, HealthyHomeEntity>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return liveAdapter;
            }

            @Override
            public int getPageSize() {
                // Sent with getPageNum() to listbycategoryid, so each page requests up to 10
                // lives.
                return 10;
            }

            @Override
            public Observable<HealthyHomeEntity> getDataObservable() {
                // The category's row id and type select which list the server returns.
                return HealthyDao.listbycategoryid(categoryEntity.getRowid(), categoryEntity.getType(), getPageNum(), getPageSize());
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                return HealthyLiveFragment.this;
            }

            @Override
            public List<Live> paraseData(HealthyHomeEntity healthyListEntity) {
                // A response without lives becomes an empty list, so that page is handled as
                // having no data rather than as null.
                List<Live> list = healthyListEntity.getLives();
                if(list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }

            @Override
            public boolean isPullRefresh() {
                return true;
            }

            @Override
            public boolean isPullLoadMore() {
                return true;
            }
        });

        // Adds a transparent divider drawable between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ContextCompat.getDrawable(getActivity(), R.drawable.divider_5dp_trans), 2);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.addOnItemTouchListener(new IOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                // Every row in this adapter is cast to Live, with no check on view type.
                Live liveItemEntity = (Live) baseQuickAdapter.getItem(position);
                onLiveClick(liveItemEntity);
            }
        });
    }

    @Override
    protected void initData() {
        mRecyclerAndEmptyView.startLoad();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    public void onLiveClick(Live live){
        if(!LoginHelper.isLogin()){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
        else{
            signLive = live;
            LiveDetailCallBack callBack;
            // Starts the live directly when it is paid with sign-up status 10, or free with status
            // other than 11; any other case opens the sign-up detail screen.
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
                        LiveWithPosition liveWithPosition = new LiveWithPosition(live);
                        // The position is looked up when the detail arrives, so the result can be
                        // matched to its current row.
                        liveWithPosition.setPosition(liveAdapter.getItemPosition(live));
                        Intent intent = LiveDetailActivity.getStartIntentAsSignUp(getContext(), liveWithPosition, entity);
                        startActivityForResult(intent, REQUEST_CODE_LIVE_DETAIL);
                    }
                };
            }
            // Both branches wait for a non-null detail before acting.
            obtainLiveDetail(String.valueOf(live.getId()), callBack);
        }
    }

    interface LiveDetailCallBack{
        void callback(LiveDetailEntity entity);
    }

    private void obtainLiveDetail(String liveId, final LiveDetailCallBack callBack) {
        if(!TextUtils.isEmpty(liveId)){
            // The progress dialog stays up until the request completes or fails; the request runs
            // on IO and is observed on the main thread.
            final AlertDialog dialog = DialogUtils.progressIndeterminateDialog(getActivity());

            Subscription subscription = LiveDao.getlivedetail(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveDetailEntity>() {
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
        // The result is applied only when its id matches signLive; the matched live is then copied
        // into signLive and its row is redrawn at the position set before launch.
        if(requestCode == REQUEST_CODE_LIVE_DETAIL && resultCode == Activity.RESULT_OK){
            if(data != null){
                LiveWithPosition liveWithPosition = data.getParcelableExtra("result");
                if(signLive != null && liveWithPosition.getId() == signLive.getId()){
                    signLive.copy(liveWithPosition);
                    liveAdapter.notifyItemChanged(liveWithPosition.getPosition());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //内存优化，释放资源
        if(mRecyclerAndEmptyView != null){
            // Releases the list view and its references; the null check stops a repeated teardown.
            mRecyclerAndEmptyView.destory();
            mRecyclerView = null;
            mRecyclerAndEmptyView = null;
        }
    }
}
