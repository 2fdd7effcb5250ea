/*
 * Shows a doctor's bookable slots for one date and lets the user pick one to confirm a
 * registration. The doctor, hospital and date come in through startActivityByType's extras;
 * onCreate reads them, builds the views, then calls requestServer. requestServer loads a
 * RegisterDoctorDateEntity and hands it to setContentUI, which keeps the entity so the slot-click
 * handler can pass it to ConfirmRegisterNewActivity together with the clicked slot and the
 * hospital id. The empty layout shows the load state and retries the request when tapped.
 */
package com.peldenia.pt.ui.hospitalregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.peldenia.pt.R;
import com.peldenia.pt.api.NetHospitalDao;
import com.peldenia.pt.ui.hospitalregister.adapter.RegisterInfoAdapter;
import com.peldenia.pt.ui.hospitalregister.model.RegisterDoctorDateEntity;

import java.util.ArrayList;

/**
 * 医生挂号: 医生某天排班的号源列表, 选择号源后进入确认挂号
 */
public class DoctorRegisterDateTableNewActivity extends BaseActivity {
    private static final String DOCTOR_ID = "doctor_id";
    private static final String HOSPITAL_ID = "hospital_id";
    private static final String REGISTER_DATE = "register_date";

    private String doctorId;
    private String hospitalId;
    private String registerDate;

    private SimpleDraweeView ivDoctorPhoto;
    private TextView tvDoctorName, tvDoctorTitle, tvHospitalName, tvDepartment;
    private EmptyLayout mEmptyLayout;
    private RegisterInfoAdapter adapter;
    private RegisterDoctorDateEntity mRegisterDoctorDateEntity;

    /**
     * registerDate may be null; requestServer checks only the doctor and hospital ids before it
     * sends a request.
     */
    public static void startActivityByType(Context context, String doctorId, String hospitalId, String registerDate) {
        Intent intent = new Intent(context, DoctorRegisterDateTableNewActivity.class);
        intent.putExtra(DOCTOR_ID, doctorId);
        intent.putExtra(HOSPITAL_ID, hospitalId);
        intent.putExtra(REGISTER_DATE, registerDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_register_date_table_new);
        doctorId = getIntent().getStringExtra(DOCTOR_ID);
        hospitalId = getIntent().getStringExtra(HOSPITAL_ID);
        registerDate = getIntent().getStringExtra(REGISTER_DATE);
        Bar bar = new Bar(this);
        bar.setTitle("医生挂号");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        initView();
        // Must follow initView, because requestServer uses mEmptyLayout and its response fills the
        // adapter.
        requestServer();
    }

    private void initView() {
        ivDoctorPhoto = (SimpleDraweeView) findViewById(R.id.iv_doctor_photo);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        tvHospitalName = (TextView) findViewById(R.id.hospital_name);
        tvDepartment = (TextView) findViewById(R.id.tv_department);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the empty or error layout runs the same request again.
                requestServer();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows appear only after setContentUI swaps in the list from the server.
        adapter = new RegisterInfoAdapter(R.layout.item_doctor_register_info, new ArrayList<RegisterDoctorDateEntity.ItemBean>());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // mRegisterDoctorDateEntity is set in the same call that fills the rows, so it is
                // non-null whenever a row can be clicked.
                ConfirmRegisterNewActivity.startActivityByType(view.getContext(), mRegisterDoctorDateEntity,
                        adapter.getItem(position), hospitalId);
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * 请求医生当天排班的号源
     */
    private void requestServer() {
        // State 2 is set before the id check, so with a missing doctor or hospital id the screen
        // stays in that state and nothing is requested.
        mEmptyLayout.setType(2);
        if (TextUtils.isEmpty(doctorId) || TextUtils.isEmpty(hospitalId)) {
            return;
        }
        addSubscription(NetHospitalDao.getregisterdoct(registerDate, doctorId, hospitalId).subscribe(new ResonseObserver<RegisterDoctorDateEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(RegisterDoctorDateEntity entity) {
                // A response hides the empty layout even if the entity is null; setContentUI then
                // leaves the views unchanged.
                mEmptyLayout.dismiss();
                setContentUI(entity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Once super has handled the error, state 1 is shown, and a tap on it retries
                // through the listener set in initView.
                mEmptyLayout.setType(1);
            }
        }));
    }

    private void setContentUI(RegisterDoctorDateEntity entity) {
        if (entity == null) {
            return;
        }
        mRegisterDoctorDateEntity = entity;
        FrescoImageLoader.displayImagePublic(ivDoctorPhoto, entity.getPhoto(), ResizeOptionsUtils.createWithDP(this, 48, 48));
        tvDoctorName.setText(entity.getDoctname());
        tvDoctorTitle.setText(entity.getRankname());
        tvHospitalName.setText(entity.getHospitalname());
        tvDepartment.setText(entity.getDepname());
        // A missing slot list becomes an empty one, so setNewData clears the old rows instead of
        // receiving null.
        adapter.setNewData(entity.getItem() == null ? new ArrayList<RegisterDoctorDateEntity.ItemBean>() : entity.getItem());
    }
}
