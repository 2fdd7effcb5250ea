/*
 * Shows one health category's paged list, either text items (type 3) or videos (type 1), and opens
 * the item the user taps. The category comes in as a parcelable argument from newInstance and is
 * read in initViews. It then drives both the HealthyDao request and how each response and click is
 * handled. Text items open in a share-enabled web view and report a click to the server, which
 * bumps the local click count on success. Video items open a player for a result, and the counts
 * it returns are copied into the remembered item; a logged-out user is sent to the login screen
 * instead.
 */
package com.peldenia.pt.ui.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.BaseLazyFragment;
import com.norrivia.base.ui.inface.ISubscriptionHelper;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.BaseHealthyListEntity;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.peldenia.pt.R;
import com.peldenia.pt.api.HealthyDao;
import com.peldenia.pt.entities.healthy.HealthyCategoryEntity;
import com.peldenia.pt.entities.healthy.HealthyHomeEntity;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.pt.ui.healthy.adapter.HealthyMsgAdapter;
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

public class HealthyMsgFragment extends BaseLazyFragment {

    /**
     * Bundle key under which newInstance stores the category and initParams reads it back.
     */
    private static final String HEALTHY_TYPE = "HEALTHY_TYPE";

    /**
     * Request code for the video player; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_CODE_VIDEO = 101;

    private static final int REQUEST_CODE_MSG = 102;

    private RecyclerAndEmptyView mRecyclerAndEmptyView;

    private RecyclerView mRecyclerView;

    /**
     * Stays null when no argument was supplied, yet the data source, parser and click listener all
     * dereference it, so the fragment has to be created through newInstance.
     */
    private HealthyCategoryEntity categoryEntity;

    private HealthyMsgAdapter msgAdapter;

    private View rootView;

    //点击视频记录
    private HealthyVideoItemEntity signVideo;

    /**
     * Passing the category through setArguments keeps it available when Android recreates the
     * fragment from its saved arguments.
     */
    public static HealthyMsgFragment newInstance(HealthyCategoryEntity type) {
        HealthyMsgFragment msgFragment = new HealthyMsgFragment();
        Bundle args = new Bundle();
        args.putParcelable(HEALTHY_TYPE, type);
        msgFragment.setArguments(args);
        return msgFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned view is handed back to the base
        // fragment rather than added here.
        rootView = inflater.inflate(R.layout.fragment_healthy_msg, container, false);
        initParams();
        initInterFace();
        return rootView;
    }

    private void initParams() {
        if (getArguments() != null && getArguments().get(HEALTHY_TYPE) != null) {
            categoryEntity = (HealthyCategoryEntity) getArguments().get(HEALTHY_TYPE);
        }
    }

