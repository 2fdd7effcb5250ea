/*
 * Builds a fixed screen skeleton on top of BaseActivity. initView sets a layout whose root is a
 * RelativeLayout, then stacks a subclass-supplied action bar, the subclass content view below it,
 * and a shadow divider under the bar. Subclasses supply the two views through setMyActionBarView
 * and setMyContentView; returning null from the first puts the content at the top and drops the
 * divider. The other helpers reuse the same root: prompt dialogs, a single progress dialog with
 * title and progress setters, and a lazily built error view that covers the content area until it
 * is hidden.
 */
package dt.peldenia.com.basemodule.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import dt.peldenia.com.basemodule.R;

/**
 * @类名 BaseUIActivity
 * @描述 Activity基类中实现UI基本参数的初始化
 */
public abstract class BaseUIActivity extends BaseActivity {

    /**
     * Root RelativeLayout from activity_base_action_bar; every added view is placed by rules
     * relative to it.
     */
    private RelativeLayout relativeLayoutRoot;

    private View actionBarView;
    private View contentView;

    private AlertDialog progressDialog;
    private TextView progressTitle;
    private ProgressBar progressBar;

    private View errorView;
    private Button buttonRetry;

    /**
     * Holds only the most recently shown prompt dialog, and hidePromptDialog acts on this one.
     */
    private Dialog mDialog = null;

    @Override
    protected void initView() {
        // Runs during BaseActivity.onCreate after initParam, so fields set in initParam are
        // available to setMyActionBarView and setMyContentView.
        super.initView();

        // 加载自定义布局
        setContentView(R.layout.activity_base_action_bar);


        // Order matters. The content rule refers to the action bar's id, so the bar must be added
        // first. The divider is added last, so it is drawn over the top edge of the content.
        relativeLayoutRoot = (RelativeLayout) findViewById(R.id.relativeLayout_root);

        // 加入ActionBar的子布局
        addMyActionBarView(setMyActionBarView());
        // 加入公共子布局
        addMyContentView(setMyContentView());
        // 加入Divider的子布局
        addMyActionDivView(setMyActionBarDivView());
    }

    /**
     * 得到主布局
     *
     * @return
     */
    public RelativeLayout getMyRootView() {
        return relativeLayoutRoot;
    }

    /**
     * 得到ActionBar
     *
     * @return
     */
    public View getMyActionBarView() {
        return actionBarView;
    }

    /**
     * 得到内容布局
     *
     * @return
     */
    public View getMyContentView() {
        return contentView;
    }

    /**
     * 绘制ActionBar
     */
    @SuppressLint("NewApi")
    private void addMyActionBarView(View view) {
        // 设置ActionBar布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // A null view leaves actionBarView null. The content then aligns to the top and the
        // divider is skipped.
        if (relativeLayoutRoot == null || view == null) {
            return;
        }
        actionBarView = view;
        // A fixed id is needed because the BELOW rules of the content, divider and error view all
        // point at it.
        actionBarView.setId(R.id.base_activity_action_bar_root_id);
        relativeLayoutRoot.addView(view, layoutParams);
    }

    /**
     * 隐藏ActionBar是可以调用
     */
    protected void hideActionBar() {
        // Assumes setMyActionBarView returned a view.
        actionBarView.setVisibility(View.GONE);
    }

    /**
     * 绘制ActionBar下的分割线
     */
    private void addMyActionDivView(View view) {
        // 设置分割线布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (5f * getResources().getDisplayMetrics().density + 0.5f));

        // The height is 5dp converted to pixels and truncated after adding 0.5. At density 2.0, 5
        // × 2.0 + 0.5 = 10.5 gives 10 px; at density 1.5 it gives 8 px. No divider is added
        // without an action bar, since there is nothing for it to sit below.
        if (view == null || actionBarView == null) {
            return;
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, actionBarView.getId());

        if (relativeLayoutRoot == null || view == null) {
            return;
        }
        relativeLayoutRoot.addView(view, layoutParams);
    }

    /**
     * 加入内容布局
     *
     * @param view
     */
    private void addMyContentView(View view) {
        // 设置内容布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // With no action bar the content fills the root from the top; otherwise it starts just
        // below the bar.
        if (actionBarView == null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, actionBarView.getId());
        }

