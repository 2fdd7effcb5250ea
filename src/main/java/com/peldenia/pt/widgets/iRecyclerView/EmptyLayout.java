/*
 * A full-size overlay that shows one list state at a time: a loading spinner with text, an error
 * message with image, a no-data message with image, or nothing. setType is the one switch point.
 * It records the state in mErrorState, shows either the built-in default layout or a
 * caller-supplied custom view set through setCustomView, and decides whether taps on the error
 * area reach the click listener. The message, image and size setters only store values, and those
 * take effect on the next setType call.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.app.utils.NetworkUtil;
import com.peldenia.pt.R;

public class EmptyLayout extends FrameLayout {
    /**
     * State codes accepted by setType and returned by getErrorState. mErrorState stays 0, which
     * matches none of them, until setType or dismiss runs. NO_LOGIN has no case in setType.
     */
    public static final int NETWORK_ERROR = 1; // 网络错误
    public static final int NETWORK_LOADING = 2; // 网络加载中
    public static final int NODATA = 3; // 没有数据
    public static final int HIDE_LAYOUT = 4; // 隐藏布局
    public static final int NODATA_ENABLE_CLICK = 5; //没有数据 依然启用点击事件
    public static final int NO_LOGIN = 6;
    private final Context context;
    public ImageView img;
    private TextView tvError, tvLoading;
    private ProgressBar mLoading;
    private View.OnClickListener mErrorListener;
    private ViewGroup mErrorLayout, mloadingLayout;
    private int mErrorState;
    /**
     * Gates the error-area click listener. setType sets it true for NETWORK_ERROR and
     * NODATA_ENABLE_CLICK, and false for NETWORK_LOADING and NODATA.
     */
    private boolean clickEnable = true;
    @DrawableRes
    private int mErrorImgRes = R.drawable.ic_load_error;
    private int mErrorImgwidth = LayoutParams.WRAP_CONTENT, mErrorImgHeight = LayoutParams.WRAP_CONTENT;
    private String mNoNetErrorMsg = "没有可用的网络", mErrorMsg = "内容加载失败\r\n点击重新加载";

    @DrawableRes
    private int mNoDataImgRes = R.drawable.ic_load_error;
    private int mNoDataImgwidth = LayoutParams.WRAP_CONTENT, mNoDataImgHeight = LayoutParams.WRAP_CONTENT;
    private String mNoDataMsg = "暂无内容";

    private String mLoadingMsg = "加载中…";

    /**
     * A negative value means the error block is centred in its parent; see setErrorMarginTop.
     */
    private int mErrorMarginTop = -1;

    private ViewGroup mDefaultLayout;
    private FrameLayout mCustomLayout;

    private View mCustomView;

    private boolean isCustomSupportError;

    private boolean isCustomSupportNoData;

    private boolean isCustomSupportLoading;

    private OnCustomStatusListener mOnCustomStatusListener;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this FrameLayout and returns
        // this, so the lookups below search its own children.
        View view = inflate(context, R.layout.view_recycler_empty_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        mCustomLayout = (FrameLayout) view.findViewById(R.id.layout_custom);
        mDefaultLayout = (ViewGroup) view.findViewById(R.id.rl_default);
        mloadingLayout = (ViewGroup) view.findViewById(R.id.ll_loading);
        mErrorLayout = (ViewGroup) view.findViewById(R.id.ll_error);
        img = (ImageView) view.findViewById(R.id.img_error_layout);
        tvLoading = (TextView) view.findViewById(R.id.tv_loading);
        tvError = (TextView) view.findViewById(R.id.tv_error);
        mLoading = (ProgressBar) view.findViewById(R.id.animProgress);
        // Opaque white (ARGB 0xffffffff), so views behind this one do not show through.
        setBackgroundColor(0xffffffff);
        mErrorLayout.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Taps during loading or plain no-data are dropped because clickEnable is false
                // then, and nothing happens if no listener was set.
                if (clickEnable && mErrorListener != null) {
                    mErrorListener.onClick(view);
                }
            }
        });
    }

    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        this.setVisibility(GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    /**
     * Text shown for NETWORK_ERROR when NetworkUtil reports no available network.
     */
    public void setNoNerErrorMessage(String msg) {
        mNoNetErrorMsg = msg;
    }

    private void setErrorMessage(String msg) {
        mErrorMsg = msg;
    }

    /**
     * Also replaces the error message. Width and height are layout-param values in pixels or
     * WRAP_CONTENT/MATCH_PARENT, and showImage applies them on the next NETWORK_ERROR.
     */
    public void setErrorImag(@DrawableRes int imghResource, String msg, int width, int hegiht) {
        setErrorMessage(msg);
        this.mErrorImgRes = imghResource;
        this.mErrorImgwidth = width;
        this.mErrorImgHeight = hegiht;
    }

    public void setNoDataMessage(String msg) {
        mNoDataMsg = msg;
    }

    public void setNoDataImag(@DrawableRes int imghResource, String msg, int width, int hegiht) {
        setNoDataMessage(msg);
        this.mNoDataImgRes = imghResource;
        this.mNoDataImgwidth = width;
        this.mNoDataImgHeight = hegiht;
    }

    /**
     * Unlike the other setters, this applies at once, and the new params assume mErrorLayout sits
     * in a RelativeLayout. For example, 100 gives a 100 px top margin with horizontal centring,
     * while -1 drops the margin and centres the block both ways.
     */
    public void setErrorMarginTop(int marginTop) {
        this.mErrorMarginTop = marginTop;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (mErrorMarginTop >= 0) {
            layoutParams.topMargin = mErrorMarginTop;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        mErrorLayout.setLayoutParams(layoutParams);
    }

    /**
     * Resizes the image only when the wanted size differs from its current params, which avoids a
     * new layout when the same state is shown again. For example, two WRAP_CONTENT values (-2)
     * that already match skip setLayoutParams.
     */
    private void showImage(int img_res_id, int width, int height) {
        img.setImageResource(img_res_id);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            img.setLayoutParams(params);
        }
        img.setVisibility(View.VISIBLE);
    }

    public void setType(int errorType) {
        // The view is made visible first, so every state starts from a shown view. HIDE_LAYOUT
        // hides it again, and any unknown code, NO_LOGIN included, changes nothing else.
        this.setVisibility(View.VISIBLE);
        switch (errorType) {
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;
                // Custom path: the default layout is hidden, the custom view is attached, and the
                // status listener receives the view and the code so it can render the state
                // itself.
                if (isCustomSupportError()) {
                    mCustomLayout.setVisibility(VISIBLE);
                    mDefaultLayout.setVisibility(GONE);
                    addCustomView();
                    onCustomStatus(mCustomView, errorType);
                } else {
                    mCustomLayout.setVisibility(GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mloadingLayout.setVisibility(GONE);
                    mDefaultLayout.setVisibility(VISIBLE);
                    // The choice between the retry message and the no-network message is made when
                    // the error is shown, not when the messages were set.
                    if (NetworkUtil.isNetWorkAvailable(context)) {
                        tvError.setText(mErrorMsg);
                    } else {
                        tvError.setText(mNoNetErrorMsg);
                    }
                    showImage(mErrorImgRes, mErrorImgwidth, mErrorImgHeight);
                    mLoading.setVisibility(View.GONE);
                }
                clickEnable = true;
                break;
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;
                if (isCustomSupportLoading()) {
                    mCustomLayout.setVisibility(VISIBLE);
                    mDefaultLayout.setVisibility(GONE);
                    addCustomView();
                    onCustomStatus(mCustomView, errorType);
                } else {
                    mCustomLayout.setVisibility(GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    mloadingLayout.setVisibility(View.VISIBLE);
                    mDefaultLayout.setVisibility(VISIBLE);
                    mLoading.setVisibility(View.VISIBLE);
                    // The image left from an earlier error or no-data state is hidden, so only the
                    // spinner and loading text remain.
                    img.setVisibility(View.GONE);
                    tvLoading.setText(mLoadingMsg);
                }
                clickEnable = false;
                break;

            case NODATA:
                mErrorState = NODATA;
                if (isCustomSupportNoData()) {
                    mCustomLayout.setVisibility(VISIBLE);
                    mDefaultLayout.setVisibility(GONE);
                    addCustomView();
                    onCustomStatus(mCustomView, errorType);
                } else {
                    mCustomLayout.setVisibility(GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mloadingLayout.setVisibility(GONE);
                    mDefaultLayout.setVisibility(VISIBLE);
                    showImage(mNoDataImgRes, mNoDataImgwidth, mNoDataImgHeight);
                    mLoading.setVisibility(View.GONE);
                    tvError.setText(mNoDataMsg);
                }
                clickEnable = false;
                break;

            case HIDE_LAYOUT:
                // No state is assigned here because the setVisibility override records HIDE_LAYOUT
                // whenever visibility becomes GONE.
                this.setVisibility(View.GONE);
                break;
            // Looks the same as NODATA but keeps clicks enabled, so a tap on the no-data view
            // reaches the error listener.
            case NODATA_ENABLE_CLICK:
                mErrorState = NODATA_ENABLE_CLICK;
                if (isCustomSupportNoData()) {
                    mCustomLayout.setVisibility(VISIBLE);
                    mDefaultLayout.setVisibility(GONE);
                    addCustomView();
                    onCustomStatus(mCustomView, errorType);
                } else {
                    mCustomLayout.setVisibility(GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mloadingLayout.setVisibility(GONE);
                    mDefaultLayout.setVisibility(VISIBLE);
                    showImage(mNoDataImgRes, mNoDataImgwidth, mNoDataImgHeight);
                    mLoading.setVisibility(View.GONE);
                    tvError.setText(mNoDataMsg);
                }
                clickEnable = true;
                break;
        }
    }

    public void setOnErrorLayoutClickListener(View.OnClickListener clickListener) {
        this.mErrorListener = clickListener;
    }

    /**
     * Every route to GONE, including dismiss and outside callers, marks the state HIDE_LAYOUT;
     * VISIBLE and INVISIBLE leave the state unchanged.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE)
            this.mErrorState = HIDE_LAYOUT;
        super.setVisibility(visibility);
    }

    /**
     * Keeps mCustomView as the first child of mCustomLayout. Adding a view that already has a
     * parent throws on Android, so the view is added only when the container is empty or holds a
     * different view, which is removed first. A null custom view adds nothing.
     */
    private void addCustomView() {
        if (mCustomView != null) {
            int childCount = mCustomLayout.getChildCount();
            if (childCount > 0) {
                View childAt = mCustomLayout.getChildAt(0);
                if (childAt != mCustomView) {
                    mCustomLayout.removeAllViews();
                    mCustomLayout.addView(mCustomView);
                }
            } else {
                mCustomLayout.addView(mCustomView);
            }
        }
    }

    private void onCustomStatus(View contentView, int errorType) {
        if (mOnCustomStatusListener != null) {
            mOnCustomStatusListener.onStatus(contentView, errorType);
        }
    }

    /**
     * Each custom check needs both its flag and a non-null custom view; otherwise setType falls
     * back to the default layout.
     */
    private boolean isCustomSupportError() {
        return isCustomSupportError && mCustomView != null;
    }

    private boolean isCustomSupportNoData() {
        return isCustomSupportNoData && mCustomView != null;
    }

    private boolean isCustomSupportLoading() {
        return isCustomSupportLoading && mCustomView != null;
    }


    /**
     * Stores the custom view, the states it replaces and the status callback; nothing changes on
     * screen until the next setType.
     */
    public void setCustomView(View customView, boolean isCustomSupportError, boolean isCustomSupportNoData, boolean isCustomSupportLoading, OnCustomStatusListener onCustomStatusListener) {
        this.mCustomView = customView;
        this.isCustomSupportError = isCustomSupportError;
        this.isCustomSupportNoData = isCustomSupportNoData;
        this.isCustomSupportLoading = isCustomSupportLoading;
        this.mOnCustomStatusListener = onCustomStatusListener;
    }

    /**
     * Called after the custom view is attached, with the state code, so the caller can set the
     * view's content for that state.
     */
    public interface OnCustomStatusListener {
        void onStatus(View customView, int errorType);
    }
}
