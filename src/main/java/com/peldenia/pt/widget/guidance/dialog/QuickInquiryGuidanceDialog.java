/*
 * Shows a one-time "quick inquiry" guide overlay on top of an activity, built on
 * BaseGuidanceDialog. One overload places an image and a confirm button relative to an anchor view
 * the caller passes in. The other inflates a fixed layout whose own OK button ends the guide. Both
 * build a list of ViewConfig entries and pass it to showGuidance. The dialog registers itself for
 * the next, skip and complete callbacks in its constructor, and every one of them only calls
 * dismiss().
 */
package com.peldenia.pt.widget.guidance.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.widget.guidance.IGuidance;
import com.peldenia.pt.widget.guidance.OnCompleteClickListener;
import com.peldenia.pt.widget.guidance.OnNextClickListener;
import com.peldenia.pt.widget.guidance.OnSkipClickListener;
import com.peldenia.pt.widget.guidance.ViewConfig;
import com.peldenia.pt.widget.guidance.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickInquiryGuidanceDialog extends BaseGuidanceDialog implements OnNextClickListener, OnSkipClickListener,
        OnCompleteClickListener {

    /**
     * The dialog registers itself as all three listeners, so a next, complete or skip click
     * reported by the base dialog closes it.
     */
    public QuickInquiryGuidanceDialog() {
        setOnNextClickListener(this);
        setOnCompleteClickListener(this);
        setOnSkipClickListener(this);
    }

    @Override
    public String getKey() {
        return "quick_inquiry";
    }

    /**
     * 显示快速问诊引导
     *
     * @param activity
     * @param view     光标位置的view，用来获取偏移量
     */
    public void showQuickInquiryGuidance(Activity activity, View view) {
        // Unlike the overload without a view, this one does not consult isNeedGuidance, so it
        // shows whenever activity is non-null; putGuidance(activity, false) runs before the config
        // is built.
        if (null != activity) {
            putGuidance(activity, false);
            List<ViewConfig> views = new ArrayList<>();

            List<View> list = new ArrayList<>();
            list.add(view);
            // The anchor view goes in as a one-element list, and the returned config's view width
            // is used below to place the button.
            ViewConfig viewConfig = ViewUtils.getGuidanceConfig(activity, list);
            views.add(viewConfig.setBigImg(true)
                            .setBigDrawableId(R.drawable.ic_quick_inquiry_guidance)
                            .setBigMarginLeft(-ViewUtils.dp2px(activity, 30))
                            .setBigMarginTop(ViewUtils.dp2px(activity, 24))
                            .setComplete(true)
                            .setCompleteBackGroundResId(R.drawable.ic_guidance_ok)
                            .setCompleteText("")
                            .setCompleteMarginLeft(viewConfig.getViewWidth() / 2 - ViewUtils.dp2px(activity, 41))
                            .setCompleteMarginTop(ViewUtils.dp2px(activity, 190))
                            .setCompleteWidth(ViewUtils.dp2px(activity, 82))
                            .setCompleteHeight(ViewUtils.dp2px(activity, 48))
            );

            showGuidance(activity, views);
        }
    }

    /**
     * 显示快速问诊引导
     *
     * @param activity
     */
    public void showQuickInquiryGuidance(Activity activity) {
        // This overload shows only when isNeedGuidance(activity) is true, and calls
        // putGuidance(activity, false) before showing.
        if (null != activity && isNeedGuidance(activity)) {
            putGuidance(activity, false);
            List<ViewConfig> views = new ArrayList<>();

            View view = LayoutInflater.from(activity).inflate(R.layout.view_quick_inquiry_guidance, null);
            // The layout's own tv_ok button goes through onCompleteClick, so it closes the dialog
            // the same way the base dialog's buttons do.
            view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    onCompleteClick(QuickInquiryGuidanceDialog.this, "");
                }
            });
            // setViewCopy(false) with setView hands over the inflated layout itself; -1 and -2 are
            // the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
            views.add(new ViewConfig().setViewCopy(false)
                            .setView(view)
                            .setViewWidth(-1)
                            .setViewHeight(-2)
                            .setViewMarginLeft(0)
                            .setViewMarginTop(ViewUtils.dp2px(activity, 26))
            );

            showGuidance(activity, views);
        }

    }

    @Override
    public void onNextClick(IGuidance guidance, Object tag) {
        dismiss();
    }

    @Override
    public void onCompleteClick(IGuidance guidance, Object tag) {
        dismiss();
    }

    @Override
    public void onSkipClick(IGuidance guidance, Object tag) {
        dismiss();
    }
}
