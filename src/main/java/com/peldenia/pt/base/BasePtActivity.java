/*
 * Activity base that adds three overlays to the root view from BaseUIActivity: a full-screen
 * loading view, a prompt dialog fragment and a LoadingView progress indicator. onCreate sets up
 * the fragment manager and the progress view, so the progress methods rely on it having run.
 * Loading and progress overlays are added to and removed from getMyRootView, and they do nothing
 * when that returns null. Subclasses can replace the loading layout by overriding setLoadingView.
 */
package com.peldenia.pt.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.peldenia.pt.R;
import com.peldenia.pt.widgets.LoadingView;

import dt.peldenia.com.basemodule.base.BaseUIActivity;

/**
 * Activity基类
 * 由BaseUIActivity继承，增加了加载视图、对话框、进度条等方法，若是带有ActionBar的操作请继承后面的BaseActionBarActivity
 */
public abstract class BasePtActivity extends BaseUIActivity {
    /**
     * 加载视图
     */
    private View loadingView;
    private FragmentManager mFragmentManager = null;
    private PromptDialogFragment mPromptDialogFragment = null;
    private LoadingView proView;
    /**
     * 进度条Tag
     */
    private static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";

    /**
     * 对话框Tag
     */
    private static final String TAG_PROMPT_DIALOG = "tag_prompt_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        proView = new LoadingView(this,null);
    }

    /**
     * 获取自定义的加载视图
     */
    public View getLoadingView() {
        // Built once and reused, so showLoadingView and hideLoadingView always act on the same
        // view instance.
        if (loadingView == null) {
            loadingView = setLoadingView();
        }
        return loadingView;
    }

    /**
     * 设置自定义的加载视图
     */
    protected View setLoadingView() {
        View view = getLayoutInflater().inflate(R.layout.view_loading_layout, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops taps from reaching the views under the overlay.
                return true;
            }
        });
        return view;
    }

    /**
     * 开启加载视图
     */
    public final void showLoadingView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With an action bar, the overlay starts below it so the bar stays usable; without one, it
        // fills from the top-left corner.
        if (getMyActionBarView() == null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }
        // The parent check keeps the view from being added twice; addView throws if the view
        // already has a parent.
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() == null) {
            getMyRootView().addView(getLoadingView(), layoutParams);
        }
    }

    /**
     * 关闭加载视图
     */
    public final void hideLoadingView() {
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() != null) {
            getMyRootView().removeView(getLoadingView());
        }
    }

    /**
     * 显示提示信息（单个按钮）
     */
    @Override
    public void showPromptDialog(String title, String message) {
        // Single-button form: no button texts, no listeners and cancelable. The casts select the
        // inherited overload that takes DialogInterface listeners.
        showPromptDialog(title, message, null, null, (DialogInterface.OnClickListener) null, (DialogInterface.OnClickListener) null, true);
    }

    /**
     * 显示提示信息（双按钮默认文字）
     */
    @Override
    public void showPromptDialog(String title, String message, View.OnClickListener positiveOnClickListener, View.OnClickListener negativeOnClickListener) {
        // Fills in the default button texts for confirm and cancel.
        showPromptDialog(title, message, "确定", "取消", positiveOnClickListener, negativeOnClickListener, true);
    }

    /**
     * 显示提示信息（双按钮）
     */
    @Override
    public void showPromptDialog(String title, String message, String positiveText, String negativeText,
                                 View.OnClickListener positiveOnClickListener, View.OnClickListener negativeOnClickListener) {
        showPromptDialog(title, message, positiveText, negativeText, positiveOnClickListener, negativeOnClickListener, true);
    }

    /**
     * 显示提示信息（双按钮）
     */
    @Override
    public void showPromptDialog(String title, String message, String positiveText, String negativeText,
                                 View.OnClickListener positiveOnClickListener, View.OnClickListener negativeOnClickListener, boolean cancelable) {
        // A new fragment is built on every call, and any earlier one under the same tag is removed
        // first.
        mPromptDialogFragment = PromptDialogFragment.newInstance(title, message, positiveText, negativeText);
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG_PROMPT_DIALOG);
        if (prev != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(prev).commitAllowingStateLoss();
        }
        mPromptDialogFragment.setOnPositiveClickListener(positiveOnClickListener);
        mPromptDialogFragment.setOnNegativeClickListener(negativeOnClickListener);
        mPromptDialogFragment.setCancelable(cancelable);
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.add(mPromptDialogFragment, TAG_PROMPT_DIALOG);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can
        // then be lost if the activity is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 关闭提示信息
     */
    @Override
    public void hidePromptDialog() {
        // Dismisses only the most recently created prompt; earlier instances are not tracked.
        super.hidePromptDialog();
        if (mPromptDialogFragment != null) {
            mPromptDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 开启进度条
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * 开启进度条
     */
    public void showProgressDialog(String message) {
        // Recreated if missing, so this works even when onCreate's instance is gone.
        if(proView==null){
            proView=new LoadingView(this,null);
        }
        proView.setLoadingMessage(message);
        FrameLayout.LayoutParams loadingParmes = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        if(getMyRootView()!=null) {
            // Removing before adding means a repeated call moves the view to the top instead of
            // failing because it already has a parent; removeView ignores a view that is not a
            // child.
            getMyRootView().removeView(proView);
            getMyRootView().addView(proView,loadingParmes);
        }
    }

    /**
     * 开启进度条
     */
    public void showProgressDialog(int resId) {
        // resId must name a string resource, or getString throws Resources.NotFoundException.
        String message = getResources().getString(resId);
        showProgressDialog(message);
    }


    /**
     * 关闭进度条
     */
    public void removeProgressDialog() {
        // Clears both kinds of progress indicator: a fragment under TAG_PROGRESS_DIALOG if one
        // exists, and the LoadingView overlay.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (prev != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(prev).commit();
        }
        if(getMyRootView()!=null && proView!=null) {
            getMyRootView().removeView(proView);
        }
    }
}
