/*
 * Drives the patient-side order page for a scheduled phone consultation. It reads a service id
 * from the launching intent, loads the doctor's service description to fill the header and price,
 * and preselects a patient from the local database or from the server. The patient row and the
 * condition row each open another activity for a result, and onActivityResult stores those results
 * in patientEntity and detail. checkCommit validates that shared state together with the typed
 * phone number. A passing check shows a confirmation dialog with the number split into groups, and
 * confirming uploads images and submits the order. The response then goes straight to payment or
 * first asks about an existing unpaid order.
 */
package com.peldenia.pt.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityResultReceiver;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.api.GuidanceDao;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.api.PhoneDao;
import com.peldenia.pt.db.PatientDao;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entity.phone.OrderPhoneResult;
import com.peldenia.pt.entity.phone.PhoneConditionDesc;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.utils.CommonInputFilter;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.StringUtil;
import com.peldenia.pt.utils.StringUtils;
import com.peldenia.pt.widget.ProcessView;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.utils.InputMethodUtils;

import java.util.List;

/**
 * @desc 患者端预约通话提交订单页面
 */
public class ReservePhoneOrderEnableActivity extends BaseActivity {
    /**
     * Request codes 1023 and 1024 differ by one, so onActivityResult can tell the
     * patient-selection result from the condition-edit result.
     */
    private final static int REQ_PATIENT = 0x400 - 1;
    private final static int REQ_EDIT = 0x400;

    /**
     * Created lazily in setDefaultPatient the first time it is needed.
     */
    private PatientDao patientDao;
    private EmptyLayout mEmptyLayout;
    /**
     * Unpaid-order dialog from showPayDialog. Its buttons dismiss it through this field, which is
     * reassigned each time the dialog is built.
     */
    private AlertDialog mDialog;
    /**
     * Number-confirmation dialog from showPhoneDialog. Its buttons close it through this field.
     */
    private AlertDialog mPhoneDialog;

    /**
     * Takes focus in clearFocuse so the phone field gives it up before another page opens.
     */
    private View focuse;
    private CustomImageView avatar;
    private TextView doctorName;
    private TextView doctorDesc;
    private TextView price;
    private TextView totalPrice;

    private View patientLayout;
    private TextView patientNameText;
    private TextView patientAgeText;
    private TextView patientSexText;

    private View detailLayout;
    private TextView detailText;
    private EditText etPhoneNumber;
    private Button commitBtn;

    /**
     * Stays null until setPatient or a selection result sets it. checkCommit refuses to submit
     * while it is null or has no rid.
     */
    private Patient patientEntity = null;
    /**
     * Starts empty, so getConditiondesc may return null. checkCommit treats that null as an empty
     * string.
     */
    private PhoneConditionDesc detail = new PhoneConditionDesc();

    private String serviceid; //服务id
    /**
     * True until the first edit result with data comes back. It is passed to the edit page on
     * every launch.
     */
    private boolean isFirst = true;

    public static void startActivityById(Context context,String serviceId) {
        Intent intent = new Intent(context,ReservePhoneOrderEnableActivity.class);
        // With CLEAR_TOP, if this page is already in the task, the activities above it are
        // removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("serviceid",serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_phone_order_enable);

        // initParams must run first, because loadData (called from initView) reads serviceid and
        // returns early when it is empty.
        initParams();
        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        if(intent != null){
            serviceid = intent.getStringExtra("serviceid");
        }
    }

    private void initView() {

        Bar bar = new Bar(this);
        // Tapping the toolbar's navigation icon behaves like the system Back key.
        bar.setTitle("预约电话");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);

        ProcessView processView = (ProcessView)findViewById(R.id.process_view);
        processView.add("提交订单",true);
        processView.add("预约通话");
        processView.add("预约成功");
        processView.add("订单完成");

        focuse = findViewById(R.id.focuse);

        avatar = (CustomImageView) findViewById(R.id.doctor_avatar);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorDesc = (TextView) findViewById(R.id.doctor_desc);
        price = (TextView) findViewById(R.id.doctor_price);
        totalPrice = (TextView) findViewById(R.id.total_price);

