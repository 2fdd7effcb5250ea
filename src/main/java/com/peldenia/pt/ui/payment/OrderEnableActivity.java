/*
 * Confirms an order for one doctor service before the user picks an appointment time. The service
 * arrives either as a serialized entity under the "service" extra or as an id under "rid";
 * initParam reads both. initView shows the entity directly or, failing that, fetches the service
 * by id and converts it. The next button forwards the service to OrderTimeActivity and does
 * nothing until a service is known.
 */
package com.peldenia.pt.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceEntity;

import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 功能:订单确认(医生的服务), 下一步选择预约时间并下单
 */
public class OrderEnableActivity extends BaseTextActionBarActivity {
    private DoctorServiceEntity service;
    private String rid;

    private TextView serviceName;
    private TextView doctorName;
    private TextView servicePrice;
    private TextView serviceDesc;

    /**
     * 按服务id打开(服务信息从服务器获取)
     */
    public static void startActivityById(Activity activity, String rid) {
        Intent intent = new Intent(activity, OrderEnableActivity.class);
        intent.putExtra("rid", rid);
        activity.startActivity(intent);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Either extra may be absent. initView prefers the entity and falls back to rid, and with
        // neither the page stays blank.
        service = (DoctorServiceEntity) getIntent().getSerializableExtra("service");
        rid = getIntent().getStringExtra("rid");
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_enable_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("订单确认");
        serviceName = (TextView) findViewById(R.id.order_enable_service);
        doctorName = (TextView) findViewById(R.id.order_enable_doctor);
        servicePrice = (TextView) findViewById(R.id.order_enable_price);
        serviceDesc = (TextView) findViewById(R.id.order_enable_desc);
        Button next = (Button) findViewById(R.id.order_enable_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // While the fetch is pending or after it fails, service is null and a tap is
                // ignored.
                if (service != null) {
                    Intent intent = new Intent(OrderEnableActivity.this, OrderTimeActivity.class);
                    intent.putExtra("service", service);
                    startActivity(intent);
                }
            }
        });
        if (service != null) {
            showService();
        } else if (!TextUtils.isEmpty(rid)) {
            getServiceDescription();
        }
    }

    private void showService() {
        serviceName.setText(service.getName());
        // A null title is dropped but the separating space stays: doctor "A" with no title shows
        // "A " with a trailing space. A null doctor name would show as "null".
        doctorName.setText(service.getDoctorname() + " " + (service.getTitle() == null ? "" : service.getTitle()));
        // The price is joined to the 元 suffix as it is, so a null price shows as "null元".
        servicePrice.setText(service.getPrice() + "元");
        serviceDesc.setText(service.getDescription());
    }

    /**
     * 服务说明(与医生的服务字段相同)
     */
    private void getServiceDescription() {
        showProgressDialog();
        addSubscription(OrderDao.servicedescriptionv2(rid).subscribe(new ResonseObserver<ResultResponse<DoctorServiceDescriptionEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
            }

            @Override
            public void onNext(ResultResponse<DoctorServiceDescriptionEntity> result) {
                removeProgressDialog();
                // The description entity is turned into a DoctorServiceEntity by a Gson round
                // trip, which copies fields whose JSON names match and leaves the rest unset;
                // after this the next button works.
                if ("000".equals(result.code) && result.t != null) {
                    Gson gson = new Gson();
                    service = gson.fromJson(gson.toJson(result.t), DoctorServiceEntity.class);
                    showService();
                } else {
                    ToastUtils.makeText(getApplicationContext(), result.msg);
                }
            }
        }));
    }
}
