/*
 * Builds and shows PopupWindows from a layout resource in four placements: below an anchor, just
 * above an anchor, centred on the screen, and at the bottom. Each method inflates the layout and
 * wraps it in a PopupWindow subclass whose dismiss sets the activity window's alpha back to 1. It
 * then shows the popup through the GrowingIO agent and dims the activity window to 0.7. The caller
 * keeps the returned window to reach its content view and to close it, either directly or through
 * dismissThis.
 */
package com.peldenia.pt.new_virus.utils.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.peldenia.pt.R;

public class PopWindowUtils {
    //显示在当前控件下方，偏移x，y
    public static PopupWindow showAsDropDown(final Activity activity, View mView, int layoutID, int x, int y){
        // The popup's size comes from setWidth and setHeight, because inflating with a null parent
        // drops the layout root's own size attributes.
        PopupWindow popWnd=null;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(
                layoutID, null);

        // Overriding dismiss covers a tap outside, the Back key and direct calls alike, so the
        // dimming applied below is undone however the popup closes.
        popWnd = new PopupWindow(activity){
            public void dismiss() {
                super.dismiss();

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            };
        };
        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View rootview = LayoutInflater.from(activity).inflate(
                R.layout.activity_main, null);
        popWnd.setFocusable(true);// 聚焦
        // 设置允许在外点击消失
        popWnd.setBackgroundDrawable(new BitmapDrawable());

        // Shows the popup below mView, shifted x pixels right and y pixels down from the anchor's
        // bottom-left corner.
        VdsAgent.showAsDropDown(popWnd, mView, x, y);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dimming happens after showing; the 0.7 alpha applies to the whole activity window until
        // the dismiss override resets it.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        return popWnd;
    }
    //显示在当前控件的上方
    public static PopupWindow showAtLocation(final Activity activity, View mView, int layoutID ){
        // Full-width popup placed so that its bottom edge meets the top of mView.
        PopupWindow popWnd=null;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(
               layoutID, null);

        popWnd = new PopupWindow(activity){
            public void dismiss() {
                super.dismiss();

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            };
        };
        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);//这里是设置弹出页全屏效果
        popWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);//弹出页的高度，自适应

        popWnd.setFocusable(true);// 聚焦
        // 设置允许在外点击消失
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        // 获得位置
        contentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural height before
        // the popup is laid out.
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        int x = 0;
        // Example: if mView's top is at screen y 900 and the content height is 300, y is 600 and
        // the popup sits directly above; content taller than the space above makes y negative.
        int y = location[1] - height;

        // With Gravity.NO_GRAVITY the offsets are screen coordinates from the top-left corner, so
        // x stays at 0.
        VdsAgent.showAtLocation(popWnd, mView, Gravity.NO_GRAVITY, x, y);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        return popWnd;
    }
    //显示在正中间
    public static  PopupWindow showCENTER(final Activity activity, int LayoutId ){
        // Centred on the activity's decor view with zero offsets; the popup takes focus, so Back
        // closes it.
        PopupWindow popWnd=null;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(
                LayoutId, null);

        popWnd = new PopupWindow(activity){
            public void dismiss() {
                super.dismiss();

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            };
        };
        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View rootview = LayoutInflater.from(activity).inflate(
                R.layout.activity_main, null);
        popWnd.setFocusable(true);// 聚焦
        // 设置允许在外点击消失
        popWnd.setBackgroundDrawable(new BitmapDrawable());

        VdsAgent.showAtLocation(popWnd, activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        return popWnd;
    }

    //显示在正中间
    public static  PopupWindow showCENTERNotDismiss(final Activity activity, int LayoutId ){
        // Same centred popup as showCENTER, except that it is not focusable.
        PopupWindow popWnd=null;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(
                LayoutId, null);

        popWnd = new PopupWindow(activity){
            public void dismiss() {
                super.dismiss();

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            };
        };
        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View rootview = LayoutInflater.from(activity).inflate(
                R.layout.activity_main, null);
        // Without focus, key events such as Back go to the activity instead of the popup, so the
        // caller closes it with dismiss or dismissThis.
        popWnd.setFocusable(false);// 不聚焦
        // 设置允许在外点击消失
        popWnd.setBackgroundDrawable(new BitmapDrawable());

        VdsAgent.showAtLocation(popWnd, activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        return popWnd;
    }
    //显示在底部

    /**
     * @param focusable 弹框是否可获取焦点
     */
    public static  PopupWindow showBottom(final Activity activity, int LayoutId, Boolean focusable ){
        // Full-width popup at the bottom centre of the decor view, with focus chosen by the
        // caller.
        PopupWindow popWnd=null;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(
                LayoutId, null);

        popWnd = new PopupWindow(activity){
            public void dismiss() {
                super.dismiss();

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            };
        };
        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View rootview = LayoutInflater.from(activity).inflate(
                R.layout.activity_main, null);
        // focusable is a Boolean, so passing null throws a NullPointerException when it is unboxed
        // here.
        popWnd.setFocusable(focusable);// 聚焦
        // 设置允许在外点击消失
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        VdsAgent.showAtLocation(popWnd, activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        return popWnd;
    }

    /**
     * Resets the alpha and then closes the popup; for popups from this class, the dismiss override
     * resets it again. A null popupWindow throws only after the alpha has already been reset.
     */
    public static void dismissThis(Activity activity,PopupWindow popupWindow){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        popupWindow.dismiss();
    }

}
