/*
 * Fragment base built on BaseUIFragment that adds lazily created loading and error overlays and an
 * AlertDialog prompt. Overlays go into getMyRootView, below getMyActionBarView when there is one.
 * Checks on the parent make show and hide safe to repeat. The error view's retry button calls
 * clickButtonRetry, which subclasses override to reload. The latest prompt dialog is kept in
 * mDialog so hidePromptDialog can dismiss it.
 */
package com.peldenia.pt.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

import dt.peldenia.com.basemodule.base.BaseUIFragment;

public abstract class BasePtFragment extends BaseUIFragment {

	/**
	 * 对话框Tag
	 */
	private static final String TAG_PROMPT_DIALOG = "tag_prompt_dialog";
	/**
	 * 加载视图
	 */
	private View loadingView;
	/**
	 * 错误视图
	 */
	private View errorView;
    /**
     * 重试按钮
     */
    private Button buttonRetry;
	/**
	 * 提示对话框
	 */
	private Dialog mDialog = null;

	/**
	 * 获取自定义的加载视图
	 * */
	public View getLoadingView() {
		// Built on first request and cached, so show and hide act on one instance.
		if (loadingView == null) {
			loadingView = setLoadingView();
		}
		return loadingView;
	}

	/**
	 * 获取自定义的错误视图
	 * */
	public View getErrorView() {
		// Creating the error view is also what wires buttonRetry, so buttonRetry is null until the
		// first call.
		if (errorView == null) {
			errorView = setErrorView();
		}
		return errorView;
	}
	
	/**
	 * 设置自定义的错误视图
	 * */
	protected View setErrorView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null);
        buttonRetry = (Button) view.findViewById(R.id.buttonError);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The tap is reported to VdsAgent before the retry hook runs.
                VdsAgent.onClick(this, v);
                clickButtonRetry();
            }
        });
		// 防止点击底部
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}

    /**
     * Does nothing by default.
     */
    protected void clickButtonRetry() {
    }

	/**
	 * 开启错误视图
	 * */
	public final void showErrorView() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Same placement rule as the loading view: below the action bar if present, otherwise from
		// the top-left.
		if (getMyActionBarView() == null) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
		}
		// If the error view is already attached, the call does nothing, which avoids addView
		// throwing for a view that has a parent.
		if (getMyRootView() != null && getErrorView() != null && getErrorView().getParent() == null) {
			getMyRootView().addView(getErrorView(), layoutParams);
		}
	}

	/**
	 * 关闭错误视图
	 * */
	public final void hideErrorView() {
		// Removes the view only if it is attached, so calling this while hidden is harmless.
		if (getMyRootView() != null && getErrorView() != null && getErrorView().getParent() != null) {
			getMyRootView().removeView(getErrorView());
		}
	}

	/**
	 * 设置自定义的加载视图
	 * */
	protected View setLoadingView() {
		// Uses a different layout from BasePtActivity's loading view.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null);
        // 防止点击底部
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		return view;
	}

	/**
	 * 开启加载视图
	 * */
	public final void showLoadingView() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (getMyActionBarView() == null) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
		}
		if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() == null) {
			getMyRootView().addView(getLoadingView(), layoutParams);
		}
	}

	/**
	 * 关闭加载视图
	 * */
	public final void hideLoadingView() {
		if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() != null) {
			getMyRootView().removeView(getLoadingView());
		}
	}

    /**
     * Builds and shows a new AlertDialog on every call and stores it in mDialog, replacing the
     * reference to any earlier one.
     */
    public void showPromptDialog(String title, String message, String positiveText, String negativeText,
                                 final View.OnClickListener positiveOnClickListener, final View.OnClickListener negativeOnClickListener,
                                 boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                // The listener is called without a null check, so callers must pass non-null
                // listeners; it receives the dialog's focused view, which may be null.
                negativeOnClickListener.onClick(mDialog.getCurrentFocus());

            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                positiveOnClickListener.onClick(mDialog.getCurrentFocus());
            }
        });
        builder.setCancelable(false);
        mDialog = builder.create();
		// The dialog is handed to VdsAgent.showDialog rather than shown with show() directly.
		VdsAgent.showDialog(mDialog);

    }

    /**
     * 关闭提示信息
     */
    public void hidePromptDialog() {
        // Dismisses only the last dialog created; nothing happens if none was shown.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
