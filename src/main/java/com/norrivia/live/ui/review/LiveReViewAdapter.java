/*
 * Supplies the rows of the review video list shown by ReViewMediaController, one row per
 * LiveReViewItem with its title and duration on two lines. It also keeps the selected row index,
 * which the controller reads and writes through its Adapter interface. Changing that index redraws
 * the list so that only the selected row takes the highlighted background.
 */
package com.norrivia.live.ui.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrivia.live.R;
import com.norrivia.live.entity.LiveReViewItem;
import com.norrivia.live.widget.media.ReViewMediaController;
import com.peldenia.base.AdapterBase;

import java.util.List;

public class LiveReViewAdapter extends AdapterBase<LiveReViewItem> implements ReViewMediaController.Adapter {

    /**
     * Index of the playing item; it starts at 0, so the first row is marked before any switch
     * happens.
     */
    private int mCurrentPosition = 0;

    protected LiveReViewAdapter(List<LiveReViewItem> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when the list passes one, and inflates a new row only otherwise.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_review_video_item, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(String.format("%s\n%s", getItem(position).getTitle(), getItem(position).getDuration()));
        if (mCurrentPosition == position) {
            textView.setBackgroundResource(R.drawable.bg_video_item_unable);
        } else {
            textView.setBackgroundResource(R.drawable.bg_video_item_enable);
        }
        return view;
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void setCurrentPosition(int index) {
        mCurrentPosition = index;
        notifyDataSetChanged();
    }
}
