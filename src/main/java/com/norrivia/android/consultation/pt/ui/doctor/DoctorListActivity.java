/*
 * Shows the doctors who can take an entrusted consultation and opens a doctor's detail screen when
 * one is tapped. onCreate wires the list, the pull-to-refresh gesture and the empty layout so that
 * each of them funnels into loadData. loadData subscribes to DoctorDao.doctorlist with the shared
 * mParams. Its observer replaces the adapter's data on success and settles the refresh spinner and
 * the empty layout when the request ends. The subscription is registered through addSubscription,
 * so BaseActivity cancels it when the activity is destroyed.
 */
package com.norrivia.android.consultation.pt.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.DraweeView;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.api.DoctorDao;
import com.norrivia.consulation.entities.Doctor;
import com.norrivia.consulation.entities.DoctorListParams;

import java.util.List;

/**
 * 委托医生会诊：可受托的医生列表，点一位进入医生详情
 */
public class DoctorListActivity extends BaseActivity {

    /**
     * Request parameters, sent as they are on every load; this class only passes them and never
     * changes them.
     */
    private final DoctorListParams mParams = new DoctorListParams();

    /**
     * The adapter starts with no data (null list); rows appear only after onNext hands it a list.
     */
    private final BaseQuickAdapter<Doctor, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<Doctor, BaseViewHolder>(R.layout.layout_consultation_doctor_item, null) {
                @Override
                protected void convert(BaseViewHolder helper, Doctor item) {
                    // Each row binds the avatar through Fresco, then writes the name, title,
                    // hospital, department and specialty text from the same Doctor.
                    FrescoImageLoader.displayImagePublic((DraweeView) helper.getView(R.id.image_avatar), item.getHeadphoto());
                    helper.setText(R.id.text_name, item.getName());
                    helper.setText(R.id.text_degree, item.getTitle());
                    helper.setText(R.id.text_hospital, item.getHospname());
                    helper.setText(R.id.text_department, item.getDeptname());
                    helper.setText(R.id.text_description, item.getGoodat());
                }
            };

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_doctor_list);
        Bar bar = new Bar(this);
        bar.setTitle("委托医生会诊");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes straight into the adapter's current data, so the doctor
                // tapped is the one bound to that row by the latest setNewData.
                Doctor doctor = mAdapter.getData().get(position);
                startActivity(new Intent(view.getContext(), DoctorActivity.class)
                        .putExtra("doctorid", doctor.getDoctorid()));
            }
        });
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Tapping the empty layout retries the same request, which is how the user recovers after
        // a failed load.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The empty layout is put in type 2 before the first request; onError later switches it to
        // type 1 and onCompleted dismisses it.
        mEmptyLayout.setType(2);
        loadData();
    }

    private void loadData() {
        // Each call adds a new subscription to the activity's composite, and all of them are
        // cancelled together in onDestroy.
        addSubscription(DoctorDao.doctorlist(mParams).subscribe(new ResonseObserver<List<Doctor>>() {
            @Override
            public void onError(Throwable e) {
                // super.onError logs the error and shows its toast (server message, token expiry
                // or network failure) before this screen updates its own views.
                super.onError(e);
                mSwipeRefreshLayout.setRefreshing(false);
                // In RxJava 1 onError and onCompleted exclude each other, so a failed load leaves
                // the empty layout visible and never dismisses it.
                mEmptyLayout.setType(1);
            }

            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
                // The empty layout is dismissed when the request completes, even when the returned
                // list is empty.
                mEmptyLayout.dismiss();
            }

            @Override
            public void onNext(List<Doctor> doctors) {
                // setNewData replaces the whole list rather than appending, so a refresh never
                // duplicates rows.
                mAdapter.setNewData(doctors);
            }
        }));
    }
}
