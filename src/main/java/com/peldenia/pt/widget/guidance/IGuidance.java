package com.peldenia.pt.widget.guidance;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Contract for an overlay that highlights views step by step; showGuidance builds it, dismiss
 * removes it.
 */
public interface IGuidance {

    void setOnDismissListener(OnDismissListener onDismissListener);

    void setOnNextClickListener(OnNextClickListener onNextClickListener);

    void setOnSkipClickListener(OnSkipClickListener onSkipClickListener);

    void setOnCompleteClickListener(OnCompleteClickListener onCompleteClickListener);

    Activity getContext();

    /**
     * 获取当前显示的对象
     *
     * @param view
     * @return
     */
    MirrorViewConfig getMirrorView(View view);

    /**
     * 显示引导页面
     *
     * @param activity
     */
    void showGuidance(Activity activity, List<ViewConfig> configList);

    /**
     * 添加按钮
     *
     * @param root
     * @param config
     * @param mirrorViewConfig
     */
    void addGuidancen(FrameLayout root, ViewConfig config, MirrorViewConfig mirrorViewConfig);

    /**
     * 添加View
     *
     * @param root
     * @param config
     */
    void addView(FrameLayout root, ViewConfig config);

    /**
     * 关闭页面
     */
    void dismiss();

    /**
     * 是否展示
     *
     * @return
     */
    boolean isShowing();

    /**
     * 标记是否是第一次进入
     * Key通过getKey()获取
     *
     * @param b
     */
    void putGuidance(Context context, boolean b);

    /**
     * 获取保存的KEY
     */
    String getKey();

    /**
     * Read with the same key that putGuidance writes, so the two must agree on getKey().
     */
    boolean isNeedGuidance(Context context);
}