        patientLayout = findViewById(R.id.patient_layout);
        detailLayout = findViewById(R.id.detail_layout);
        patientNameText = (TextView) findViewById(R.id.patient_name);
        patientAgeText = (TextView) findViewById(R.id.patient_age);
        patientSexText = (TextView) findViewById(R.id.patient_sex);

        etPhoneNumber = (EditText) findViewById(R.id.patient_phone_number);

        detailText = (TextView) findViewById(R.id.tv_detail);

        commitBtn = (Button) findViewById(R.id.btn_commit);

        TextView tvReadme = (TextView) findViewById(R.id.tv_phone_readme);
        tvReadme.setText(getResources().getString(R.string.phone_reserve_readme));

        patientLayout.setOnClickListener(mPatientLayoutClickListener);
        detailLayout.setOnClickListener(mDetailLayoutClickListener);

        etPhoneNumber.setFilters(new InputFilter[]{new CommonInputFilter(4)});
        commitBtn.setOnClickListener(mCommitListener);

        // Patient preselection and the service request start together, and neither waits for the
        // other.
        setDefaultPatient();
        loadData();
    }

    private void clearFocuse() {
        focuse.requestFocus();
    }

    //医生头部信息ui
    private void setContentUI(DoctorServiceDescriptionEntity entity){
        if(entity != null){
            // Also redraws the condition text from the current detail, so an edit made before the
            // service data arrived is still shown.
            setPhotoDetailUI( detail );
            avatar.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
            doctorName.setText(entity.getDoctorname());
            doctorDesc.setText(entity.getTitle());
            price.setText(entity.getPricedesc());
            // The total price is formatted with two sizes, 18sp and 12sp, converted to pixels for
            // this screen.
            totalPrice.setText(StringUtils.formatString("", StringUtils.formatPrice(entity.getActualprice())+"", "元", DensityUtil.sp2px(this, 18), DensityUtil.sp2px(this, 12)));
        }

    }

    //病情描述ui
    private void setPhotoDetailUI( PhoneConditionDesc entity) {
        // A null entity or an empty description clears the text view rather than leaving an old
        // value.
        String desc = "";
        if (entity != null && !TextUtils.isEmpty(entity.getConditiondesc())) {
            desc = entity.getConditiondesc();
        }
        detailText.setText(desc);
    }

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the empty layout retries the service request, for example after a failure
            // has set it to type 1.
            loadData();
        }
    };

    //医生详情接口
    private void loadData() {
        // Without a service id no request is made, and the layout is set to type 1.
        if (TextUtils.isEmpty(serviceid)) {
            mEmptyLayout.setType(1);
            ToastUtils.makeTextOnceShow(this,"serviceid null");
            return;
        }
        // Type 2 is set before the request. The callbacks below replace it with 4 on code "000",
        // or with 1 otherwise.
        mEmptyLayout.setType(2);

        addSubscription(OrderDao.servicedescriptionv2(serviceid).subscribe(new ResonseObserver<ResultResponse<DoctorServiceDescriptionEntity>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After super's error handling, the layout moves to type 1 so a tap can retry.
                mEmptyLayout.setType(1);
            }

            @Override
            public void onNext(ResultResponse<DoctorServiceDescriptionEntity> descriptionEntityResultResponse) {
                if ("000".equals(descriptionEntityResultResponse.code)) {
                    setContentUI(descriptionEntityResultResponse.t);
                    mEmptyLayout.setType(4);
                }else{
                    mEmptyLayout.setType(1);
                }
            }
        }));
    }

    private void setDefaultPatient() {
        if (patientDao == null) {
            patientDao = new PatientDao(this);
        }
        // Only the first stored patient of the current user is considered for preselection.
        List<Patient> patientlist = patientDao.queryAll(UserManager.getInstance().getUser().getUserid());
        if (patientlist!=null && patientlist.size()>0){
            // A local entry missing its name, sex or birthday is not used, and the server list is
            // fetched instead.
            if (TextUtils.isEmpty(patientlist.get(0).getName())
                    || TextUtils.isEmpty(patientlist.get(0).getSex())
                    || TextUtils.isEmpty(patientlist.get(0).getBirthday())){
                getPatient();
            }else{
                setPatient(patientlist.get(0));
            }
        }else{
            getPatient();
        }
    }

    private void getPatient(){
        addSubscription(GuidanceDao.pmypatients().subscribe(new ResonseObserver<List<Patient>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<Patient> patients) {
                // If the list is empty or has no self entry, no patient is set and the user must
                // pick one.
                if (patients!=null && patients.size()>0){
                    for (Patient patient:patients){
                        // "1" marks the user's own patient entry
                        if ("1".equals(patient.getIsself())){
                            setPatient(patient);
                            break;
                        }
                    }
                }
            }
        }));
    }
    //设置当前选择的患者信息
    private void setPatient(Patient patient){
        // Uses the same display as onResultOk, so age 30 shows as "30岁" through either path.
        patientEntity = patient;
        patientNameText.setText(patientEntity.getName());
        patientAgeText.setText(patientEntity.getAge() + "岁");
        patientSexText.setText(patientEntity.getSex());
    }

    private View.OnClickListener mDetailLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodUtils.hideSoftInput(ReservePhoneOrderEnableActivity.this);
            clearFocuse();
            // Passes the current detail so editing continues from it. It also passes isFirst,
            // which turns false after the first edit result.
            ReservePhoneEditActivity.startActivityNoSave(ReservePhoneOrderEnableActivity.this, detail, REQ_EDIT, isFirst);
        }
    };

    private View.OnClickListener mPatientLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodUtils.hideSoftInput(ReservePhoneOrderEnableActivity.this);
            clearFocuse();
            // putExtras copies this page's launch extras, serviceid included, into the selection
            // intent.
            Intent intent = PatientListActivity.INTENT_PROVIDER
                    .provideIntent(v.getContext(), PatientListActivity.Type.SELECTION)
                    .putExtras(getIntent());
            startActivityForResult(intent, REQ_PATIENT);
        }
    };
    /**
     * Handles only REQ_PATIENT results. It parses them with PatientListActivity's parser and hands
     * them to the receiver linked below.
     */
    public ActivityResultDispatcher<Patient, Void, Void> patientListActivityResultDispatcher =
            new ActivityResultDispatcher<>(REQ_PATIENT, PatientListActivity.RESULT_PARSER);

    private IActivityResultReceiver<Patient, Void, Void> resultReceiver = new IActivityResultReceiver<Patient, Void, Void>() {
        @Override
        public void onResultOk(Patient entry) {
            // A null parsed patient leaves the earlier selection in place.
            if (null != entry) {
                patientEntity = entry;
                patientNameText.setText(patientEntity.getName());
                patientAgeText.setText(String.format("%s岁", patientEntity.getAge()));
                patientSexText.setText(patientEntity.getSex());
            }
        }

        @Override
        public void onResultCanceled(Void result) {

        }

        @Override
        public void onResultUser(Void result) {
        }
    };

    {
        // This instance initializer runs after the two field initializers above it, so both
        // objects exist when they are linked. It also runs before any result can arrive.
        patientListActivityResultDispatcher.setReceiver(resultReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the dispatcher first. The switch below handles only condition
        // edits.
        patientListActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT:
                    if (data != null) {
                        // isFirst turns false on any RESULT_OK edit result that carries data, even
                        // one without a detail extra.
                        isFirst = false;
                        PhoneConditionDesc entry = data.getParcelableExtra("detail");
                        // A missing extra keeps the previous detail, which is still redrawn.
                        if (entry != null) {
                            detail = entry;
                        }
                        setPhotoDetailUI(detail);
                    }
                    break;
            }
        }
    }

    private View.OnClickListener mCommitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkCommit();
        }
    };

    private void checkCommit() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // service id, patient rid, phone number, then description.
        String mobile = etPhoneNumber.getText().toString();

        String suggestContent;
        if (TextUtils.isEmpty(serviceid)) {
            ToastUtils.makeTextOnceShow(this, "服务不存在!");
            return;
        } else if (patientEntity == null || TextUtils.isEmpty(patientEntity.getRid())) {
            ToastUtils.makeTextOnceShow(this, "请选择就诊人!");
            return;
        } else if (!(StringUtil.isPhoneRegular(mobile))) {
            ToastUtils.makeTextOnceShow(this, "请填写正确的电话号码!");
            return;
        }
        if(detail.getConditiondesc() == null){
            suggestContent = "";
        }else {
            suggestContent = detail.getConditiondesc();
        }
        if (TextUtils.isEmpty(suggestContent)) {
            ToastUtils.makeTextOnceShow(this, "请简要填写病情");
            return;
        } else if (suggestContent.length() > 200) {
            ToastUtils.makeTextOnceShow(this, "请简要填写病情（不超过200字）");
            return;
        }

        String patientid = patientEntity.getRid();

        // Nothing is sent here. The request starts only after the user confirms the number in the
        // dialog.
        showPhoneDialog(serviceid, patientid, mobile);
    }

    private void showPhoneDialog(final String doctorserviceid, final String patientid, final String mobile){

        // Needs at least 11 characters, or substring throws. For example, 12345678901 becomes "123
        // 4567 8901".
        String mobileStr = mobile.substring(0,3) + " " + mobile.substring(3,7) + " " + mobile.substring(7,11);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请确认接听号码");
        builder.setMessage(mobileStr);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPhoneDialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPhoneDialog.dismiss();
                // The progress dialog stays up until the observer's onNext or onError dismisses
                // it.
                DialogUtils.progressIndeterminateDialog( ReservePhoneOrderEnableActivity.this);
                // Sends the description, images and getNetworkcount value that detail holds when
                // the user confirms, not when the checks ran.
                addSubscription(PhoneDao.uploadImageAndcommitReserveOrder(ReservePhoneOrderEnableActivity.this, doctorserviceid, patientid, detail.getConditiondesc(), mobile, detail.getImages(), detail.getNetworkcount())
                        .subscribe(observer));
            }
        });
        mPhoneDialog = builder.create();
        mPhoneDialog.show();
    }

    /**
     * Shared by every submission. Both onNext and onError close the progress dialog; onCompleted
     * does nothing.
     */
    private ResonseObserver observer = new ResonseObserver<ResultResponse<OrderPhoneResult>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            DialogUtils.dismiss();
        }

        @Override
        public void onNext(ResultResponse<OrderPhoneResult> parseDataObjectToObservable) {
            // 判断返回码
            if ("000".equals(parseDataObjectToObservable.code)
                    && parseDataObjectToObservable.t != null) {
                // 判断是否有未支付的订单
                if ("1073".equals(parseDataObjectToObservable.t.getBussinesscode())
                        && "0".equals(parseDataObjectToObservable.t.getExistsorderstatus())) {
                    // Goes to payment for the returned rid only if the user chooses to. Otherwise
                    // the user stays on this page.
                    showPayDialog(parseDataObjectToObservable.t.getRid());
                } else {
                    // Any other successful response with a payload goes straight to payment with
                    // the returned rid.
                    gotoPay(parseDataObjectToObservable.t.getRid());
                }
            } else {
                // A response without code "000" or without a payload shows the server's msg and
                // does not navigate.
                ToastUtils.makeTextOnceShow(ReservePhoneOrderEnableActivity.this, parseDataObjectToObservable.msg);
            }
            DialogUtils.dismiss();
        }
    };

    private void gotoPay(String orderid) {
        InputMethodUtils.hideSoftInput(ReservePhoneOrderEnableActivity.this);
        clearFocuse();
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("rid", orderid);
        intent.putExtra("orderType", "reservationCall");

        startActivity(intent);
        // finish removes this page, so Back from payment does not return to the filled-in form.
        finish();
    }

    private void showPayDialog(final String orderid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("订单提醒");
        builder.setMessage("您还有未支付的订单，是否去支付？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });
        builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
                // The dialog is closed before leaving, because gotoPay finishes this activity.
                gotoPay(orderid);
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }

}
