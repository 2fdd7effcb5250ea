/*
 * Shows a dialog-styled screen that lists the user's patients for a doctor service order. From it
 * the user can pick a patient to commit the order, delete a patient or add a new one. The launch
 * extras go to an ImplPresenterSpecialOrder in initParam. The presenter then drives this activity
 * back through IViewSpecialOrder callbacks to fill the list, switch loading states, show dialogs
 * and open the payment, patient-info or chat screens. The patient list is fetched through
 * iPresenter.getPatient() on create, on a tap of the empty layout, and whenever an add or info
 * screen returns.
 */
package com.peldenia.pt.ui.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.user.Service;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.ui.doctor.adapter.PatientListAdapter;
import com.peldenia.pt.ui.doctor.presenter.IPresenterSpecialOrder;
import com.peldenia.pt.ui.doctor.presenter.ImplPresenterSpecialOrder;
import com.peldenia.pt.ui.doctor.view.IViewSpecialOrder;
import com.peldenia.pt.ui.healthy_file.BaseHealthInfoActivity;
import com.peldenia.pt.ui.login.InfoAddActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.utils.LogDebug;
import com.peldenia.pt.utils.OrderResultUtil;

import dt.peldenia.com.basemodule.base.BaseActivity;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.List;

/**
 * Description： 订单-对话框式Activity
 */
public class OrderEnableDialogActivity extends BaseActivity implements View.OnClickListener, IViewSpecialOrder {

    private String serviceid;
    /**
     * Assigned only in initParam, and dereferenced by loadData, refresh, initView and every click
     * path, so initParam must run before any of them.
     */
    private IPresenterSpecialOrder iPresenter;
    private EmptyLayout emptyLayout;
    private PatientListAdapter adapter;
    private TextView tvPromisedesc;

    /**
     * Request codes for startActivityForResult; onActivityResult reloads the patient list for
     * either one.
     */
    public static final int REQ_PATIENT_ADD = 100;
    private static final int REQ_PATIENT_INFO = 101;
    private AlertDialog mDeleteDialog;

    /**
     * Puts the service id and the three parcelable entities under the keys that initParam reads,
     * then plays the slide-up entry animation that onBackPressed reverses.
     */
    public static void startActivityById(Activity context, String serviceid, DoctorServiceDescriptionEntity descriptionEntity, DoctorServiceStatusResEntity statusEntity, Service service) {
        Intent intent = new Intent(context, OrderEnableDialogActivity.class);
        intent.putExtra("serviceid", serviceid);
        intent.putExtra("descriptionEntity", descriptionEntity);
        intent.putExtra("statusEntity", statusEntity);
        intent.putExtra("service", service);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.up_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the patient list through the presenter, which needs iPresenter already assigned
        // by initParam.
        loadData();
    }

