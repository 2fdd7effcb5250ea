/*
 * Adapter for the consultation service list. It inflates one item layout per row and hands the
 * row's holder to its ServiceViewModel, which decides what to bind.
 */
package com.norrivia.android.consultation.pt.ui.main.service;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.android.consultation.pt.R;

import java.util.List;

/**
 * 会诊服务列表：每行由它的 ServiceViewModel 绑定
 */
public class ServiceAdapter extends BaseQuickAdapter<ServiceViewModel, BaseViewHolder> {

    public ServiceAdapter(List<ServiceViewModel> data) {
        super(R.layout.layout_consultation_service_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceViewModel item) {
        // All binding is delegated, so rows with different view models can share this adapter.
        item.bind(holder);
    }
}
