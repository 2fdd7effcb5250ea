/*
 * Binds each call record's start time, talk duration and price strings into a row view, one row
 * per item. The views are reused as the list scrolls.
 */
package com.peldenia.pt.ui.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entity.phone.PhonerecordsBean;

import java.util.List;

/**
 * 电话咨询订单详情中的通话记录：开始时间、通话时长、费用
 */
public class HistoryAdapter extends AdapterBase<PhonerecordsBean> {

    /**
     * The adapter starts with a null list. Rows appear once setData hands a list on to
     * setDataList.
     */
    public HistoryAdapter(Context context) {
        super(null, context);
    }

    public void setData(List<PhonerecordsBean> list) {
        setDataList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row its layout params
            // without attaching it. Later calls reuse convertView instead of inflating again.
            convertView = getLayoutInflater().inflate(R.layout.item_phone_history, parent, false);
        }
        PhonerecordsBean item = getItemData(position);
        ((TextView) obtainViewFromViewHolder(convertView, R.id.phone_history_start)).setText(item.getStarttime());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.phone_history_talk)).setText(item.getTalktime());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.phone_history_price)).setText(item.getPrice());
        return convertView;
    }
}
