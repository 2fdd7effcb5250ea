/*
 * Builds a full-screen loading overlay in code: a fully transparent black backdrop and a centred
 * box holding a spinner and a white message. All sizes are scaled from a 1080-pixel-wide design to
 * the actual screen width. A touch listener consumes every touch, so views beneath the overlay
 * receive none while it is attached. setLoadingMessage replaces the text and recomputes the box
 * width with the same formula.
 */
package com.peldenia.pt.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldenia.pt.R;

public class LoadingView extends FrameLayout {
    private final String TAG = LoadingView.class.getName();
    private LinearLayout windowView;
    private TextView messageView;
    private String defaultMessage = "请稍等...";
    private double proportion = 1;
    /**
     * Needed for its WindowManager; it is assigned before initLoadingView because measuring the
     * screen reads it.
     */
    private Activity activity;

    public LoadingView(Activity context, String defaultMsg) {
        super(context);
        activity = context;
        // A null or empty message keeps the default text.
        if (null != defaultMsg && defaultMsg.length() > 0){
            defaultMessage = defaultMsg;
        }
        initLoadingView(context);
    }

    private void initLoadingView(Context context) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return Boolean.TRUE;
            }
        });
        Rect rect = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        // Scale factor from the 1080-pixel design width to the real screen width. Example: a
        // 720-pixel-wide screen gives about 0.667.
        proportion = rect.width() * 1f / 1080;
        Log.d(TAG, "proportion=" + proportion);
        //背景
        LinearLayout backgroundLayout = new LinearLayout(context);
        LayoutParams backgroundLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundLayout.setBackgroundColor(Color.BLACK);
        // Alpha 0 leaves the backdrop invisible; touches are blocked by the touch listener, not by
        // the backdrop.
        backgroundLayout.setAlpha(0f);
        addView(backgroundLayout, backgroundLayoutParams);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setEnabled(false);
        contentLayout.setGravity(Gravity.CENTER);
        LayoutParams contentViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(contentLayout, contentViewParams);

        //按文字长度计算windowView的宽度
        windowView = new LinearLayout(context);
        windowView.setOrientation(LinearLayout.HORIZONTAL);
        windowView.setBackgroundResource(R.drawable.contact_btn_bg_pressed);
        // Box width is 40 design pixels per character plus 200. Example: the 6-character default
        // at 0.667 gives (6*40+200)*0.667, about 293 pixels.
        int windowWidth = (int) ((defaultMessage.length() * 40 + 200) * proportion);
        LinearLayout.LayoutParams windowViewParams = new LinearLayout.LayoutParams(windowWidth, (int) (150 * proportion));
        contentLayout.addView(windowView, windowViewParams);
        //进度
        ProgressBar progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams((int) (150 * proportion), (int) (150 * proportion));
        progressBar.setPadding((int) (25 * proportion), (int) (25 * proportion), 0, (int) (25 * proportion));
        windowView.addView(progressBar, progressBarParams);
        //提示文字
        messageView = new TextView(context);
        LinearLayout.LayoutParams messageViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setText(defaultMessage);
        messageView.setTextColor(Color.WHITE);
        windowView.addView(messageView, messageViewParams);
    }

    public void setLoadingMessage(String loadingMessage) {
        if (null != loadingMessage && loadingMessage.length() > 0) {
            // Applies the same width formula as initLoadingView, so the box follows the new text
            // length; a null or empty message changes nothing.
            int windowWidth = (int) ((loadingMessage.length() * 40 + 200) * proportion);
            windowView.getLayoutParams().width = windowWidth;
            messageView.setText(loadingMessage);
        }
    }
}
