/*
 * Concrete health-feed tab: it inflates its own layout, creates a presenter, and decides what each
 * row tap opens. Articles open a web page and report a read; videos open a player for a result;
 * lives fetch details first, then show either a sign-up detail screen or the live itself. The
 * tapped video or live is kept, so a returned result is applied only when it matches that item.
 * The base class then redraws the row at the returned position.
 */
package com.peldenia.pt.ui.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrivia.base.utils.DialogUtils;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.entity.LiveWithPosition;
import com.norrivia.live.ui.LiveDetailActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyGroupEntity;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.pt.ui.healthy.presenter.IHealthyChildPresenter;
import com.peldenia.pt.ui.healthy.presenter.ImplHealthyChildPresenter;
import com.peldenia.pt.ui.healthy.view.IHealthyChildView;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

/**
 * 健康播报 子Fragment
 */

public class HealthyChildFragment extends BaseHealthyChildFragment implements IHealthyChildView {

    public static final String HEALTHY_GROUP = "HEALTHY_GROUP"; // 与fragment绑定的group
    private AlertDialog mDialogLoading;
    private IHealthyChildPresenter mPresenter;
    private HealthyVideoItemEntity signVideo;
    private Live signLive;
    //返回的Code。

    private static final int REQUEST_CODE_LIVE_DETAIL = 1;
    private static final int REQUEST_CODE_VIDEO = 101;

    /**
     * The group goes into the fragment arguments, which the base class reads back in initParams.
     */
    public static HealthyChildFragment newInstance(HealthyGroupEntity entity) {
        HealthyChildFragment fragment = new HealthyChildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HEALTHY_GROUP, entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_healthy_child, container, false);
        // The presenter is made with the view, so it exists before any click handler can use it.
        mPresenter = new ImplHealthyChildPresenter(this);
        return view;
    }

    @Override
    protected int getRecyclerAndEmptyViewId() {
        return R.id.healthy_pull_refresh_recyclerview;
    }

    @Override
    protected void destroy() {
        // Base teardown runs first, then the presenter, the dialog and the remembered items are
        // released.
        super.destroy();
        if (mPresenter != null)
            mPresenter.destroy();
        DialogUtils.dismiss(mDialogLoading);
        mDialogLoading = null;
        signLive = null;
        signVideo = null;
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    @Override
    public void onLiveClick(Live live, int position) {
        // Remembered so onActivityResult can verify that a returned live belongs to this tap.
        signLive = live;
        // The position is passed along so onLiveDetailSuccess can build the sign-up screen with
        // the row index.
        mPresenter.obtainLiveDetail(live, position);
    }

    @Override
    public void onVideoClick(HealthyVideoItemEntity entity) {
        // Remembered for matching the player's result by video id; the request code lets
        // onActivityResult tell video results from live results.
        signVideo = entity;
        LiveDelegate.getDelegate().startVideoPlayActivityWithIdForResult(getActivity(), entity, REQUEST_CODE_VIDEO);
    }

    @Override
    public void onMsgClick(HealthyMsgItemEntity healthyMsgItemEntity, int position) {
        // Articles with no content link do nothing, and their read count is not reported.
        if (!TextUtils.isEmpty(healthyMsgItemEntity.getContenturl())) {
            WebViewConfig webViewConfig = new WebViewConfig()
                    .setUrl(healthyMsgItemEntity.getContenturl())
                    .setNeedShare(false);
            Intent intent = ShareWebViewActivity.getStartIntent(getActivity(), webViewConfig);
            getActivity().startActivity(intent);
            // Reports the click with its position; refreshConsultClickNum then bumps that row's
            // read count locally.
            mPresenter.addConsultClickNum(healthyMsgItemEntity,position);
        }
    }


    @Override
    public void showLoading() {
        // The dialog is built once and reused; show is skipped if it is already visible.
        if (mDialogLoading == null) {
            mDialogLoading = DialogUtils.progressIndeterminateDialog(getActivity());
        }
        if (!mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismiss(mDialogLoading);
    }

    @Override
    public void onLiveDetailSuccess(LiveDetailEntity liveDetailEntity, Live live, int position) {
        // A live not yet signed up for opens the detail screen for a result, carrying the row
        // position so the returned update can find its row; otherwise the live starts directly.
        if (liveDetailEntity.isLiveNotSignUp()) {
            final LiveWithPosition liveWithPosition = new LiveWithPosition(live);
            liveWithPosition.setPosition(position);
            Intent intent = LiveDetailActivity.getStartIntentAsSignUp(getContext(),liveWithPosition,liveDetailEntity);
            startActivityForResult(intent,REQUEST_CODE_LIVE_DETAIL);
        } else {
            LiveIntent.startLive(getActivity(), liveDetailEntity);
        }
    }

    @Override
    public void refreshConsultClickNum(int position) {
        refreshMsgItem(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A video result counts only if it has a position inside the current list and the same
        // video id as the last tapped video.
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            HealthyVideoItemEntity resultVideo = data.getParcelableExtra("videoWithHealthy");
            if(signVideo != null && resultVideo != null && resultVideo.getPosition() != -1 && resultVideo.getPosition() < this.getItemCount()){
                if(signVideo.getVideoid().equals(resultVideo.getVideoid())){
                    refreshVideoItem(resultVideo);
                }
            }
        }
        // A live result is applied only when its id matches the remembered live; the remembered
        // object is updated too, then the row is redrawn.
        if(requestCode == REQUEST_CODE_LIVE_DETAIL && resultCode == Activity.RESULT_OK && data != null){
            LiveWithPosition result = data.getParcelableExtra("result");
            if(signLive != null && result.getId() ==  signLive.getId()){
                signLive.copy(result);
                refreshLiveItem(result);
            }
        }
    }


}
