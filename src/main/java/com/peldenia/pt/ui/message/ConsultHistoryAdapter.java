package com.peldenia.pt.ui.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrivia.android.library.fresco.BucketType;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entity.message.AdviceHistory;
import com.peldenia.pt.widgets.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

import java.util.ArrayList;

/**
 * List adapter for consultation history rows. Group consultations ("consultationgroup") use the
 * team portrait as placeholder; all others use the default avatar.
 */
public class ConsultHistoryAdapter extends AdapterBase<AdviceHistory> {
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_avatar)
            .showImageForEmptyUri(R.drawable.ic_default_avatar)
            .showImageOnFail(R.drawable.ic_default_avatar)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    DisplayImageOptions optionsTeam = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.team_potrait).showImageForEmptyUri(R.drawable.team_potrait)
            .showImageOnFail(R.drawable.team_potrait)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ConsultHistoryAdapter(Context context) {
        super(new ArrayList<AdviceHistory>(), context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows. Child views are looked up again on every call because no holder is
        // kept.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(
                    R.layout.message_history_list_item, parent, false);
        }

        CustomImageView image = (CustomImageView) convertView
                .findViewById(R.id.message_image);
        TextView doctor = (TextView) convertView
                .findViewById(R.id.message_doctor);
        TextView depart = (TextView) convertView
                .findViewById(R.id.message_department);
        TextView date = (TextView) convertView.findViewById(R.id.message_date);
        MessageTypeTextView type = (MessageTypeTextView) convertView.findViewById(R.id.message_type);
        TextView state = (TextView) convertView
                .findViewById(R.id.message_state);
        TextView count = (TextView) convertView
                .findViewById(R.id.message_count);
        AdviceHistory messageDoctor = getItemData(position);
        if (messageDoctor != null) {
            if (TextUtils.isEmpty(messageDoctor.getDoctorphoto())) {
                if (messageDoctor.getCatalogcode().equals("consultationgroup")) {
                    image.loadImageFromURL(BucketType.NONE, String.format("res:///%s", R.drawable.team_potrait), R.drawable.team_potrait);
                } else {
                    image.loadImageFromURL(BucketType.NONE, String.format("res:///%s", R.drawable.ic_default_avatar), R.drawable.ic_default_avatar);
                }

            } else {
                if (messageDoctor.getCatalogcode().equals("consultationgroup")) {
                    image.loadImageFromURL(messageDoctor.getDoctorphoto(), R.drawable.team_potrait);
                } else {
                    image.loadImageFromURL(messageDoctor.getDoctorphoto(), R.drawable.ic_default_avatar);
                }
            }
            doctor.setText(messageDoctor.getDoctorname());
            depart.setText(messageDoctor.getDept());
            date.setText(messageDoctor.getTime());
            type.setType(messageDoctor.getCatalogcode());
            // Status codes "0" through "4" map to labels. Any other value, including null, leaves
            // the text set for the row's previous item.
            if ("0".equals(messageDoctor.getServicestatus())) {
                state.setText("未开始");
            } else if ("1".equals(messageDoctor.getServicestatus())) {
                state.setText("进行中");
            } else if ("2".equals(messageDoctor.getServicestatus())) {
                state.setText("已完成");
            } else if ("3".equals(messageDoctor.getServicestatus())) {
                state.setText("已取消");
            } else if ("4".equals(messageDoctor.getServicestatus())) {
                state.setText("已退单");
            }
            messageDoctor.setUnreadcount(messageDoctor.getUnreadcount());
            // The badge is hidden at zero or below, and capped so that 100 or more shows "99+".
            if (messageDoctor.getUnreadcount() > 0) {
                count.setVisibility(View.VISIBLE);
                if (messageDoctor.getUnreadcount() > 99) {
                    count.setText("99+");
                } else {
                    count.setText("" + messageDoctor.getUnreadcount());
                }

            } else {
                count.setVisibility(View.GONE);
            }

        }

        return convertView;
    }
}
