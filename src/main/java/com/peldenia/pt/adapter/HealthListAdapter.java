/*
 * Fills each Patient row with name, sex, age and relation text, and forces a full list refresh
 * whenever new data is set.
 */
package com.peldenia.pt.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.R;

import java.util.List;

public class HealthListAdapter extends BaseQuickAdapter<Patient, BaseViewHolder> {

    public HealthListAdapter(@LayoutRes int layoutResId, @Nullable List<Patient> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Patient item) {
        helper.setText(R.id.item_health_list_name, item.getName());

        helper.setText(R.id.item_health_list_sex, item.getSex());
        helper.setText(R.id.item_health_list_age,  item.getAge());

        helper.setText(R.id.item_health_list_relative, item.getRelationString());
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type keeps RecyclerView from handing one row's
        // recycled holder to a different position.
        return position;
    }

    @Override
    public void setNewData(@Nullable List<Patient> data) {
        super.setNewData(data);
        // Triggers a full rebind of every row after the list is replaced.
        notifyDataSetChanged();
    }
}
