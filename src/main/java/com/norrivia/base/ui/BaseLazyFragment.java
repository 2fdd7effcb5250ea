/*
 * Lazy-loading fragment. initData runs once per view, and only when the view exists and the
 * fragment is visible to the user. onViewCreated and setUserVisibleHint can arrive in either
 * order, so both call lazyLoad, which checks both flags. onDestroyView clears the flags so a
 * recreated view loads again.
 */
package com.norrivia.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment: 视图建好且对用户可见(ViewPager 中切到该页)时才调用一次 {@link #initData()}
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * 参数中的默认标题
     */
    public static final String ARG_TITLE = "title";

    /**
     * isViewCreated guards against loading before the views exist; isDataLoaded keeps initData to
     * one call per view.
     */
    private boolean isViewCreated;
    private boolean isDataLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        // Subclasses get the title from the ARG_TITLE argument, or null when no arguments or no
        // title were given.
        setDefaultFragmentTitle(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the view exists; lazyLoad then does nothing and the
        // later onViewCreated triggers the load.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        // Both flags reset, so when ViewPager rebuilds this page's view and it becomes visible
        // again, initData runs again.
        isDataLoaded = false;
        super.onDestroyView();
    }

    private void lazyLoad() {
        // For example, when a hidden page's view is created, the hint is false and nothing loads;
        // swiping to it sets the hint, and initData runs once.
        if (isViewCreated && !isDataLoaded && getUserVisibleHint()) {
            isDataLoaded = true;
            initData();
        }
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);
}
