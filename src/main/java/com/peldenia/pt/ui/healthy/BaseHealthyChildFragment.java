/*
 * Base fragment for one health-feed tab: it builds a recycler list bound to the group passed in
 * its arguments, pages data through HealthyDao, and turns row taps into login-gated callbacks for
 * article, live and video items. Subclasses supply the layout, the list view id and the three
 * click handlers. The base class patches counts on single rows after a detail screen returns. The
 * token in use at the last fetch is kept, so a later visibility change or start under a different
 * login reloads the list. destroy releases subscriptions, views and adapter, and is shared by
 * onDestroy and detachFromViewPager.
 */
package com.peldenia.pt.ui.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.WRecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrivia.base.ui.BaseLazyFragment;
import com.norrivia.base.ui.inface.ISubscriptionHelper;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveWithPosition;
import com.peldenia.pt.api.HealthyDao;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entities.healthy.HealthyGroupEntity;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.pt.ui.healthy.adapter.HealthyChildFragmentAdapter;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.utils.ItemDecorationUtils;
import com.peldenia.pt.utils.StringUtil;
import com.peldenia.pt.widgets.iRecyclerView.Attacher;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;
import com.peldenia.pt.widgets.iRecyclerView.listener.IOnItemClickListener;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 健康播报 子Fragment的基类
 */

public abstract class BaseHealthyChildFragment extends BaseLazyFragment {

    /**
     * Argument key for the group this fragment lists; HealthyChildFragment.newInstance writes
     * under the same string.
     */
    public static final String HEALTHY_GROUP = "HEALTHY_GROUP"; // 与fragment绑定的group

