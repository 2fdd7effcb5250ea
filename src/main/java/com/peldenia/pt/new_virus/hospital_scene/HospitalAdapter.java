/*
 * Adapts a list of HospitalBean2 entries for a ListView, one row per hospital showing its name.
 * getItem returns the entry itself, so a click handler can read the hospital id. The list is held
 * by reference; changes need notifyDataSetChanged.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.new_virus.bean.HospitalBean;

import java.util.List;

/**
 * 就诊医院的选择列表, 每行一个医院名称。
 */
public class HospitalAdapter extends BaseAdapter {

    private Activity activity;
    private List<HospitalBean.HospitalBean2> list;

    public HospitalAdapter(Activity activity, List<HospitalBean.HospitalBean2> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; the name is set on every call, so a reused
        // row never shows a stale hospital.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hospital, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