    /**
     * An extra missing from the intent stays null and is still passed to the presenter, so the
     * presenter and setPromiseUI must accept null entities.
     */
    @Override
    protected void initParam() {
        DoctorServiceDescriptionEntity descriptionEntity = null;
        DoctorServiceStatusResEntity statusEntity = null;
        Service service = null;

        Intent intent = getIntent();
        if (intent != null) {
            serviceid = getIntent().getStringExtra("serviceid");
            descriptionEntity = intent.getParcelableExtra("descriptionEntity");
            statusEntity = intent.getParcelableExtra("statusEntity");
            service = intent.getParcelableExtra("service");
        }
        iPresenter = new ImplPresenterSpecialOrder(this);
        iPresenter.setDescriptionEntity(descriptionEntity);
        iPresenter.setStatusEntity(statusEntity);
        iPresenter.setService(service);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_enable_dialog);
        // Full width but only as tall as the content, which gives the window its dialog-like
        // shape.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // click_root is handled in onClick as a back press, so a tap there closes the screen with
        // the exit animation.
        findViewById(R.id.click_root).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        tvPromisedesc = (TextView) findViewById(R.id.tv_promise_desc);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Starts at type 4, the same state hideLoadingView sets; a tap on the layout retries the
        // load.
        emptyLayout.setType(4);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        adapter = new PatientListAdapter(OrderEnableDialogActivity.this);
        adapter.setOnItemClickListener(mItemClickListener);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Besides filling the promise text, this sets initialized, which enables the add-patient
        // button.
        setPromiseUI(iPresenter.getDescriptionEntity());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that this exit animation replaces the default transition of the
        // finishing activity.
        overridePendingTransition(R.anim.fade_in, R.anim.down_out);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.click_root:
                onBackPressed();
                break;
            case R.id.btn_add:
                addPatient();
                break;
            default:
                break;
        }
    }

    /**
     * A tap on a patient commits the order for that patient through the presenter; the delete
     * action only opens a confirmation, and the presenter deletes only when it is confirmed.
     */
    private PatientListAdapter.OnItemClickListener mItemClickListener = new PatientListAdapter.OnItemClickListener() {
        @Override
        public void onClick(Patient data) {
            commit(data);
        }

        @Override
        public void onDelete(final Patient data) {
            showDeletePatientDialog(data);
        }
    };

    private void deletePatient(Patient data) {
    }

    /**
     * Only the confirm button calls the presenter's deletePatient; cancel just dismisses the
     * dialog.
     */
    @Override
    public void showDeletePatientDialog(final Patient patient) {
        mDeleteDialog = new AlertDialog.Builder(this).setTitle("删除提醒").setMessage("\n确定删除此就诊人？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                iPresenter.deletePatient(patient);
                dialogInterface.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();
        mDeleteDialog.show();
    }

    @Override
    public void setPatientListUI(List<Patient> entityList) {
        adapter.setData(entityList);
    }

    /**
     * A null entity or a null promise description both produce empty text. initialized is set even
     * when the entity is null, so adding a patient works either way.
     */
    public void setPromiseUI(DoctorServiceDescriptionEntity descriptionEntity) {
        initialized = true;
        if (descriptionEntity == null) {
            tvPromisedesc.setText("");
        } else {
            String promisedesc = descriptionEntity.getPromisedesc() == null ? "" : descriptionEntity.getPromisedesc();
            tvPromisedesc.setText(promisedesc);
        }
    }

    @Override
    public void showLoadingView() {
        // The three loading states map to EmptyLayout types 2 (loading), 1 (error) and 4 (hidden),
        // and hidden is the initial type set in initView.
        emptyLayout.setType(2);
    }

    @Override
    public void showLoadingErrorView() {
        emptyLayout.setType(1);
    }

    @Override
    public void hideLoadingView() {
        emptyLayout.setType(4);
    }

    private Dialog mProgressDialog;

    @Override
    public void showProgressDialog(String content) {
        // Each call replaces mProgressDialog with a new dialog, so hideProgressDialog dismisses
        // only the most recent one.
        mProgressDialog = DialogUtils.progressIndeterminateDialog(this, content);
    }

    @Override
    public void hideProgressDialog() {
        DialogUtils.dismiss(mProgressDialog);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.makeTextOnceShow(this, msg);
    }

    @Override
    public void refresh() {
        iPresenter.getPatient();
    }

    @Override
    public void gotoPayActivity(String rid, Service service) {
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("orderType", "specialty");
        startActivity(intent);
        finish();
    }

    @Override
    public void gotoInfoAddActivity(Patient patient) {
        Intent intent = new Intent(this, InfoAddActivity.class);
        intent.putExtra("patient", patient);
        startActivityForResult(intent, REQ_PATIENT_INFO);
    }

    @Override
    public void gotoChatActivity(List<ConsultEntity> data) {
        if (null != data && data.size() > 0) {
            Intent intent = new Intent(this, ChatActivity.class);
            ConsultEntity patient = data.get(0);
            if (patient != null) {
                ToastUtils.makeTextOnceShow(this, String.format("%s医生正在为您提供咨询，马上进入...", patient.getDoctorname()));
            }
            LogDebug.d(patient.getSessionid() + ",getPatientname=" + patient.getPatientname() + ",getUserid=" + patient.getUserid() + ",getServicestatus=" + patient.getServicestatus());
            Bundle build = ChatActivity.buildArgs(patient, "chat");
            intent.putExtras(build);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void gotoChatActivity(String servicedetailid) {
        OrderResultUtil orderResultUtil = new OrderResultUtil(this);
        orderResultUtil.goToChatActivity(servicedetailid);
    }

    private boolean initialized;

    /**
     * Opens the health-info screen with flag false and waits for its result; the call is ignored
     * until setPromiseUI has set initialized.
     */
    private void addPatient() {
        if (initialized) {
            Intent intent = new Intent(this, BaseHealthInfoActivity.class);
            intent.putExtra("flag", false);
            startActivityForResult(intent, REQ_PATIENT_ADD);
        }
    }

    public void loadData() {
        iPresenter.getPatient();
    }

    private void commit(Patient patient) {
        iPresenter.commit(this, patient);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes reload the list whatever the resultCode is, so a cancelled add also triggers
        // a fetch.
        switch (requestCode) {
            case REQ_PATIENT_ADD:
                refresh();
                break;
            case REQ_PATIENT_INFO:
                refresh();
                break;
            default:
                break;
        }
    }
}
