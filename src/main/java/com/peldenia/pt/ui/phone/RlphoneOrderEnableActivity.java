/*
 * Shows an order screen for a timed phone consultation with one doctor service, then places the
 * order and sends the user to payment or to an existing order. onCreate reads the service id from
 * the intent, binds the views, picks a default patient from the local store or the network, and
 * loads the service description, which sets the unit price and the allowed minute range. The
 * chosen minute count, the patient and a typed phone number go into checkCommit, which confirms
 * the number in a dialog before submitting. A shared response observer then decides between
 * paying, warning about an unpaid order or opening the ongoing one.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.utils.CommonInputFilter;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.StringUtil;
import com.peldenia.pt.utils.StringUtils;
import com.peldenia.pt.widget.NumberButton;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.List;

/**
 * 极速电话
 */

public class RlphoneOrderEnableActivity extends BaseActivity {

    /**
     * Request code used both when launching the patient list and when building the result
     * dispatcher, so the two must stay equal.
     */
    private static final int REQUEST_PATIENT = 1023;

    private EmptyLayout mEmptyLayout;
    /**
     * Read from the intent extra "serviceid" in initParams; stays null if the extra is missing,
     * which blocks both loading and submitting.
     */
    private String serviceid;

    private CustomImageView avatar;
    private TextView doctorName;
    private TextView doctorDesc;
    private NumberButton numberButton;
    private TextView price;
    private TextView priceDesc;

    private View patientLayout;

    private TextView patientNameText;
    private TextView patientAgeText;
    private TextView patientSexText;
    /**
     * Stays null until a default patient is found or one is picked from the list; checkCommit
     * refuses to submit while it is null or has no rid.
     */
    private Patient patientEntity = null;                   //选择的就诊人

    private EditText etPhoneNumber;

    private TextView totalPrice;

    private Button commitBtn;

    /**
     * Zero until the service description loads, so any total shown before then is zero.
     */
    private double unitPrice;

    private PatientDao patientDao;
    /**
     * The three dialog fields keep the last dialog built by each show method so that its own
     * button handlers can dismiss it.
     */
    private AlertDialog mDialog;
    private AlertDialog mDetailDialog;
    private AlertDialog mPhoneDialog;
    /**
     * Kept after loading so the ongoing-order dialog can show the doctor's name; null if loading
     * failed or returned no payload.
     */
    private DoctorServiceDescriptionEntity entity;

    /**
     * Puts the id under the same "serviceid" key that initParams reads. FLAG_ACTIVITY_CLEAR_TOP
     * reuses an instance already in the task and clears the activities above it.
     */
    public static void startActivityById(Context context, String serviceid) {
        Intent intent = new Intent(context, RlphoneOrderEnableActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("serviceid", serviceid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rlphone_order_enable);
        initParams();
        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            serviceid = intent.getStringExtra("serviceid");
        }
    }

