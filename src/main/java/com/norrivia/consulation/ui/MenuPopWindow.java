/*
 * A popup window that shows a vertical RecyclerView list inflated from the menu layout. The
 * constructor sets size, focus, outside touch and a transparent background. setAdapter builds the
 * content view; until it is called, this class sets no content.
 */
package com.norrivia.consulation.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norrivia.consulation.R;

public class MenuPopWindow extends PopupWindow {
    private FragmentActivity context;
    public MenuPopWindow(FragmentActivity context){
        super(context);
        this.context = context;
        initOptions(context);
    }
    public void setAdapter(RecyclerView.Adapter adapter,RecyclerView.ItemDecoration itemDecoration){
        initView(context,adapter,itemDecoration);
    }

    /**
     * Both sizes are WRAP_CONTENT, so the popup takes the size of the list. Focusable and
     * outside-touchable, together with a background drawable, let a touch outside the window
     * dismiss it. The drawable is fully transparent, so only the list itself is drawn.
     */
    private void initOptions(FragmentActivity context){
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int  screenWidth = (int)(dm.density * 150);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }
    /**
     * Each call inflates a new view and replaces the content. Calling setAdapter again therefore
     * drops the previous list and its decoration. A null decoration is skipped.
     */
    private void initView(Activity context,RecyclerView.Adapter adapter,RecyclerView.ItemDecoration itemDecoration){
        View view = LayoutInflater.from(context).inflate(R.layout.menu_popwindow,null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        if(itemDecoration!=null){
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        this.setContentView(view);
    }
}
