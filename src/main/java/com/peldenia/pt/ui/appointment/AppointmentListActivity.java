/*
 * Lists the user's appointments in pages of 15 in a RecyclerView, fetching further pages from
 * NetHospitalDao as the adapter asks for more, and opens AppointmentDetailActivity for a tapped
 * item. pageNo is the only paging state. requestServer always asks for that page, onNext advances
 * it only after a full page, and a click on the EmptyLayout resets it to 1 for a fresh load.
 * Loading and error states of the first page show in the EmptyLayout, while those of later pages
 * show in the adapter's load-more footer.
 */
package com.peldenia.pt.ui.appointment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.peldenia.pt.R;
import com.peldenia.pt.api.NetHospitalDao;
import com.peldenia.pt.entities.appointment.MyAppointmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约(挂号)列表, 每页15条
 */
public class AppointmentListActivity extends BaseActivity {
    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 15;

    private EmptyLayout mEmptyLayout;
    private BaseQuickAdapter<MyAppointmentItem, BaseViewHolder> adapter;
    /**
     * Next page to request, starting at 1.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        Bar bar = new Bar(this);
        bar.setTitle("我的预约");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Restarts from the first page, so onNext replaces the list instead of appending
                // to it.
                pageNo = 1;
                requestServer();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<MyAppointmentItem, BaseViewHolder>(R.layout.item_my_appointment, new ArrayList<MyAppointmentItem>()) {
            @Override
            protected void convert(BaseViewHolder helper, MyAppointmentItem item) {
                helper.setText(R.id.tv_doctor_name, item.getDoctname());
                helper.setText(R.id.tv_department, item.getHospitalname() + " " + item.getDepname());
                helper.setText(R.id.tv_reg_treatment_time, item.getTimeregion());
                helper.setText(R.id.tv_order_status, item.getStatusname());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Reads the appointment id from the adapter's item at the clicked position.
                AppointmentDetailActivity.startActivityByAppointId(view.getContext(), adapter.getItem(position).getAppointid());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestServer();
            }
        });
        list.setAdapter(adapter);
        requestServer();
    }

    private void requestServer() {
        // Only the first page covers the screen while loading; later pages rely on the adapter's
        // load-more view.
        if (pageNo == 1) {
            mEmptyLayout.setType(EmptyLayout.NETWORK_LOADING);
        }
        addSubscription(NetHospitalDao.getappointlist(pageNo).subscribe(new ResonseObserver<List<MyAppointmentItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<MyAppointmentItem> items) {
                if (pageNo == 1) {
                    adapter.setNewData(items);
                } else {
                    adapter.addData(items);
                }
                // Checks the whole list, not just this reply, so an empty later page does not
                // bring back the no-data view.
                if (adapter.getData().isEmpty()) {
                    mEmptyLayout.setType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.dismiss();
                }
                // Example: 15 items on page 1 move pageNo to 2 and allow another load. Then 7
                // items on page 2 give 22 in all and end loading, leaving pageNo at 2.
                if (items.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    pageNo++;
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // pageNo is not advanced on failure, so retrying load-more asks for the same page
                // again.
                if (pageNo == 1) {
                    mEmptyLayout.setType(EmptyLayout.NETWORK_ERROR);
                } else {
                    adapter.loadMoreFail();
                }
            }
        }));
    }
}
