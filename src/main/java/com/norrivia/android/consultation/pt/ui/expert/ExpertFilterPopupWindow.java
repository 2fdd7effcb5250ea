/*
 * Full-screen popup that shows a list of filter choices over a semi-transparent dark backdrop. The
 * constructor inflates the layout and wires the caller's adapter and item listener to its
 * ListView. It also makes a tap on the content root dismiss the popup. showAsDropDown places the
 * popup under an anchor view and computes the position by hand when running on API 24.
 */
package com.norrivia.android.consultation.pt.ui.expert;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norrivia.android.consultation.pt.R;

public class ExpertFilterPopupWindow extends PopupWindow {

    private static final String TAG = ExpertFilterPopupWindow.class.getSimpleName();

    private ListView mListView;

    public ExpertFilterPopupWindow(Context context, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_expert_filter,null));
        mListView = (ListView) getContentView().findViewById(R.id.list_view);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);

        setTouchable(true);
        setOutsideTouchable(true);

        // ARGB colour with alpha 0x7F (127 of 255) over black, so the screen behind is dimmed to
        // about half.
        setBackgroundDrawable(new ColorDrawable(0x7F000000));

        // Both dimensions match the parent, so the backdrop covers the whole window rather than
        // only the list.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Clicks that land on the root instead of a list row close the popup, so tapping the
        // dimmed area outside the list dismisses it.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Android 7.0 上手动计算位置，显示在锚点下方
     */
    @Override
    public void showAsDropDown(View view, int xOff, int yOff, int gravity) {
        // Matches API 24 exactly, not 25. The y value is the anchor's top within the window plus
        // its height plus yOff: an anchor at y=200 with height 48 and yOff 0 gives 248. xOff is
        // used as an absolute x, and gravity is not applied on this path.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int y = location[1] + view.getHeight() + yOff;
            showAtLocation(view, Gravity.NO_GRAVITY, xOff, y);
        } else {
            super.showAsDropDown(view, xOff, yOff, gravity);
        }
    }
}
