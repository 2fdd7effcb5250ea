/*
 * Shows home-screen guidance that highlights live RecyclerView content. The search step highlights
 * the header and the specialist block of adapter position 1, with guide images, a next button
 * whose clicks go to a caller-supplied listener, and a skip button that dismisses. The health step
 * scrolls the list, waits 200 ms, then combines the views at adapter positions 2 and 3 into one
 * config through ViewUtils and adds a complete button that dismisses. It uses the same
 * "home_guidance" preference key as HomeGuidanceDialog, and each step clears that flag just before
 * showing.
 */
package com.peldenia.pt.widget.guidance.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldenia.pt.R;
import com.peldenia.pt.widget.guidance.IGuidance;
import com.peldenia.pt.widget.guidance.OnCompleteClickListener;
import com.peldenia.pt.widget.guidance.OnNextClickListener;
import com.peldenia.pt.widget.guidance.OnSkipClickListener;
import com.peldenia.pt.widget.guidance.ViewConfig;
import com.peldenia.pt.widget.guidance.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeOldGuidanceDialog extends BaseGuidanceDialog implements
        OnNextClickListener, OnSkipClickListener, OnCompleteClickListener {
    private static final String KEY_HOME_GUIDANCE = "home_guidance";

    @Override
    public String getKey() {
        return KEY_HOME_GUIDANCE;
    }

    public void showGuidanceSearch(Activity activity, View header, RecyclerView recyclerView
            , OnNextClickListener onNextClickListener) {
        // Returns null when position 1 is not currently laid out; in that case only the header, if
        // any, is highlighted.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
        View specialistView = null;
        if (holder != null && holder.itemView != null) {
            specialistView = holder.itemView.findViewById(R.id.layout_specialist);
        }
        showGuidanceSearch(activity, header, specialistView, onNextClickListener);
    }

    private void showGuidanceSearch(Activity activity, View header, View specialistView
            , OnNextClickListener onNextClickListener) {
        if (activity == null) {
            return;
        }
        // Skip dismisses through this instance, while next clicks go to the caller's listener with
        // tag 0; the complete listener is not set here.
        setOnSkipClickListener(this);
        setOnNextClickListener(onNextClickListener);
        // The flag is cleared even if both views turn out to be null and nothing is shown.
        putGuidance(activity, false);

        List<ViewConfig> list = new ArrayList<>();
        if (header != null) {
            list.add(new ViewConfig()
                    .setView(header)
                    .setGuideDrawable(true)
                    .setGuideDrawableId(R.drawable.ic_home_guidance_search)
                    .setGuideMarginLeft(ViewUtils.dp2px(activity, 50))
                    .setGuideMarginTop(ViewUtils.dp2px(activity, 10)));
        }
        if (specialistView != null) {
            list.add(new ViewConfig()
                    .setView(specialistView)
                    .setGuideDrawable(true)
                    .setGuideDrawableId(R.drawable.ic_home_guidance_specialist)
                    .setGuideMarginLeft(ViewUtils.dp2px(activity, 100))
                    .setGuideMarginTop(ViewUtils.dp2px(activity, 10))
                    .setNext(true)
                    .setTag(0)
                    .setNextBackGroundResId(R.drawable.ic_guidance_next)
                    .setNextText("")
                    .setNextMarginLeft(ViewUtils.dp2px(activity, 145))
                    .setNextMarginTop(ViewUtils.dp2px(activity, 130))
                    .setSkip(true)
                    .setSkipColor(Color.parseColor("#82FFFFFF"))
                    .setSkipText("跳过")
                    .setSkipMarginLeft(ViewUtils.dp2px(activity, 250))
                    .setSkipMarginTop(ViewUtils.dp2px(activity, 140)));
        }
        // Nothing is shown when neither view is available.
        if (list.size() > 0) {
            showGuidance(activity, list);
        }
    }

    public void showGuidanceHealth(final Activity activity, final RecyclerView recyclerView) {
        if (activity == null || recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(3);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager gets the offset scroll and the delayed lookup. With any other
        // layout manager, or none, no health guidance is shown.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Puts position 2 at 200dp from the top of the list.
            linearLayoutManager.scrollToPositionWithOffset(2, ViewUtils.dp2px(activity, 200f));
            // Waits 200 ms so the scroll can lay out positions 2 and 3. If either holder is still
            // missing, the private overload returns without showing anything.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder2 = recyclerView.findViewHolderForAdapterPosition(2);
                    View healthHeaderView = null;
                    if (holder2 != null) {
                        healthHeaderView = holder2.itemView.findViewById(R.id.layout_title);
                    }
                    RecyclerView.ViewHolder holder3 = recyclerView.findViewHolderForAdapterPosition(3);
                    View healthView = null;
                    if (holder3 != null) {
                        healthView = holder3.itemView;
                    }
                    showGuidanceHealth(activity, healthHeaderView, healthView);
                }
            }, 200);
        }
    }

    private void showGuidanceHealth(Activity activity, View healthHeaderView, View healthView) {
        // Needs both views. The flag is cleared only after this check, so a failed lookup leaves
        // the guidance pending.
        if (activity == null || healthHeaderView == null || healthView == null) {
            return;
        }
        setOnNextClickListener(this);
        setOnCompleteClickListener(this);
        setOnSkipClickListener(this);
        putGuidance(activity, false);

        List<ViewConfig> list = new ArrayList<>();
        int[] location = new int[2];
        healthHeaderView.getLocationOnScreen(location);
        list.add(gethealthViewConfig(activity, healthHeaderView, healthView)
                .setGuideDrawable(true)
                .setGuideDrawableId(R.drawable.ic_home_guidance_health)
                .setGuideMarginLeft(ViewUtils.dp2px(activity, 100))
                .setGuideMarginTop(ViewUtils.dp2px(activity, 10))
                .setComplete(true)
                .setCompleteBackGroundResId(R.drawable.ic_guidance_complete)
                .setCompleteText("")
                .setCompleteMarginLeft(ViewUtils.dp2px(activity, 145))
                .setCompleteMarginTop(ViewUtils.dp2px(activity, 170)));
        showGuidance(activity, list);
    }

    /**
     * Passes the header and the card, in that order, to ViewUtils to build one config covering
     * both; the guide and complete widgets are then positioned relative to it.
     */
    public ViewConfig gethealthViewConfig(Activity activity, View healthHeaderView, View healthView) {
        List<View> views = new ArrayList<>();
        views.add(healthHeaderView);
        views.add(healthView);
        return ViewUtils.gettScaleGuidanceConfig(activity, views);
    }

    @Override
    public void onNextClick(IGuidance guidance, Object tag) {
    }

    @Override
    public void onCompleteClick(IGuidance guidance, Object tag) {
        dismiss();
    }

    @Override
    public void onSkipClick(IGuidance guidance, Object tag) {
        dismiss();
    }

    @Override
    public void putGuidance(Context context, boolean isGuidance) {
        putHomeGuidance(context, isGuidance);
    }

    @Override
    public boolean isNeedGuidance(Context context) {
        return isNeedHomeGuidance(context);
    }

    /**
     * A null context yields false, and a missing key yields true; the key is shared with
     * HomeGuidanceDialog.
     */
    public static boolean isNeedHomeGuidance(Context context) {
        return context != null &&
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(KEY_HOME_GUIDANCE, true);
    }

    public static void putHomeGuidance(Context context, boolean isGuidance) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(KEY_HOME_GUIDANCE, isGuidance).apply();
        }
    }
}