        if (relativeLayoutRoot == null || view == null) {
            return;
        }
        contentView = view;
        relativeLayoutRoot.addView(view, layoutParams);
    }

    /**
     * The default divider is a shadow layout. Subclasses may override this to return another view,
     * or null to omit the divider.
     */
    protected View setMyActionBarDivView() {
        return getLayoutInflater().inflate(R.layout.include_bar_top_shadow_div, null, false);
    }

    /**
     * 设置ActionBar布局
     *
     * @return
     */
    protected abstract View setMyActionBarView();

    /**
     * 设置内容布局
     *
     * @return
     */
    protected abstract View setMyContentView();

    /**
     * 新的自定义对话框
     *
     * @param title
     * @param message
     */
    public void showPromptDialog(String title, String message) {
        // Passes no button texts or listeners and leaves the dialog cancelable.
        showPromptDialog(title, message, null, null,
                (DialogInterface.OnClickListener) null, (DialogInterface.OnClickListener) null, true);
    }

    /**
     * 新的自定义对话框
     *
     * @param title
     * @param message
     * @param positivelisenter
     * @param negativelisenter
     */
    @Deprecated
    public void showPromptDialog(String title, String message, final View.OnClickListener positivelisenter,
                                 final View.OnClickListener negativelisenter) {
        // These View listeners are wrapped by the seven-argument View variant below.
        showPromptDialog(title, message, "确定", "取消", positivelisenter, negativelisenter, true);
    }

    /**
     * 新的自定义对话框
     *
     * @param title               标题
     * @param message             内容
     * @param positivelisenter    确定监听
     * @param negativelisenter    取消监听
     */
    public void showPromptDialog(String title, String message, final DialogInterface.OnClickListener positivelisenter,
                                 final DialogInterface.OnClickListener negativelisenter) {
        showPromptDialog(title, message, "确定", "取消", positivelisenter, negativelisenter, true);
    }

    /**
     * 新的自定义对话框
     *
     * @param title     标题
     * @param message   内容
     * @param positive  确定按钮文字
     * @param positivelisenter
     */
    @Deprecated
    public void showPromptDialog(String title, String message, String positive,
                                 View.OnClickListener positivelisenter) {
        showPromptDialog(title, message, positive, null, positivelisenter, null, true);
    }

    /**
     * 新的自定义对话框
     *
     * @param title            标题
     * @param message          内容
     * @param positive         确定按钮文字
     * @param negative         取消按钮文字
     * @param positivelisenter
     * @param negativelisenter
     */
    @Deprecated
    public void showPromptDialog(String title, String message,
                                 String positive, String negative,
                                 final View.OnClickListener positivelisenter,
                                 final View.OnClickListener negativelisenter) {

        showPromptDialog(title, message, positive, negative, positivelisenter, negativelisenter, true);
    }

    /**
     * 新的自定义对话框
     *
     * @param title           标题
     * @param message         内容
     * @param positive        确定按钮文字
     * @param negative        取消按钮文字
     * @param positivelisenter
     * @param negativelisenter
     * @param cancelable      能否取消，默认true，按返回键、按对话框外取消
     */
    @Deprecated
    public void showPromptDialog(String title, String message,
                                 String positive, String negative,
                                 final View.OnClickListener positivelisenter,
                                 final View.OnClickListener negativelisenter, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The wrapping listener reports the click to VdsAgent, then calls the View listener with
        // the dialog's currently focused view, which can be null.
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                if (negativelisenter != null) {
                    negativelisenter.onClick(mDialog.getCurrentFocus());
                }
            }
        });
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                if (positivelisenter != null) {
                    positivelisenter.onClick(mDialog.getCurrentFocus());
                }
            }
        });
        builder.setCancelable(cancelable);
        // Each call replaces mDialog, so an earlier dialog still on screen can no longer be
        // reached through hidePromptDialog.
        mDialog = builder.create();
        VdsAgent.showDialog(mDialog);
    }

    /**
     * 新的自定义对话框
     *
     * @param title           标题
     * @param message         内容
     * @param positive        确定按钮文字
     * @param negative        取消按钮文字
     * @param positivelisenter
     * @param negativelisenter
     * @param cancelable      能否取消，默认true，按返回键、按对话框外取消
     */
    public void showPromptDialog(String title, String message,
                                 String positive, String negative,
                                 final DialogInterface.OnClickListener positivelisenter,
                                 final DialogInterface.OnClickListener negativelisenter, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The listeners go straight to the builder. AlertDialog buttons close the dialog whether
        // or not a listener is given.
        builder.setNegativeButton(negative, negativelisenter);
        builder.setPositiveButton(positive, positivelisenter);
        builder.setCancelable(cancelable);
        mDialog = builder.create();
        VdsAgent.showDialog(mDialog);
    }

    public void hidePromptDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 显示进度条对话框
     *
     * @param title 标题
     * @return
     */
    public AlertDialog showBaseProgressDialog(String title) {
        // Built only once until dismissBaseProgressDialog is called. While one exists, later calls
        // return it and ignore the new title, so use setBaseProgressTitle to change the text.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ProgressDialogStyle);
            // Not cancelable, so the back key does not close it; dismissBaseProgressDialog does.
            builder.setCancelable(false);
            View view = LayoutInflater.from(this).inflate(R.layout.base_layout_progress, null);
            builder.setView(view);

            progressTitle = (TextView) view.findViewById(R.id.title);
            progressTitle.setText(title);

            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            progressDialog = builder.create();
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * 进度条下更换文字
     * @param title 标题
     */
    public void setBaseProgressTitle(String title){
        if (progressDialog != null) {
            progressTitle.setText(title);
        }
    }

    /**
     * 进度条下设置进度
     *
     * @param values 进度
     */
    public void setBaseProgressValues(int values) {
        if (progressDialog != null) {
            progressBar.setProgress(values);
        }
    }

    /**
     * 进度条下设置最大进度
     *
     * @param values 最大进度
     */
    public void setBaseProgressMaxValues(int values) {
        // These setters do nothing when no progress dialog exists. Values go straight to the
        // ProgressBar, so max 200 with progress 50 shows a quarter.
        if (progressDialog != null) {
            progressBar.setMax(values);
        }
    }

    /**
     * 销毁进度条对话框
     */
    public void dismissBaseProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so the next showBaseProgressDialog builds a new dialog with its own title.
            progressDialog = null;
        }
    }

    /**
     * Built once through setErrorView, then reused across show and hide.
     */
    public View getErrorView() {
        if (errorView == null) {
            errorView = setErrorView();
        }

        return errorView;
    }

    /**
     * Overridable factory. If an override returns null, showErrorView and hideErrorView do
     * nothing. An override must wire its own retry button.
     */
    protected View setErrorView() {
        View view = getLayoutInflater().inflate(R.layout.view_error, null);
        buttonRetry = (Button) view.findViewById(R.id.buttonError);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickButtonRetry();
            }
        });

        // 拦截触摸事件，防止点击穿透到下层布局
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps do not reach the content view
                // beneath.
                return true;
            }
        });

        return view;
    }

    /**
     * Called by the default error view's retry button; it is empty by default.
     */
    protected void clickButtonRetry() {


    }

    /**
     * 显示错误页面
     */
    public final void showErrorView() {
        // 设置内容布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Uses the same placement as the content view: full size, below the action bar when there
        // is one.
        if (getMyActionBarView() == null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }

        if (getMyRootView() == null) {
            return;
        }

        if (getErrorView() == null) {
            return;
        }

        // The parent check stops repeated calls from adding the view twice, which addView rejects
        // for a view that already has a parent. Added last, the error view lies on top of the
        // content.
        if (getErrorView().getParent() == null) {
            getMyRootView().addView(getErrorView(), layoutParams);
        }
    }

    /**
     * 隐藏错误页面
     */
    public final void hideErrorView() {
        if (getMyRootView() == null) {
            return;
        }

        if (getErrorView() == null) {
            return;
        }

        // Only removes the view; the instance stays cached for the next showErrorView.
        if (getErrorView().getParent() != null) {
            getMyRootView().removeView(getErrorView());
        }
    }
}
