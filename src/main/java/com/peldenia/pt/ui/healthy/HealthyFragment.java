/*
 * Top-level health page: a tab strip over a view pager with one child tab per group. The presenter
 * loads the group list; refreshUI hands it to the pager adapter, and an empty layout shows the
 * loading and error states and retries when clicked. The header has a message icon that is gated
 * by login, and an unread badge taken from the host activity. Activity results and the visibility
 * hint are passed down to child tabs, which rely on them for row updates and user-change reloads.
 */
package com.peldenia.pt.ui.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.StrongTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.BaseLazyFragment;
import com.norrivia.base.view.EmptyLayout;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyGroupEntity;
import com.peldenia.pt.ui.healthy.adapter.HealthyFragmentAdapter;
import com.peldenia.pt.ui.healthy.presenter.IHealthyPresenter;
import com.peldenia.pt.ui.healthy.presenter.ImplHealthyPresenter;
import com.peldenia.pt.ui.healthy.view.IHealthyView;
import com.peldenia.pt.ui.home.i.IMainAction;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.message.NoticeActivity;
import com.peldenia.pt.utils.DensityUtil;

import java.util.List;

/**
 * 健康播报
 */

public class HealthyFragment extends BaseLazyFragment implements IHealthyView {

    private HealthyFragmentAdapter mAdapter;
    private IHealthyPresenter mPresenter;
    private IMainAction mIMainAction;
    private ViewPager mViewPager;
    private EmptyLayout mEmptyLayout;
    private View badgeView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is used only if it implements IMainAction; obtainUnreadSystemMessageCount reads
        // the unread count through it.
        if (context instanceof IMainAction) {
            mIMainAction = (IMainAction) context;
        }
    }

    public static HealthyFragment newInstance() {
        HealthyFragment fragment = new HealthyFragment();
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootViews = inflater.inflate(R.layout.fragment_healthy, container, false);
        initBar(rootViews);
        initInterFace(rootViews);
        mPresenter = new ImplHealthyPresenter(this);
        return rootViews;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null)
            mPresenter.destroy();
        if(mAdapter != null)
            mAdapter.destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Starts the group load and sets the badge from the host's unread count.
        mPresenter.loadHealthyData();
        obtainUnreadSystemMessageCount();
        Log.e("健康","健康Fragment");
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void initBar(View rootView) {
        // From API 21 on, the toolbar gets an extra top margin of 20 dp.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout toolbar = (RelativeLayout) rootView.findViewById(R.id.toolbar);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, DensityUtil.dip2px(getActivity(),20), 0, 0);
            toolbar.setLayoutParams(params);
        }
    }

    private void initInterFace(View rootView) {
        badgeView = rootView.findViewById(R.id.iv_message_badge);
        rootView.findViewById(R.id.iv_message).setOnClickListener(mOnMessageClickListener);
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        StrongTabLayout mStrongTabLayout = (StrongTabLayout) rootView.findViewById(R.id.tab_healthy);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_healthy);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs keep their
        // lists while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new HealthyFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mStrongTabLayout.setAnimIndicatorWhenClickTab(true);
        // Tabs are built from the pager adapter, so they follow whatever groups setData supplies.
        mStrongTabLayout.setupWithViewPager(mViewPager);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicking the empty layout retries the group load.
                mPresenter.loadHealthyData();
            }
        });
    }


    private View.OnClickListener mOnMessageClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Logged-out users go to the login screen instead of the notices.
            if (LoginHelper.isLogin()) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    };


    @Override
    public void showLoading() {
        // Switches the empty layout to type 2 while loading; hideLoading sets type 4 and
        // showNetError type 1.
        if (mEmptyLayout != null)
            mEmptyLayout.setType(2);
    }

    @Override
    public void hideLoading() {
        if (mEmptyLayout != null)
            mEmptyLayout.setType(4);
    }

    @Override
    public void showNetError() {
        if (mEmptyLayout != null)
            mEmptyLayout.setType(1);
    }

    @Override
    public void refreshUI(List<HealthyGroupEntity> entities) {
        if (mEmptyLayout != null && mAdapter != null && mViewPager != null) {
            // A null list is ignored, so pages already shown stay in place.
            if (entities == null)
                return;
            mAdapter.setData(entities);
        }
    }

    @Override
    public void showMessageTip(boolean isShow) {
        if (badgeView != null)
            badgeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void obtainUnreadSystemMessageCount() {
        int count = mIMainAction.obtainUnreadSystemMessageCount();
        showMessageTip(count > 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child gets the result; each one checks the request code and its remembered item
        // before changing anything.
        for (Fragment fragment : mAdapter.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the current child receives the hint, so its user-change check runs when this page
        // becomes visible.
        if (mAdapter != null && mAdapter.getCurrentFragment() != null) {
            mAdapter.getCurrentFragment().setUserVisibleHint(isVisibleToUser);
        }
    }
}