    /**
     * Created in initRecyclerAndEmptyView and nulled in destroy; the refresh helpers and
     * getItemCount check it for null.
     */
    private HealthyChildFragmentAdapter mAdapter;
    private RecyclerAndEmptyView mRecyclerAndEmptyView;
    private View rootView;
    private HealthyGroupEntity mHealthyGroupEntity; // 需要显示的group
    /**
     * Created lazily by addSubscription and nulled after unsubscribe, so a later subscription goes
     * into a fresh container instead of one that is already unsubscribed.
     */
    private CompositeSubscription mCompositeSubscription; // 订阅管理器
    /**
     * Login token recorded at the start of each list request; stays null until the first request
     * is built.
     */
    private String mOldToken; //旧的token

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view is cached, so re-creating the fragment's view reuses it and skips setup;
        // destroy clears the cache so the next call builds again.
        if (rootView == null) {
            rootView = createRootView(inflater, container, savedInstanceState);
            if (rootView != null) {
                // Looks up the list by the id the subclass gives; if it is absent,
                // initRecyclerAndEmptyView does nothing and no adapter is made.
                initRecyclerAndEmptyView((RecyclerAndEmptyView) rootView.findViewById(getRecyclerAndEmptyViewId()));
                initParams();
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only when the user has changed since the last fetch and this tab is the visible
        // page.
        if (isChangeUser() && getUserVisibleHint()) {
            startLoad();
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected void initData() {
        startLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same check as onStart, for when the pager makes this tab visible.
        if (isChangeUser() && getUserVisibleHint()) {
            startLoad();
        }
    }

    private boolean isChangeUser() {
        // True only when a fetch has already recorded a non-empty token and the current token
        // differs; for example, recorded "A" and now "B" gives a reload, but with no recorded
        // token nothing reloads.
        return !TextUtils.isEmpty(mOldToken) && !mOldToken.equals(LoginHelper.getToken());
    }

    private void startLoad() {
        // Guarded because the list may not be built yet or may have been released by destroy.
        if (mRecyclerAndEmptyView != null) {
            mRecyclerAndEmptyView.startLoad();
        }
    }

    private void initParams() {
        if (getArguments() != null)
            mHealthyGroupEntity = getArguments().getParcelable(HEALTHY_GROUP);
    }

    @Override
    public void unsubscribe() {
        if (mCompositeSubscription != null) {
            // RxJava's CompositeSubscription drops and unsubscribes every subscription it holds.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void addSubscription(Subscription s) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    protected void initRecyclerAndEmptyView(RecyclerAndEmptyView recyclerAndEmptyView) {
        if (recyclerAndEmptyView != null) {
            mRecyclerAndEmptyView = recyclerAndEmptyView;
            WRecyclerView pullRefreshRecyclerview = recyclerAndEmptyView.getRecyclerView();
            pullRefreshRecyclerview.setHasFixedSize(false);
            pullRefreshRecyclerview.buildDrawingCache(false);
            ItemDecorationUtils.addHealthItemDecoration(pullRefreshRecyclerview);
            mAdapter = new HealthyChildFragmentAdapter(getActivity());
            // The attacher tells the list view what to render, where each page comes from, how to
            // post-process it, and who owns its subscriptions.
            recyclerAndEmptyView.setAttacher(new Attacher<HealthyEntity, List<HealthyEntity>>() {
                @Override
                public BaseQuickAdapter getAdapter() {
                    return mAdapter;
                }

                @Override
                public Observable<List<HealthyEntity>> getDataObservable() {
                    // Without a bound group, an empty group id is passed to the request.
                    String groupId = "";
                    if (mHealthyGroupEntity != null) {
                        groupId = mHealthyGroupEntity.getRowid();
                    }
                    // Recording the token here ties the user-change check to the login that
                    // fetched the rows now shown.
                    mOldToken = LoginHelper.getToken();
                    return HealthyDao.healthList(getPageNum(), getPageSize(), groupId);
                }

                @Override
                public List<HealthyEntity> paraseData(List<HealthyEntity> entities) {
                    if (entities != null) {
                        for (HealthyEntity healthyEntity : entities) {
                            // Each row derives its item type before the adapter sees it, so the
                            // type used for rendering and for click dispatch is set.
                            healthyEntity.notifyItemType();
                        }
                    }
                    return entities;
                }

                @Override
                public ISubscriptionHelper getSubscriptionHelper() {
                    // The fragment tracks the list's subscriptions itself, so unsubscribe in
                    // destroy also cancels requests in flight.
                    return BaseHealthyChildFragment.this;
                }
                @Override
                public boolean isEmptyViewNoDataClick() {
                    return true;
                }
            });
            initListener(recyclerAndEmptyView);
        }
    }

    protected void initListener(RecyclerAndEmptyView recyclerAndEmptyView) {
        recyclerAndEmptyView.getRecyclerView().addOnItemTouchListener(new IOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final HealthyEntity healthyEntity = (HealthyEntity) adapter.getItem(position);
                HealthyEntity entity = mAdapter.getItem(position);
                // Dispatches on the row's type string; rows of any other type ignore the tap.
                switch (entity.getType()) {
                    case "article"://消息
                        // Each branch runs only for a logged-in user; otherwise checkLogin opens
                        // the login screen and the tap is dropped.
                        if (checkLogin()) {
                            onMsgClick(healthyEntity.getHealthyMsgItemEntity(), position);
                        }
                        break;
                    case "live": //直播
                        if (checkLogin()) {
                            onLiveClick(healthyEntity.getLive(), position);
                        }
                        break;
                    case "video": //视频
                        if (checkLogin()) {
                            onVideoClick(healthyEntity.getHealthyVideoItemEntity(position));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 显示需要的的id
     */
    protected  abstract int getRecyclerAndEmptyViewId();

    /**
     * 可以切换复写的View布局
     */
    protected abstract View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 直播点击事件
     */
    public abstract void onLiveClick(Live live, int position);

    /**
     * 视频点击事件
     */
    public abstract void onVideoClick(HealthyVideoItemEntity entity);

    /**
     * 文稿点击事件
     */
    public abstract void onMsgClick(HealthyMsgItemEntity healthyMsgItemEntity, int position);

    /**
     * 解绑viewpager
     */
    public void detachFromViewPager() {
        // Tears down the same state as onDestroy when the pager drops this page.
        destroy();
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * 登陆判断和跳转
     */
    protected boolean checkLogin() {
        // When logged out it starts LoginActivity and returns false, so callers skip the action
        // and the user must tap again after logging in.
        if (!LoginHelper.isLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 刷新消息item 体现在阅读数增加
     */
    protected void refreshMsgItem(int position) {
        if (mAdapter != null) {
            List<HealthyEntity> list = mAdapter.getData();
            int itemCount = mAdapter.getData().size();
            // Positions out of range, for example after the list reloaded with fewer rows, are
            // ignored.
            if (position >= 0 && position < itemCount) {
                HealthyEntity entity = list.get(position);
                // Adds one to a numeric count, e.g. "12" becomes "13"; a non-numeric value is kept
                // as is.
                entity.setWatchnum(StringUtil.isNumeric(entity.getWatchnum()) ? "" + (Integer.valueOf(entity.getWatchnum()) + 1) : entity.getWatchnum());
                mAdapter.refreshItem(position);
            }
        }
    }

    /**
     * 刷新视频item 体现在观看数
     */
    protected void refreshVideoItem(HealthyVideoItemEntity entity) {
        if (mAdapter != null) {
            List<HealthyEntity> list = mAdapter.getData();
            int itemCount = mAdapter.getData().size();
            // The row index comes from the returned video entity, not from the click.
            int position = entity.getPosition();
            if (position >= 0 && position < itemCount) {
                HealthyEntity healthyEntity = list.get(position);
                // Takes the returned count instead of adding one; a numeric "57" is stored as
                // "57", and a non-numeric result keeps the row's old count.
                healthyEntity.setWatchnum(StringUtil.isNumeric(entity.getWatchnum()) ? "" + (Integer.valueOf(entity.getWatchnum())) : healthyEntity.getWatchnum());
                mAdapter.refreshItem(position);
            }
        }
    }

    /**
     * 刷新直播item
     */
    protected void refreshLiveItem(LiveWithPosition liveWithPosition) {
        if (mAdapter != null) {
            List<HealthyEntity> list = mAdapter.getData();
            int itemCount = mAdapter.getData().size();
            final int position = liveWithPosition.getPosition();
            if (position >= 0 && position < itemCount) {
                HealthyEntity entity = list.get(position);
                // The row copies the returned live state, then only that row is redrawn.
                entity.refreshHealthyEntity(liveWithPosition);
                mAdapter.refreshItem(position);
            }
        }

    }

    /**
     * 获得项目的个数
     */
    protected int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getData().size();
    }

    /**
     * Order matters: subscriptions are cancelled first so no callback reaches the list after it is
     * released; later null checks let this run more than once.
     */
    protected void destroy() {
        unsubscribe();
        if (mRecyclerAndEmptyView != null) {
            mRecyclerAndEmptyView.destory();
            mRecyclerAndEmptyView = null;
        }
        rootView = null;
        mAdapter = null;
        mHealthyGroupEntity = null;
    }
}
