/*
 * Shows a popup menu with two entries, patient and team, passes the tapped entry to a
 * ChatMenuOnClickListener and then closes itself. The constructor sets the window's size and
 * behaviour first, then inflates the menu_chat layout, tints both icons with the theme color and
 * sets it as the content. The class is marked deprecated.
 */
package com.norrivia.consulation.im;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.utils.TintUtils;
import com.norrivia.consulation.R;

/**
 * 聊天相关功能选项
 */
@Deprecated
public class ChatMenuPopWindow extends PopupWindow implements View.OnClickListener {
	
    private ChatMenuOnClickListener chatMenuOnClickListener;
	
    private FragmentActivity context;

    public ChatMenuPopWindow(FragmentActivity context, ChatMenuOnClickListener chatMenuOnClickListener) {
		
        super(context);
		
        this.chatMenuOnClickListener = chatMenuOnClickListener;
		
        this.context = context;
		
        // Size, focus and background are set before the content view is attached.
        initOptions(context);
		
        initView(context);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to the GrowingIO agent before the menu handles it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.lay_patient) {
            if (chatMenuOnClickListener != null) {
                chatMenuOnClickListener.showPatient(v);
            }
        } else if (v.getId() == R.id.lay_group) {
            if (chatMenuOnClickListener != null) {
                chatMenuOnClickListener.showTeam(v);
            }
        }
        // Any click in the menu closes it, even when no listener is set or the view id matches
        // neither entry.
        dismiss();
    }

    private void initOptions(final FragmentActivity context) {
        this.context = context;
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Converts 150 dp to pixels and truncates; at density 2.0 the width is 300 px.
        int width = (int) (150 * outMetrics.density);//直接设置
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and touchable outside lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        update();
        // Transparent background (color 0); older Android versions dismiss on an outside touch
        // only when a background drawable is set.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
    }

    private void initView(Activity context) {
    	
        // Inflated without a parent, so the root's layout params are ignored and the width comes
        // from setWidth.
        View view = LayoutInflater.from(context).inflate(R.layout.menu_chat, null);
        view.findViewById(R.id.lay_patient).setOnClickListener(this);
        view.findViewById(R.id.lay_group).setOnClickListener(this);
        
        ImageView img_chat_menu_patient = (ImageView) view.findViewById(R.id.img_chat_menu_patient);
        ImageView img_chat_menu_group = (ImageView)view.findViewById(R.id.img_chat_menu_group);

        Drawable drawable1 = img_chat_menu_patient.getDrawable();
        Drawable drawable2 = img_chat_menu_group.getDrawable();

        // Both icons get the theme color as tint so they match the app's theme.
        img_chat_menu_patient.setImageDrawable(TintUtils.tintDrawable(drawable1, ColorStateList.valueOf(context.getResources().getColor(R.color.theme_color))));
        img_chat_menu_group.setImageDrawable(TintUtils.tintDrawable(drawable2, ColorStateList.valueOf(context.getResources().getColor(R.color.theme_color))));

        setContentView(view);
    }

}
