/*
 * Feeds a ListView of live-room members, filling one reused member_item_manager row per PersonBean
 * with name, title, hospital and photo. Callers replace the rows with setData or append with
 * addData, and each of these asks the list to redraw. getCount, getItem and getView all read the
 * same mList, so a row's position always matches its index in that list.
 */
package com.norrivia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrivia.live.R;
import com.norrivia.live.entity.LiveMemberEntity;
import com.peldenia.image.AsyncCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberHeaderListViewtAdapter extends BaseAdapter {
    private Context context;
    private List<LiveMemberEntity.PersonBean> mList;


    public MemberHeaderListViewtAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<LiveMemberEntity.PersonBean>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so a later addData also appends into the
     * caller's list. A null argument clears whatever list is currently held, which may be one a
     * caller passed in earlier.
     */
    public void setData(List<LiveMemberEntity.PersonBean> mlist) {
        if (mlist != null) {
            this.mList = mlist;
        } else {
            this.mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and causes no redraw.
     */
    public void addData(List<LiveMemberEntity.PersonBean> mlist) {
        if (mlist != null) {
            mList.addAll(mlist);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when rows are
        // inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated only when ListView has no recycled row to offer; the holder is stored
        // in the row's tag so a reused row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.member_item_manager, null);
            holder = new ViewHolder();
            holder.avatar = (AsyncCircleImageView) convertView.findViewById(R.id.member_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.member_item_name);
            holder.title = (TextView) convertView.findViewById(R.id.member_item_title);
            holder.desc = (TextView) convertView.findViewById(R.id.member_item_hospital);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each text field falls back to an empty string so a recycled row never keeps the previous
        // member's text.
        LiveMemberEntity.PersonBean baseEntity = mList.get(position);
        if (baseEntity.getDoctorname() != null) {
            holder.name.setText(baseEntity.getDoctorname());
        } else {
            holder.name.setText("");
        }
        if (baseEntity.getDoctortitle() != null) {
            holder.title.setText(baseEntity.getDoctortitle());
        } else {
            holder.title.setText("");
        }
        if (baseEntity.getHospital() != null) {
            holder.desc.setText(baseEntity.getHospital());
        } else {
            holder.desc.setText("");
        }

        holder.avatar.loadImageFromURL(baseEntity.getPhoto());

        return convertView;
    }

    /**
     * Caches the four child views of one row so rebinding only sets their contents.
     */
    class ViewHolder {
        AsyncCircleImageView avatar;
        TextView name;
        TextView desc;
        TextView title;
    }
}