    private void initInterFace() {
        mRecyclerAndEmptyView = (RecyclerAndEmptyView) rootView.findViewById(R.id.healthy_pull_refresh_recyclerview);
        mRecyclerView = mRecyclerAndEmptyView.getRecyclerView();
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.buildDrawingCache(false);

        // Starts with no rows; rows come from the pages that the attacher loads and parses.
        msgAdapter = new HealthyMsgAdapter(new ArrayList<BaseHealthyListEntity>());

        // Paging setup: 10 items per page, with pull-to-refresh and load-more enabled; the current
        // page number comes from the attacher itself through getPageNum.
        mRecyclerAndEmptyView.setAttacher(new Attacher<BaseHealthyListEntity, HealthyHomeEntity>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return msgAdapter;
            }

            @Override
            public int getPageSize() {
                return 10;
            }

            @Override
            public Observable<HealthyHomeEntity> getDataObservable() {
                return HealthyDao.listbycategoryid(categoryEntity.getRowid(), categoryEntity.getType(), getPageNum(), getPageSize());
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                // The fragment itself is passed as the ISubscriptionHelper for the attacher's
                // requests.
                return HealthyMsgFragment.this;
            }

            @Override
            public List<BaseHealthyListEntity> paraseData(HealthyHomeEntity healthyListEntity) {
                ArrayList<BaseHealthyListEntity> list = new ArrayList<>();
                // Type 3 keeps the response's infos and type 1 its videos, so a type 1 response
                // with 10 videos gives 10 rows; any other type, or a null or empty list, gives an
                // empty page.
                if (categoryEntity.getType() == 3) {
                    if (healthyListEntity.getInfos() != null && healthyListEntity.getInfos().size() > 0) {
                        list.addAll(healthyListEntity.getInfos());
                    }
                } else if (categoryEntity.getType() == 1) {
                    if (healthyListEntity.getVideos() != null && healthyListEntity.getVideos().size() > 0) {
                        list.addAll(healthyListEntity.getVideos());
                    }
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
        mRecyclerView.addOnItemTouchListener(new IOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The cast follows the same type rule as the parser, so each row's class matches
                // what the adapter was filled with.
                if (categoryEntity.getType() == 3) {//文字
                    HealthyMsgItemEntity msgItemEntity = (HealthyMsgItemEntity) baseQuickAdapter.getItem(position);
                    onMsgClick(msgItemEntity, position);
                } else if (categoryEntity.getType() == 1) {//视频
                    HealthyVideoItemEntity videoItemEntity = (HealthyVideoItemEntity) baseQuickAdapter.getItem(position);
                    // Stores the row index in the video so the player can return it and
                    // onActivityResult can find the row to refresh.
                    videoItemEntity.setPosition(position);
                    onVideoClick(videoItemEntity);
                }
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


    public void onVideoClick(HealthyVideoItemEntity video) {
        // When logged out, only the login screen opens and nothing is remembered, so the user has
        // to tap the item again after logging in.
        if (!LoginHelper.isLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            // Remembered so the player's result can update the same instance the adapter is
            // showing.
            signVideo = video;
            LiveDelegate.getDelegate().startVideoPlayActivityWithIdForResult(getActivity(),  video, REQUEST_CODE_VIDEO);
        }
    }

    public void onMsgClick(HealthyMsgItemEntity msg, int position) {
        if (!LoginHelper.isLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            // An item with an empty content url does nothing, and no click is reported for it.
            if (!TextUtils.isEmpty(msg.getContenturl())) {
                WebViewConfig config = new WebViewConfig()
                        .setUrl(msg.getContenturl())
                        .setNeedShare(true);
                Intent intent = ShareWebViewActivity.getStartIntent(getActivity(), config);
                getActivity().startActivity(intent);
                //请求阅读数量接口
                countClickNum(msg, position);
            }
        }
    }

    /**
     * Reports a read for the item's rid; only onNext does any work, and errors go to
     * ResonseObserver's own handling.
     */
    private void countClickNum(final HealthyMsgItemEntity msgItemEntity, final int position) {
        addSubscription(HealthyDao.addclicknum(msgItemEntity.getRid()).subscribe(new ResonseObserver<EmptyEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(EmptyEntity emptyEntity) {
                // A numeric count is raised by one, so "41" becomes "42"; a non-numeric value is
                // left as it is.
                msgItemEntity.setClicknum(StringUtil.isNumeric(msgItemEntity.getClicknum()) ?
                        Integer.valueOf(msgItemEntity.getClicknum()) + 1 + "" : msgItemEntity.getClicknum());
                // Redraws only the tapped row, using the position captured when the user tapped
                // it.
                msgAdapter.notifyItemChanged(position);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful player result that carries data is considered.
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            HealthyVideoItemEntity videoItemEntity = data.getParcelableExtra("videoWithHealthy");
            // The index must be set (not -1) and still inside the current data, and the video id
            // must match the remembered one; this keeps a reloaded or shorter list from getting
            // the wrong row updated.
            if (signVideo != null
                    && videoItemEntity != null
                    && videoItemEntity.getPosition() != -1
                    && videoItemEntity.getPosition() < msgAdapter.getData().size()
                    && signVideo.getVideoid().equals(videoItemEntity.getVideoid())) {
                //更新弹幕数、阅读数
                signVideo.setMsgcount(videoItemEntity.getMsgcount());
                // The watch count becomes the returned count plus one, so "9" becomes "10"; a
                // non-numeric returned value keeps the local count.
                signVideo.setWatchnum(StringUtil.isNumeric(videoItemEntity.getWatchnum()) ?
                        Integer.valueOf(videoItemEntity.getWatchnum()) + 1 + "" : signVideo.getWatchnum());
                msgAdapter.notifyItemChanged(videoItemEntity.getPosition());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initViews never ran; afterwards the list widget is
        // torn down and both references are dropped.
        if (mRecyclerAndEmptyView != null) {
            mRecyclerAndEmptyView.destory();
            mRecyclerView = null;
            mRecyclerAndEmptyView = null;
        }
    }

}
