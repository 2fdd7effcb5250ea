/*
 * Supplies expert rows, each with an avatar, name and degree, to a list view. Long lists are
 * collapsed to five rows until toggled. The collapse lives only in the row count, not in the
 * backing list, so toggle flips showAll and tells the view to recount.
 */
package com.norrivia.android.consultation.pt.ui.expert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.entities.Expert;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {

    private final ArrayList<Expert> mMembers = new ArrayList<>();
    private boolean showAll = false;

    @Override
    public int getCount() {
        // Lists of up to 5 always show in full, and from 6 members up the collapsed view shows 5.
        // Example: 8 members show 5 rows, or 8 after toggle, while 5 members show 5 rows either
        // way.
        return (showAll || mMembers.size() < 6) ? mMembers.size() : 5;
    }

    @Override
    public Expert getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the row's place in the list, not the expert.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and only a null convertView inflates a new row. Every
        // field is rebound below either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_expert_group_detial_doctor_member, parent, false);
        }

        SimpleDraweeView draweeView = (SimpleDraweeView) convertView.findViewById(R.id.image_avatar);
        Expert expert = getItem(position);
        // The avatar goes to the project's Fresco loader with a 48 by 48 dp resize for the view
        // plus a separate 300 by 300 ResizeOptions.
        FrescoImageLoader.displayImagePublic(draweeView, expert.getAvatar(),
                ResizeOptionsUtils.createWithDP(parent.getContext(), 48, 48), new ResizeOptions(300, 300));
        TextView textView = (TextView) convertView.findViewById(R.id.text_name);
        textView.setText(expert.getName());
        textView = (TextView) convertView.findViewById(R.id.text_degree);
        textView.setText(expert.getDegree());
        return convertView;
    }

    public void toggle() {
        showAll = !showAll;
        notifyDataSetChanged();
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * Returns the backing list itself, not a copy. Callers fill it directly and must call
     * notifyDataSetChanged afterwards for the row count to update.
     */
    public ArrayList<Expert> getMembers() {
        return mMembers;
    }
}
