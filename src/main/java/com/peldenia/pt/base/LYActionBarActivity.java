/*
 * Builds the whole window in code: a white root RelativeLayout holds a fixed-height LYActionBar at
 * the top, a FrameLayout content area below it, and a network-state banner laid over the top of
 * that content. Subclasses place their screen in the inner RelativeLayout through
 * setLYContentView. showLoadingView and hideLoadingView stack a LoadingView over that content, or
 * remove it, inside the same FrameLayout. onNetStateChanged toggles the banner, and
 * initLYActionBar gives the bar a back icon, the theme colour and a click that finishes the
 * activity.
 */
package com.peldenia.pt.base;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.widgets.LoadingView;

public abstract class LYActionBarActivity extends LYBaseActivity{

    private FrameLayout mBaseContentLayout;
    private RelativeLayout mRootLayout;
    private RelativeLayout mContentLayout;
    private LoadingView loadingView;
    private LYActionBar mLYActionBar;
    private LinearLayout mNetStateLayout;
    private LayoutInflater mInflater;

    private LinearLayout.LayoutParams mDefaultLayoutParamsWW = null;
    private LinearLayout.LayoutParams mDefaultLayoutParamsWM = null;
    private LinearLayout.LayoutParams mDefaultLayoutParamsMW = null;
    private LinearLayout.LayoutParams mDefaultLayoutParamsMM = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater must be set here, before initNetStateChangedLayer uses it below.
        mInflater=LayoutInflater.from(this);
        mDefaultLayoutParamsWW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDefaultLayoutParamsWM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDefaultLayoutParamsMW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDefaultLayoutParamsMM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout = new RelativeLayout(this);
        mRootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        // fitsSystemWindows lets the root pad itself for system bars such as the status bar.
        mRootLayout.setFitsSystemWindows(true);
        mRootLayout.setClipToPadding(true);
        mBaseContentLayout = new FrameLayout(this);
        mBaseContentLayout.setPadding(0, 0, 0, 0);
        mContentLayout = new RelativeLayout(this);
        mContentLayout.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams mBaseParmas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Content sits inside a FrameLayout so that the loading view can later be layered above it
        // as a sibling.
        mBaseContentLayout.addView(mContentLayout, mBaseParmas);
        loadingView = new LoadingView(this, null);
        mLYActionBar = new LYActionBar(this);
        LinearLayout.LayoutParams actionbarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bar's height comes from the actionbar_height dimension rather than from
        // wrap_content.
        actionbarLayoutParams.height=getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        mRootLayout.addView(mLYActionBar, actionbarLayoutParams);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.BELOW, mLYActionBar.getId());
        mRootLayout.addView(mBaseContentLayout, contentLayoutParams);
        // This must run before the banner is added below, because it is what creates
        // mNetStateLayout.
        initNetStateChangedLayer();
        RelativeLayout.LayoutParams netLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        netLayoutParams.addRule(RelativeLayout.ABOVE, mContentLayout.getId());
        netLayoutParams.addRule(RelativeLayout.BELOW, mLYActionBar.getId());
        // The banner starts right under the action bar and gets the same height as the bar.
        netLayoutParams.height=getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        mRootLayout.addView(mNetStateLayout, netLayoutParams);
        // The root replaces the activity's content, so a subclass that calls setContentView again
        // would discard this whole structure.
        setContentView(mRootLayout, mDefaultLayoutParamsMM);
        initLYActionBar();
    }

    @Override
    protected void showLoadingView(String message) {
        loadingView.setLoadingMessage(message);
        FrameLayout.LayoutParams loadingParmes = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Removing first stops repeated calls from adding the same view twice, which addView
        // rejects when the child already has a parent. Re-adding also puts it last, so it is drawn
        // on top.
        mBaseContentLayout.removeView(loadingView);
        mBaseContentLayout.addView(loadingView, loadingParmes);
    }

    @Override
    protected void hideLoadingView() {
        // Removing a view that is not attached does nothing, so this can be called without a prior
        // show.
        mBaseContentLayout.removeView(loadingView);
    }

    @Override
    public void onNetStateChanged(boolean netState) {
        // true (connected) hides the banner; false shows it over the top of the content.
        mNetStateLayout.setVisibility(netState?View.GONE:View.VISIBLE);
    }

    private void initNetStateChangedLayer(){
        mNetStateLayout=(LinearLayout) mInflater.inflate(R.layout.net_state_change_view,null,false);
        // consume clicks so they don't reach the views underneath
        mNetStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        // The banner stays hidden until onNetStateChanged reports the network as unavailable.
        mNetStateLayout.setVisibility(View.GONE);
    }

    private void initLYActionBar() {
        mLYActionBar.setLeftImage(R.drawable.ic_back);
        mLYActionBar.setActionBarBackground(R.color.theme_color);
        mLYActionBar.setTitleTextBold(false);
        mLYActionBar.setLeftOnClickListener (new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }


    protected void setLYContentView(int resId){
        // The view is inflated without a parent, so the layout root's own size parameters are
        // replaced by the match-parent ones passed to addView.
        View v=mInflater.inflate(resId,null);
        // Clearing first means each call replaces the previous content instead of stacking on it.
        mContentLayout.removeAllViews();
        mContentLayout.addView(v,mDefaultLayoutParamsMM);
    }

    protected void setLYContentView(View view){
        mContentLayout.removeAllViews();
        mContentLayout.addView(view,mDefaultLayoutParamsMM);
    }

    /***
     * 设置root的Padding
     */
    @TargetApi (Build.VERSION_CODES.KITKAT)
    public void setPadding(int left, int top, int right, int bottom){
        // On versions before KitKat the call is ignored.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mRootLayout.setPadding(left, top, right, bottom);
    }

    /***获取ActionBar*/
    public LYActionBar getLYActionBar(){
        return mLYActionBar;
    }
    /***隐藏actionBar*/
    public void hideLYActionBar(){
        // GONE frees the bar's space, so the content area placed below it moves up to the top.
        mLYActionBar.setVisibility(View.GONE);
    }
}
