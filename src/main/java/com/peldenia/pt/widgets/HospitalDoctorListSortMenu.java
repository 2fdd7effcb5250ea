/*
 * Full-screen popup that offers three sort choices for a doctor list. The caller passes one click
 * listener to setOnMeunItemClickListener, which attaches it to all three choice views. The
 * overridden hooks supply the layout, the view to animate, the slide animations and the view whose
 * tap dismisses the popup.
 */
package com.peldenia.pt.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norrivia.base.widget.basepopup.BasePopupWindow;
import com.norrivia.base.widget.basepopup.util.SimpleAnimUtil;
import com.peldenia.pt.R;

public class HospitalDoctorListSortMenu extends BasePopupWindow {
    private View.OnClickListener mOnClickListener;
    public HospitalDoctorListSortMenu(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * The same listener serves all three items, so it has to tell them apart by view id.
     */
    public void setOnMeunItemClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
        findViewById(R.id.action_select_no).setOnClickListener(mOnClickListener);
        findViewById(R.id.action_select_experts).setOnClickListener(mOnClickListener);
        findViewById(R.id.action_select_default).setOnClickListener(mOnClickListener);
    }
    @Override
    public View onCreatePopupView() {
        return createPopupById( R.layout.hospital_doctor_list_sort_menu);
    }

    @Override
    public View initAnimaView() {
        return  findViewById(R.id.layout_content);
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides the content in from minus its layout height to zero, and the exit animation
        // reverses those values. Both read the height from the layout params, not from the
        // measured size.
        return SimpleAnimUtil.getTranslateAnimation(-findViewById(R.id.layout_content).getLayoutParams().height,0,250);
    }

    @Override
    protected Animation initExitAnimation() {
        return SimpleAnimUtil.getTranslateAnimation(0,-findViewById(R.id.layout_content).getLayoutParams().height,250);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.v_dismiss);
    }
}
