/*
 * Shows the user's devices in a two-column grid, filled by one request to
 * ChildDao.querydevicelist(page). While the request runs, the loading view is shown. It is hidden
 * when the request completes or fails, and a failure shows the error view, whose retry hides it
 * and requests again. A successful reply replaces the whole device list and refreshes the adapter,
 * which reads the activity's devicelist field directly. Tapping a device opens its URL in
 * ShareWebViewActivity.
 */
package com.peldenia.pt.ui.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.ChildDao;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.entities.device.DeviceEntity;
import com.peldenia.pt.widgets.DividerGridItemDecoration;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的设备
 */
public class EquipmentActivity extends BaseActionBarActivity{

    /**
     * Nothing shown here changes this value, so every request asks for page 0.
     */
    private int page = 0;

    private RecyclerView rvEquipment;

    private EquipmentAdapter equipmentAdapter;

    /**
     * Replaced, not appended, on each successful reply. It starts empty, so the grid has no items
     * before data arrives.
     */
    private List<DeviceEntity> devicelist = new ArrayList<DeviceEntity>();

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_equipment, null);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        // The error view is hidden before requesting again, and requestServer then shows the
        // loading view.
        hideErrorView();
        requestServer();
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("我的设备");
        equipmentAdapter = new EquipmentAdapter();
        rvEquipment = (RecyclerView) findViewById(R.id.rv_equipment);
        // Two items per row.
        rvEquipment.setLayoutManager(new GridLayoutManager(this, 2));
        rvEquipment.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.listdivider));
        rvEquipment.setAdapter(equipmentAdapter);
        requestServer();
    }

    private void requestServer() {
        showLoadingView();
        // The subscription is handed to addSubscription.
        addSubscription(ChildDao.querydevicelist(page).subscribe(new ResonseObserver<List<DeviceEntity>>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onNext(List<DeviceEntity> deviceEntities) {
                rvEquipment.setVisibility(View.VISIBLE);
                // The adapter reads this field on every call, so swapping the reference and then
                // notifying is enough to show the new list.
                devicelist = deviceEntities;
                equipmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // The base observer sees the error first. The loading view is hidden here as well
                // as in onCompleted, so both paths clear it.
                super.onError(e);
                hideLoadingView();
                showErrorView();
            }
        }));
    }

    private class EquipmentHolder extends RecyclerView.ViewHolder {
        public LinearLayout llEquipment;
        public SimpleDraweeView ivEquipment;
        public TextView tvEquipmentName;

        public EquipmentHolder(View itemView) {
            super(itemView);
            llEquipment = (LinearLayout) itemView.findViewById(R.id.ll_equipment);
            ivEquipment = (SimpleDraweeView) itemView.findViewById(R.id.iv_equipment);
            tvEquipmentName = (TextView) itemView.findViewById(R.id.tv_equipment_name);
        }
    }

    private class EquipmentAdapter extends RecyclerView.Adapter<EquipmentHolder> {
        @Override
        public EquipmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EquipmentHolder(getLayoutInflater().inflate(R.layout.item_equipment, parent, false));
        }

        @Override
        public void onBindViewHolder(EquipmentHolder holder, int position) {
            // Final so the click listener can capture this row's device. The listener is replaced
            // on each bind, so a recycled row opens its current device.
            final DeviceEntity device = devicelist.get(position);
            holder.llEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ShareWebViewActivity.startWeb(EquipmentActivity.this, device.getUrl());
                }
            });
            holder.tvEquipmentName.setText(device.getName());
            // The image is decoded at about 100 by 100 dp to limit memory use for the grid
            // thumbnail.
            FrescoImageLoader.displayImagePublic(holder.ivEquipment, device.getImg(), ResizeOptionsUtils.createWithDP(EquipmentActivity.this, 100, 100));
        }

        @Override
        public int getItemCount() {
            return devicelist.size();
        }
    }

}
