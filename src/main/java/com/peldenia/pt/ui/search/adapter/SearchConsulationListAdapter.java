/*
 * Adapter for consultation search entries that inflates the expert group item layout for each row
 * and stores the shared click callback.
 */
package com.peldenia.pt.ui.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.search.categroy.SearchConsulationEntity;

import java.util.ArrayList;

public class SearchConsulationListAdapter extends BaseQuickAdapter<SearchConsulationEntity, BaseViewHolder> {
    private IDoctorListCallBack callback;

    /**
     * The list passed in becomes the adapter's data, and the callback is only stored here.
     */
    public SearchConsulationListAdapter(ArrayList<SearchConsulationEntity> searchDoctorEntities, IDoctorListCallBack callBack) {
        super(R.layout.layout_expert_group_item, searchDoctorEntities);
        callback = callBack;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SearchConsulationEntity consulationEntity) {
    }
}
