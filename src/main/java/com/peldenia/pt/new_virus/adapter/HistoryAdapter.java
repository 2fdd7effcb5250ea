/*
 * Backs a ListView of past tests, one row per HistoryBean, showing the name, the detection time
 * and the review state; tapping a row opens a result screen with that test's sessionId. The list
 * is held by reference, so the caller must call notifyDataSetChanged after changing it. Rows are
 * recycled through convertView, so every text and the listener are set again on each call.
 */
package com.peldenia.pt.new_virus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.new_virus.HivResultActivity;
import com.peldenia.pt.new_virus.ResultDetailsActivity;
import com.peldenia.pt.new_virus.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 历史检测列表: 姓名、检测时间、审核状态; 点击一项查看结果 (status "2" 是 HIV, 其余是新冠/结核的结果页)。
 */
public class HistoryAdapter extends BaseAdapter {

    private Activity activity;
    private List<HistoryBean> list;
    /**
     * One value for all rows: "2" opens HivResultActivity, and any other value, null included,
     * opens ResultDetailsActivity.
     */
    private String status;

    public HistoryAdapter(Activity activity, List<HistoryBean> list, String status) {
        this.activity = activity;
        this.list = list;
        this.status = status;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_history_test, parent, false);
        }
        final HistoryBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bean.getDetectionTime())));
        String result = bean.getReCheckResult();
        ((TextView) convertView.findViewById(R.id.tv_result)).setText("2".equals(result) || "4".equals(result) ? "待审核" : "已审核");
        // A fresh listener replaces the one from the row's earlier use, so a recycled row opens
        // its current bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> screen = "2".equals(status) ? HivResultActivity.class : ResultDetailsActivity.class;
                activity.startActivity(new Intent(activity, screen).putExtra("sessionId", bean.getSessionId()));
            }
        });
        return convertView;
    }
}
