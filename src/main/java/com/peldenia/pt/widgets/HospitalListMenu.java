/*
 * Dropdown popup menu shown at full width and at its content's height. The constructor inflates
 * the layout once and keeps the root in view. setOnMeunItemClickListener later attaches the
 * caller's listener to both menu items and a dismiss handler to the empty area.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

/**
 * HospitalListMenu
 * <p/>
 * 附近的医院列表右上角菜单View
 */

public class HospitalListMenu extends PopupWindow {
    private View.OnClickListener mOnClickListener;
    private Context mContext;
    private View view;

    public HospitalListMenu(Context context) {
        super(context);
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.hospital_list_menu, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the content close the popup. The
        // transparent background set below is what PopupWindow needs on older Android versions for
        // that outside tap to register.
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    public void setOnMeunItemClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        view.findViewById(R.id.action_select_no).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.action_select_default).setOnClickListener(mOnClickListener);
        // Tapping the empty area closes the menu; VdsAgent.onClick first reports the click to the
        // analytics SDK.
        view.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

}
