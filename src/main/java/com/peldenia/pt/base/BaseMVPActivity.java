/*
 * Gives MVP screens a shared setup: onCreate inflates the subclass layout and then asks the
 * subclass for its presenter, and onDestroy closes the progress dialog and unsubscribes the
 * presenter's requests. Loading, error and error-code callbacks share one lazily created progress
 * dialog and a short toast. A static field holds the most recently created activity and is cleared
 * only when that same activity is destroyed.
 */
package com.peldenia.pt.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * MVP模式的Activity基类：设置getLayoutId的布局并创建Presenter，实现BaseView的通用回调
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * 最近创建的页面
     */
    public static Context context;

    protected P presenter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Guarded because presenter stays null if createPresenter returned null.
        if (presenter != null) {
            presenter.onUnsubscribe();
        }
        // A newer activity created since this one keeps its entry; only a reference that still
        // points here is cleared.
        if (context == this) {
            context = null;
        }
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    /**
     * 初始化控件，由子类在需要时调用
     */
    protected void initView() {
    }

    /**
     * 初始化数据，由子类在需要时调用
     */
    protected void initData() {
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is built once and reused; showLoading() with no argument passes null as the
        // message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // The loading dialog is closed before the message is shown as a short toast.
        hideLoading();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onErrorCode(BaseModel baseModel) {
        hideLoading();
        // A null model only hides the dialog; otherwise showError hides it again, which does
        // nothing since it is already closed.
        if (baseModel != null) {
            showError(baseModel.getMsg());
        }
    }
}
