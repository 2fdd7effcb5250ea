/*
 * Shows each ItemStatusModel's text in a TextView styled by its status flag: green background with
 * the theme colour when true, grey background and grey text otherwise. The context passed to the
 * constructor supplies the colour resources.
 */
package com.peldenia.pt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.pt.R;
import com.peldenia.pt.model.ItemStatusModel;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<ItemStatusModel, BaseViewHolder> {

    private List<ItemStatusModel> list;
    private Context context;

    public HistoryAdapter(int layoutResId, @Nullable List<ItemStatusModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemStatusModel item) {
        TextView textView = helper.getView(R.id.item_health_dialog);
        textView.setText(item.getData());
        // Both branches set background and text colour, so a recycled view styled by an earlier
        // item is fully restyled; for example, an item with status false bound after one with true
        // turns grey again.
        if(!item.getStatus()){
            textView.setBackgroundResource(R.drawable.health_dialog_item_bg);
            textView.setTextColor(context.getResources().getColor(R.color.gray_c));
        }
        if(item.getStatus()){
            textView.setBackgroundResource(R.drawable.health_dialog_item_bg_green);
            textView.setTextColor(context.getResources().getColor(R.color.theme_color));
        }
    }
}
