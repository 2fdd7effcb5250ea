/*
 * Shows the roster for a consultation order, with patient name, service description, total price
 * and a doctor list, and lets the user pay for the order or cancel it. Data is fetched on every
 * onResume, so returning from the payment or patient screens refreshes it. Paying first creates an
 * order on the server, then opens the payment screen through a custom-scheme link that carries the
 * new order's rid. Cancelling asks for confirmation in a dialog, then asks the server to cancel
 * and closes this screen on success. Both requests show a progress dialog that is dismissed on
 * success or on error.
 */
package com.norrivia.android.consultation.pt.ui.entrust;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.PayDao;
import com.norrivia.android.consultation.pt.entities.ConsultationOrderInfoEntity;
import com.norrivia.android.consultation.pt.entities.Order;
import com.norrivia.android.consultation.pt.ui.entrust.adapter.DocListAdapter;
import com.norrivia.android.consultation.pt.ui.patient.ConsultationActivity;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.EmptyLayout;

import java.util.ArrayList;

public class ConsultationEntrustRosterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read in initData from the "SERVICEDETAIL_ID" extra, a different key from the one the preview
     * screen uses.
     */
    private String servicedetailid;

    public static void startActivityByParams(Context context, String servicedetailid) {
        Intent intent = new Intent(context, ConsultationEntrustRosterActivity.class);
        intent.putExtra("SERVICEDETAIL_ID", servicedetailid);
        context.startActivity(intent);
    }
    private TextView mTvConsultationPatientName;
    private RecyclerView mRvConsultationDoctorList;
    private TextView mTvConsultationTotalPrice;
    private Button mBtnConsultationPay;
    private EmptyLayout mEmptyLayout;
    private TextView mTvConsultationServiceExplanation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_entrust_roster);
        initData();
        initBar();
        initView();

    }

    /**
     * Loading happens here rather than in onCreate. onResume also follows onCreate, so this covers
     * the first display, and initView must already have created the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initData() {
        servicedetailid = getIntent().getStringExtra("SERVICEDETAIL_ID");
    }

    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("会诊名单确认");
        // Only the positive button calls cancelConsultation. Both buttons dismiss the prompt
        // first.
        bar.setMenu("取消会诊", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DialogUtils.showPromptDialog(ConsultationEntrustRosterActivity.this,
                        "取消会诊",
                        "是否确认取消本次会诊？\n委托费用不会退还",
                        "确定",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialogInterface, int i) {
                                VdsAgent.onClick(this, dialogInterface, i);
                                dialogInterface.dismiss();
                                cancelConsultation();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialogInterface, int i) {
                                VdsAgent.onClick(this, dialogInterface, i);
                                dialogInterface.dismiss();
                            }
                        }, true);

            }
        });
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    /**
     * The progress dialog is dismissed in onNext and onError, and onCompleted does nothing. The
     * screen finishes only after a successful response and stays open on error.
     */
    private void cancelConsultation() {
        final AlertDialog alertDialog = DialogUtils.progressIndeterminateDialog(ConsultationEntrustRosterActivity.this, false);
        addSubscription(PayDao.pcancelconsultation(servicedetailid).subscribe(new ResonseObserver<EmptyEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(EmptyEntity emptyEntity) {
                DialogUtils.dismiss(alertDialog);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtils.dismiss(alertDialog);
            }
        }));
    }

    private void initView() {
        mTvConsultationPatientName = (TextView) findViewById(R.id.tv_consultation_patient_name);
        mRvConsultationDoctorList = (RecyclerView) findViewById(R.id.rv_consultation_doctor_list);
        mTvConsultationTotalPrice = (TextView) findViewById(R.id.tv_consultation_total_price);
        mBtnConsultationPay = (Button) findViewById(R.id.btn_consultation_pay);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        mBtnConsultationPay.setOnClickListener(this);
        mTvConsultationPatientName.setOnClickListener(this);
        mTvConsultationServiceExplanation = (TextView) findViewById(R.id.tv_consultation_service_explanation);
        // Starts with an empty list so loadData can clear and fill it. Load-more is off because
        // the whole doctor list arrives in one response.
        docListAdapter = new DocListAdapter(new ArrayList<>());
        docListAdapter.setEnableLoadMore(false);
        mRvConsultationDoctorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvConsultationDoctorList.setHasFixedSize(false);
        mRvConsultationDoctorList.setAdapter(docListAdapter);


    }

    private DocListAdapter docListAdapter;

    /**
     * The list is cleared before each fetch because onNext appends with addData, so repeated
     * onResume calls would otherwise show duplicate doctors.
     */
    private void loadData() {
        docListAdapter.setNewData(new ArrayList<>());
        mEmptyLayout.setType(2);
        addSubscription(PayDao.pconsultationorderinfo(servicedetailid).subscribe(new ResonseObserver<ConsultationOrderInfoEntity>() {
            @Override
            public void onCompleted() {
                mEmptyLayout.setType(4);
            }

            @Override
            public void onNext(ConsultationOrderInfoEntity entity) {
                orderInfoEntity = entity;
                mTvConsultationPatientName.setText(entity.getPname());
                mTvConsultationServiceExplanation.setText(entity.getServicedesc());
                // A total price of "200" is shown as "合计: 200", and a null or empty price leaves
                // the label blank.
                mTvConsultationTotalPrice.setText(TextUtils.isEmpty(entity.getTotalprice()) ? "" : String.format("合计: %s", entity.getTotalprice()));
                if (entity.getDoctors() != null && entity.getDoctors().size() > 0) {
                    docListAdapter.addData(entity.getDoctors());
                    docListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mEmptyLayout.setType(1);
            }
        }));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.btn_consultation_pay) {
            pay();
        } else if (view.getId() == R.id.tv_consultation_patient_name) {
            startActivity(new Intent(view.getContext(), ConsultationActivity.class).putExtra("service_id", servicedetailid));
        }
    }

    /**
     * Kept as a field because the shared resonseObserver, not pay itself, dismisses it.
     */
    private Dialog mDialog;

    /**
     * Each tap creates a new progress dialog, replacing the field, and sends a new order request
     * with the same observer.
     */
    private void pay() {
        mDialog = DialogUtils.progressIndeterminateDialog(ConsultationEntrustRosterActivity.this);
        addSubscription(PayDao.porder(servicedetailid).subscribe(resonseObserver));
    }
    private ConsultationOrderInfoEntity orderInfoEntity;

    /**
     * One observer instance is reused for every pay request. It dismisses whichever dialog mDialog
     * holds at the time the response arrives.
     */
    private ResonseObserver<Order> resonseObserver = new ResonseObserver<Order>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Order order) {
            DialogUtils.dismiss(mDialog);
            gotoOrderPaymentActivity(order.getRid());
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            DialogUtils.dismiss(mDialog);
        }
    };

    private void gotoOrderPaymentActivity(String rid) {
        // For example, rid "A1" gives a link whose query is rid=A1&service_catalog=consultation.
        String urlPrefix = "norrivia://orderpayment?rid=%s&service_catalog=%s";
        String url = String.format(urlPrefix, rid, "consultation");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

}
