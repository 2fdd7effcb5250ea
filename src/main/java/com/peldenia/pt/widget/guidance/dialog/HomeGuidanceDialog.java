/*
 * Runs a two-step home-screen guidance built from inflated layouts. showHomeGuidance returns early
 * unless the stored flag says guidance is needed; otherwise it clears the flag at once and shows
 * step one, whose next and skip buttons call this class's own handlers. Next rebuilds the overlay
 * with step two through the base class's in-place content swap, and complete or skip dismisses it.
 * The persistence methods are routed to static helpers, so callers can check or reset the flag
 * without an instance.
 */
package com.peldenia.pt.widget.guidance.dialog;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldenia.pt.R;
import com.peldenia.pt.widget.guidance.IGuidance;
import com.peldenia.pt.widget.guidance.OnCompleteClickListener;
import com.peldenia.pt.widget.guidance.OnNextClickListener;
import com.peldenia.pt.widget.guidance.OnSkipClickListener;
import com.peldenia.pt.widget.guidance.ViewConfig;
import com.peldenia.pt.widget.guidance.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeGuidanceDialog extends BaseGuidanceDialog implements
        OnNextClickListener, OnSkipClickListener, OnCompleteClickListener {
    /**
     * Same preference key string as HomeOldGuidanceDialog, so both classes read and clear one
     * shared flag.
     */
    private static final String KEY_HOME_GUIDANCE = "home_guidance";

    @Override
    public String getKey() {
        return KEY_HOME_GUIDANCE;
    }

    public void showHomeGuidance(Activity activity) {
        if (activity == null || !isNeedGuidance(activity)) {
            return;
        }
        // Registered for any base-generated buttons; dismiss clears them, so they are set again on
        // each show.
        setOnNextClickListener(this);
        setOnCompleteClickListener(this);
        setOnSkipClickListener(this);
        // The flag is cleared before anything is shown, so the guidance does not reappear even if
        // the user leaves partway through.
        putGuidance(activity, false);
        List<ViewConfig> list = new ArrayList<>();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_home_guidance1, null);
        // The layout's own buttons call the handlers directly with an empty tag rather than going
        // through the registered listeners.
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick(HomeGuidanceDialog.this, "");
            }
        });
        view.findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClick(HomeGuidanceDialog.this, "");
            }
        });
        // Non-copy config: the inflated view spans the overlay width, wraps its height, and sits
        // 30dp from the top.
        list.add(new ViewConfig()
                .setViewCopy(false)
                .setView(view)
                .setViewWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewMarginLeft(0)
                .setViewMarginTop(ViewUtils.dp2px(activity, 30))
        );
        showGuidance(activity, list);
    }

    /**
     * Runs while step one is showing, so showGuidance clears and refills the same root without
     * attaching it again.
     */
    private void showHomeGuidanceSecond(Activity activity) {
        if (activity == null) {
            return;
        }
        List<ViewConfig> list = new ArrayList<>();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_home_guidance2, null);
        view.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteClick(HomeGuidanceDialog.this, "");
            }
        });
        list.add(new ViewConfig()
                .setViewCopy(false)
                .setView(view)
                .setViewWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewMarginLeft(0)
                .setViewMarginTop(ViewUtils.dp2px(activity, 40))
        );
        showGuidance(activity, list);
    }

    @Override
    public void onNextClick(IGuidance guidance, Object tag) {
        // getContext returns the activity stored by step one, or null after dismiss, in which case
        // step two returns without showing.
        showHomeGuidanceSecond(getContext());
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
