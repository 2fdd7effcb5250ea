/*
 * Shows one appointment's details, fetched by id from NetHospitalDao. The id arrives as an Intent
 * extra set by startActivityByAppointId. onCreate builds the bar and the EmptyLayout, then
 * requestServer shows the loading state. When the entity arrives it fills the text views; on
 * failure it switches EmptyLayout to its error state, and a click on that layout runs
 * requestServer again.
 */
package com.peldenia.pt.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.peldenia.pt.R;
import com.peldenia.pt.api.NetHospitalDao;
import com.peldenia.pt.entities.appointment.MyAppointmentDetailEntity;

/**
 * 预约(挂号)详情
 */
public class AppointmentDetailActivity extends BaseActivity {
    /**
     * Extra key shared by startActivityByAppointId and onCreate; the id only arrives if both use
     * it.
     */
    private static final String APPOINT_ID = "appoint_id";

    private String appointId;
    private EmptyLayout mEmptyLayout;

    /**
     * Entry point for other screens, such as AppointmentListActivity; the id is passed to the
     * request as given.
     */
    public static void startActivityByAppointId(Context context, String appointId) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra(APPOINT_ID, appointId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        appointId = getIntent().getStringExtra(APPOINT_ID);
        Bar bar = new Bar(this);
        bar.setTitle("预约详情");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        // A click on the empty layout retries the request, which covers the error state it shows
        // after a failed load.
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestServer();
            }
        });
        requestServer();
    }

    private void requestServer() {
        // Covers the whole page until onNext dismisses it or onError replaces it with the error
        // state.
        mEmptyLayout.setType(EmptyLayout.NETWORK_LOADING);
        addSubscription(NetHospitalDao.getappointbyid(appointId).subscribe(new ResonseObserver<MyAppointmentDetailEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(MyAppointmentDetailEntity entity) {
                mEmptyLayout.dismiss();
                setText(R.id.tv_order_status, entity.getStatusname());
                // Name and card number share one view, separated by a space, as do the doctor name
                // and rank below.
                setText(R.id.patient_name, entity.getPatname() + " " + entity.getCardno());
                setText(R.id.hospital_name, entity.getHospitalname());
                setText(R.id.tv_department, entity.getDepname());
                setText(R.id.tv_doctor_name, entity.getDoctname() + " " + entity.getRankname());
                setText(R.id.tv_reg_clinic_type, entity.getTypename());
                setText(R.id.tv_reg_treatment_time, entity.getTimeregion());
                setText(R.id.tv_reg_address, entity.getTreatlocation());
                setText(R.id.tv_success_num, entity.getQueueno());
                setText(R.id.tv_reg_cost, entity.getFee());
                setText(R.id.tv_summary, entity.getRemark());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mEmptyLayout.setType(EmptyLayout.NETWORK_ERROR);
            }
        }));
    }

    /**
     * Expects every id passed in to be a TextView in activity_appointment_detail; any other view
     * type would throw ClassCastException.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
