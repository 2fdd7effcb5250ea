/*
 * Feeds a list of Clarity options into an adapter-backed list, one text row each. The entry whose
 * default code is positive is tinted with the theme colour, and every other entry is drawn in
 * white. Rows are recycled through convertView, so the colour is set on every bind.
 */
package com.norrivia.live.ui.part_a;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrivia.live.R;
import com.norrivia.live.entity.Clarity;

import java.util.ArrayList;

class ClarityGroupAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so the caller's list and this adapter share the same
     * entries.
     */
    private final ArrayList<Clarity> mClarities;

    public ClarityGroupAdapter(ArrayList<Clarity> clarities) {
        mClarities = clarities;
    }

    @Override
    public int getCount() {
        return mClarities.size();
    }

    @Override
    public Clarity getItem(int position) {
        return mClarities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with a Clarity if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled row; otherwise the passed-in view is reused as
        // is.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_clarity_item, parent, false);
        }
        TextView clarityName = (TextView) convertView.findViewById(R.id.clarity_name);
        Clarity clarity = getItem(position);
        // Both branches set a colour because a recycled row may still carry the highlight from its
        // previous item.
        if (clarity.getDefaultCode() > 0) {
            clarityName.setTextColor(clarityName.getResources().getColor(R.color.theme_color));
        } else {
            clarityName.setTextColor(Color.WHITE);
        }
        clarityName.setText(getItem(position).getName());
        return convertView;
    }
}
