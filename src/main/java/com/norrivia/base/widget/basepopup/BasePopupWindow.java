/*
 * Wraps a PopupWindow whose content, animated view, animations and dismiss target all come from
 * subclass hooks. The hooks run inside this constructor, before any subclass constructor body, so
 * they must not depend on subclass fields. show drops the window below an anchor and starts the
 * enter animation. dismiss plays the exit animation and closes the window only when it ends, with
 * isExitAnimaPlaying blocking repeat calls meanwhile. Closing through dismiss, an outside touch or
 * the back key reaches the OnDismissListener through the PopupWindow's own dismiss callback.
 */
package com.norrivia.base.widget.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.norrivia.base.widget.basepopup.callback.OnDismissListener;

/**
 * 弹窗基类: 子类给出弹窗内容({@link #onCreatePopupView()})、做动画的 View、进出动画和点击即关闭的 View
 */
public abstract class BasePopupWindow {

    private final Activity mContext;
    private final PopupWindow mPopupWindow;
    private final View mPopupView;
    private final View mAnimaView;
    private OnDismissListener mOnDismissListener;
    private boolean isExitAnimaPlaying;

    public BasePopupWindow(Activity context, int width, int height) {
        mContext = context;
        // createPopupById works from here because mContext is assigned on the line above; swapping
        // these lines would inflate with a null context.
        mPopupView = onCreatePopupView();
        mPopupWindow = new PopupWindow(mPopupView, width, height);
        // A non-null background lets PopupWindow handle outside touches and the back key; an empty
        // ColorDrawable paints nothing.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener is read when the window closes, not when it is built, so a listener
                // set after construction is still called.
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        // initAnimaView runs after mPopupView is set, so a subclass can look up its animated view
        // inside the content with findViewById.
        mAnimaView = initAnimaView();
        View dismissView = getClickToDismissView();
        // With no dismiss view, only outside touches, the back key or an explicit dismiss call
        // close the popup.
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 弹窗内容, 一般为 {@link #createPopupById(int)}
     */
    public abstract View onCreatePopupView();

    /**
     * 执行进出动画的 View
     */
    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    protected abstract Animation initExitAnimation();

    /**
     * 点击后关闭弹窗的 View(如内容外的半透明区域), 可为 null
     */
    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        // Inflating with a null root drops the layout root's own layout params, so the width and
        // height given to the PopupWindow decide the size.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Focus follows the same flag, so with false, outside touches pass through and the back key no
     * longer reaches the popup.
     */
    public void setDismissWhenTouchOuside(boolean dismiss) {
        mPopupWindow.setOutsideTouchable(dismiss);
        mPopupWindow.setFocusable(dismiss);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * 显示在 anchor 下方
     *
     * @param yOffset 竖直偏移(px)
     */
    public void show(View anchor, int yOffset) {
        // The show is skipped for a finishing activity and for a popup already on screen, so
        // repeated calls do not restart the enter animation.
        if (mContext.isFinishing() || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAsDropDown(anchor, 0, yOffset);
        // initShowAnimation is called on every show, so a subclass may return a fresh Animation
        // each time; null means no enter animation.
        Animation showAnimation = initShowAnimation();
        if (mAnimaView != null && showAnimation != null) {
            mAnimaView.startAnimation(showAnimation);
        }
    }

    /**
     * 播放退出动画后关闭
     */
    public void dismiss() {
        // A call made while the exit animation runs is ignored, so the end listener is attached
        // and the window closed only once.
        if (!mPopupWindow.isShowing() || isExitAnimaPlaying) {
            return;
        }
        Animation exitAnimation = initExitAnimation();
        // Without an animated view or an exit animation, the window closes at once.
        if (mAnimaView == null || exitAnimation == null) {
            mPopupWindow.dismiss();
            return;
        }
        // The flag is set before the animation starts and cleared in onAnimationEnd, right before
        // the real close.
        isExitAnimaPlaying = true;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isExitAnimaPlaying = false;
                mPopupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The window stays open while this runs; only onAnimationEnd closes it.
        mAnimaView.startAnimation(exitAnimation);
    }
}