    private void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("极速电话");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                RlphoneOrderEnableActivity.this.onBackPressed();
            }
        });

        avatar = (CustomImageView) findViewById(R.id.doctor_avatar);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorDesc = (TextView) findViewById(R.id.doctor_desc);
        numberButton = (NumberButton) findViewById(R.id.number_btn);
        price = (TextView) findViewById(R.id.doctor_price);
        priceDesc = (TextView) findViewById(R.id.reserve_price_desc);

        patientLayout = findViewById(R.id.patient_layout);
        patientNameText = (TextView) findViewById(R.id.patient_name);
        patientAgeText = (TextView) findViewById(R.id.patient_age);
        patientSexText = (TextView) findViewById(R.id.patient_sex);

        etPhoneNumber = (EditText) findViewById(R.id.patient_phone_number);

        totalPrice = (TextView) findViewById(R.id.total_price);

        commitBtn = (Button) findViewById(R.id.btn_commit);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        TextView textView = (TextView) findViewById(R.id.tv_phone_readme);
        textView.setText(getResources().getString(R.string.phone_realtime_readme));
        patientLayout.setOnClickListener(mPatientLayoutClickListener);

        // CommonInputFilter is set up with 4 as its only argument.
        etPhoneNumber.setFilters(new InputFilter[]{new CommonInputFilter(4)});

        //button监听事件
        commitBtn.setOnClickListener(mCommitListener);
        numberButton.setNumberChangeListener(mNumberChangerListener);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);

        // Runs before loadData, so the patient fields may fill in from the local store before the
        // service request returns.
        setDefaultPatient();    //设置默认的就诊人
        loadData();             //初始化加载数据
    }

    /**
     * 加载服务数据包
     *
     * @param entity
     */
    private void setContentUI(DoctorServiceDescriptionEntity entity) {
        if (entity == null) {
            return;
        }
        this.entity = entity;
        // Both fields must be numeric strings when present, because valueOf throws on anything
        // else; an empty value becomes 0.
        int minutes = TextUtils.isEmpty(entity.getMinutes()) ? 0 : Integer.valueOf(entity.getMinutes());
        unitPrice = TextUtils.isEmpty(entity.getActualprice()) ? 0 : Double.valueOf(entity.getActualprice());
        avatar.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
        doctorName.setText(entity.getDoctorname());
        doctorDesc.setText(entity.getTitle());
        // For example, minutes "10" gives the text "最低购买10分钟" and lets the number button run from
        // 10 to 99.
        priceDesc.setText(String.format("最低购买%s分钟", minutes));
        numberButton.setRange(minutes, 99);
        price.setText(entity.getPricedesc());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without an id no request is made: the empty layout is set to type 1 and a toast is
        // shown.
        if (TextUtils.isEmpty(serviceid)) {
            mEmptyLayout.setType(1);
            ToastUtils.makeTextOnceShow(this, "serviceid null");
            return;
        }
        // Type 2 is set while the request runs. Success with code "000" sets type 4, and an error
        // or any other code sets type 1.
        mEmptyLayout.setType(2);
        addSubscription(OrderDao.servicedescriptionv2(serviceid)
                .subscribe(new ResonseObserver<ResultResponse<DoctorServiceDescriptionEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mEmptyLayout.setType(1);
                    }

                    @Override
                    public void onNext(ResultResponse<DoctorServiceDescriptionEntity> entityResultResponse) {
                        if ("000".equals(entityResultResponse.code)) {
                            // setContentUI ignores a null payload, yet the layout still switches
                            // to type 4.
                            setContentUI(entityResultResponse.t);
                            mEmptyLayout.setType(4);
                        } else {
                            mEmptyLayout.setType(1);
                        }
                    }
                }));
    }

    private void setDefaultPatient() {
        if (patientDao == null) {
            patientDao = new PatientDao(this);
        }
        // Reads the stored patients of the current user, so a user must already be logged in here.
        List<Patient> patientEntities = patientDao.queryAll(UserManager.getInstance().getUser().getUserid());
        if (patientEntities == null || patientEntities.size() <= 0) {
            getPatient();
        } else {
            // The local entry is used only if its name, sex and birthday are all filled in;
            // otherwise the list is fetched from the network.
            if (TextUtils.isEmpty(patientEntities.get(0).getName()) || TextUtils.isEmpty(patientEntities.get(0).getSex()) || TextUtils.isEmpty(patientEntities.get(0).getBirthday())) {
                //本地存储的就诊人信息不全
                getPatient();
            } else {
                setPatient(patientEntities.get(0));
            }
        }
    }

    /**
     * 网络默认就诊人信息
     */
    private void getPatient() {
        addSubscription(GuidanceDao.pmypatients().subscribe(new ResonseObserver<List<Patient>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<Patient> entities) {
                if (entities != null && entities.size() > 0) {
                    // Uses the first patient whose isself is "1". If there is none, patientEntity
                    // stays null and the user must pick one by hand.
                    for (Patient patient : entities) {
                        if ("1".equals(patient.getIsself())) {
                            setPatient(patient);
                            break;
                        }
                    }
                }
            }
        }));
    }

    /**
     * Fills the same three labels as resultReceiver.onResultOk, which formats the age with
     * String.format instead of concatenation.
     */
    private void setPatient(Patient patient) {
        this.patientEntity = patient;
        patientNameText.setText(patientEntity.getName());
        patientAgeText.setText(patient.getAge() + "岁");
        patientSexText.setText(patient.getSex());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on. The dispatcher was built with REQUEST_PATIENT and
        // PatientListActivity's parser, and it reports to resultReceiver.
        patientListActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    public ActivityResultDispatcher<Patient,Void,Void> patientListActivityResultDispatcher = new ActivityResultDispatcher<>(REQUEST_PATIENT,PatientListActivity.RESULT_PARSER);

    /**
     * Java runs all field initializers before the constructor body whatever their position in the
     * class, so resultReceiver is already set when it is registered here.
     */
    public RlphoneOrderEnableActivity() {
        patientListActivityResultDispatcher.setReceiver(resultReceiver);
    }

    private IActivityResultReceiver<Patient,Void,Void> resultReceiver = new IActivityResultReceiver<Patient, Void, Void>() {
        @Override
        public void onResultUser(Void aVoid) {

        }

        @Override
        public void onResultOk(Patient etPatient) {
            // A null patient leaves the earlier choice in place.
            if (etPatient != null) {
                RlphoneOrderEnableActivity.this.patientEntity = etPatient;
                patientNameText.setText(patientEntity.getName());
                patientAgeText.setText(String.format("%s岁", patientEntity.getAge()));
                patientSexText.setText(patientEntity.getSex());
            }
        }

        @Override
        public void onResultCanceled(Void aVoid) {
        }
    };

    private NumberButton.OnNumberChangeListener mNumberChangerListener = new NumberButton.OnNumberChangeListener() {
        @Override
        public void numberChange(int number) {
            // Recomputes the total from unitPrice on each change. For example, unitPrice 2.5 and
            // 10 minutes pass 25.0 to formatPrice, and the result is styled with an 18sp and a
            // 12sp size along with "元".
            totalPrice.setText(StringUtils.formatString("", StringUtils.formatPrice(unitPrice * number) + "", "元", DensityUtil.sp2px(getApplicationContext(), 18), DensityUtil.sp2px(getApplicationContext(), 12)));
        }
    };

    /**
     * 选择就诊人
     */
    private View.OnClickListener mPatientLayoutClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Copies this activity's own intent extras, including serviceid, onto the
            // selection-mode patient list intent, and expects the result under REQUEST_PATIENT.
            Intent intent = PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(), PatientListActivity.Type.SELECTION).putExtras(getIntent());
            startActivityForResult(intent, REQUEST_PATIENT);
        }
    };

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Tapping the empty layout retries the service request, with the same missing-id
            // check.
            loadData();
        }
    };

    private View.OnClickListener mCommitListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            checkCommit();
        }
    };

    /**
     * The checks run in a fixed order (service id, then a patient with an rid, then the phone
     * format), and only the first failure is shown as a toast.
     */
    private void checkCommit() {
        int minute = numberButton.getNumber();
        String phone = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(serviceid)) {
            ToastUtils.makeTextOnceShow(RlphoneOrderEnableActivity.this, "服务不存在!");
            return;
        }
        if (patientEntity == null || TextUtils.isEmpty(patientEntity.getRid())) {
            ToastUtils.makeTextOnceShow(RlphoneOrderEnableActivity.this, "请选择就诊人!");
            return;
        }
        if (!StringUtil.isPhoneRegular(phone)) {
            ToastUtils.makeTextOnceShow(RlphoneOrderEnableActivity.this, "请填写正确的电话号码!");
            return;
        }

        String patientid = patientEntity.getRid();
        // The minute count comes from the number button, so it is at least the service's minimum
        // once the range has been set.
        showPhoneDialog(serviceid, patientid, Integer.toString(minute), phone);
    }

    private void showPhoneDialog(final String doctorserviceid, final String patientid, final String minute, final String phone) {
        String blank = " ";
        // Groups the number 3-4-4 for reading; for example "12345678901" becomes "123 4567 8901".
        // The phone must have at least 11 characters, or substring throws.
        String msg = phone.substring(0, 3) + blank + phone.substring(3, 7) + blank + phone.substring(7, 11);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请确认接听号码");
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mPhoneDialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mPhoneDialog.dismiss();
                // Shows a progress dialog that the observer closes in both onNext and onError.
                DialogUtils.progressIndeterminateDialog(RlphoneOrderEnableActivity.this);    //显示加载框
                // Every submission uses the same observer field, so its result handling does not
                // depend on which confirmation started it.
                addSubscription(PhoneDao.generateoncallorder(doctorserviceid, patientid, minute, phone).subscribe(observer));
            }
        });
        mPhoneDialog = builder.create();
        mPhoneDialog.show();
    }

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
        public void onNext(ResultResponse<OrderPhoneResult> orderPhoneResultResultResponse) {
            // An order counts as created only when the code is "000" and a payload is present;
            // otherwise the server's msg is shown as a toast.
            if ("000".equals(orderPhoneResultResultResponse.code) && orderPhoneResultResultResponse.t != null) {
                if ("1037".equals(orderPhoneResultResultResponse.t.getBussinesscode())) {   // 有未支付的订单提示，否则直接去支付
                    // With business code "1037", existsorderstatus "0" offers payment for the
                    // returned rid. Any other status opens the ongoing-order prompt for that rid.
                    if ("0".equals(orderPhoneResultResultResponse.t.getExistsorderstatus())) {
                        showPayDialog(orderPhoneResultResultResponse.t.getRid());
                    } else {
                        // Falls back to an empty name when the service entity or its doctor name
                        // is missing.
                        String name = entity != null && entity.getDoctorname() != null ? entity.getDoctorname() : "";
                        showDetailDialog(orderPhoneResultResultResponse.t.getRid(), name);
                    }
                } else {
                    // Any other business code goes straight to payment for the returned rid.
                    gotoPay(orderPhoneResultResultResponse.t.getRid());
                }
            } else {
                ToastUtils.makeTextOnceShow(RlphoneOrderEnableActivity.this, orderPhoneResultResultResponse.msg);
            }
            // Runs after any branch, so the progress dialog closes even when a new dialog or
            // screen has just opened.
            DialogUtils.dismiss();
        }
    };

    /**
     * 直接去支付
     *
     * @param orderid
     */
    private void gotoPay(String orderid) {
        // 进入订单支付页面
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        // The payment screen gets the order id as "rid" and "oncall" as "orderType".
        intent.putExtra("rid", orderid);
        intent.putExtra("orderType", "oncall");
        startActivity(intent);
        // Finishing here means pressing back on the payment screen does not return to this form.
        finish();
    }

    /**
     * 存在未支付的订单，提示用户是否去支付
     *
     * @param orderid
     */
    private void showPayDialog(final String orderid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("订单提醒");
        builder.setMessage("您还有未支付的订单，是否去支付？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mDialog.dismiss();
            }
        });
        builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mDialog.dismiss();
                // Pays the existing order returned by the server, not a new one.
                gotoPay(orderid);
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 当前已经有正在进行的订单，提示用户进入咨询
     *
     * @param orderid
     */
    private void showDetailDialog(final String orderid, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("订单提醒");
        builder.setMessage(name + "正在为您提供咨询，无需再次购买此服务！");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mDetailDialog.dismiss();
            }
        });
        builder.setPositiveButton("进入咨询", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mDetailDialog.dismiss();
                // Opens the detail screen of the ongoing order. Unlike gotoPay, this activity is
                // not finished.
                RlphoneOrderDetailActivity.startActivityById(RlphoneOrderEnableActivity.this, orderid);
            }
        });
        mDetailDialog = builder.create();
        mDetailDialog.show();
    }
}
