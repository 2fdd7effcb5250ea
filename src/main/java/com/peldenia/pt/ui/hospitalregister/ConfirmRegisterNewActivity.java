/*
 * Shows a booking confirmation screen for a hospital registration and submits the booking. Input
 * arrives in one of two ways: as a view intent whose "entity" query parameter holds JSON, or as
 * serializable extras placed by startActivityByType. initData sets flag to record which path was
 * taken, and initView fills the doctor, time and cost views from whichever set of fields is
 * populated. Creation also starts two requests, one for the patient's medical cards and one for
 * hospital warning text. Confirming needs a card, then either creates an order or locks a schedule
 * slot, and the returned order id opens the payment screen, whose result can close this one.
 */
package com.peldenia.pt.ui.hospitalregister;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.api.NetHospitalDao;
import com.peldenia.pt.entities.hospitalregister.ConfirmRegFromWebEntity;
import com.peldenia.pt.entities.hospitalregister.HospitalEntity;
import com.peldenia.pt.entities.hospitalregister.MedicalCardInfo;
import com.peldenia.pt.entities.hospitalregister.RegDoctorDateEntity;
import com.peldenia.pt.entities.hospitalregister.RegisterOrderEntity;
import com.peldenia.pt.ui.hospitalregister.model.LockEnd;
import com.peldenia.pt.ui.hospitalregister.model.LockSchemaModel;
import com.peldenia.pt.ui.hospitalregister.model.RegisterDoctorDateEntity;
import com.peldenia.pt.ui.order.OrderActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.request.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfirmRegisterNewActivity extends BaseActivity {
    /**
     * Extra keys written by startActivityByType and read back by initData on the extras path.
     */
    private static final String DATE_INFO = "date_info";
    private static final String DATE_STR = "date_str";
    private static final String HOSPITAL_ID = "hospital_id";
    /**
     * Passed to startActivityForResult in pay and matched again in onActivityResult.
     */
    private static final int REQ_CODE_PAY = 1;

    /**
     * Doctor and schedule data from the extras path; stays null on the web path, so code that
     * reads it must check flag or null first.
     */
    private RegisterDoctorDateEntity registerDoctorDateEntity;

    /**
     * Slot chosen on the extras path; it supplies the order number, times, amount and address.
     */
    private RegisterDoctorDateEntity.ItemBean item;
    /**
     * True only when initData parsed a non-null entity from a view intent; initInterface and
     * commitRegisterInfo branch on it.
     */
    private boolean flag = false;//判断是否从网页过来的
    /**
     * Built by initData on the web path; holds the date and a one-element list of slot data.
     */
    private RegDoctorDateEntity.ItemBean itemBean;
    private RegDoctorDateEntity regDoctorDateEntity ;
    private String hospitalId; // 医院 ID
    /**
     * Set to true only by showMedicalCardInfo and never reset; the confirm button refuses to
     * submit while it is false.
     */
    private boolean hasMedicalCard = false; // 是否有就诊卡
    /**
     * Replaced either by the first entry of the card list response or by query parameters of a
     * later view intent in onNewIntent.
     */
    private MedicalCardInfo medicalCardInfo = null; // 获取到的就诊卡数据

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.box_header)
    LinearLayout boxHeader;
    @BindView(R.id.photo)
    SimpleDraweeView photo;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.doctor_title)
    TextView doctorTitle;
    @BindView(R.id.hospital_name)
    TextView hospitalName;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_reg_clinic_type)
    TextView tvRegClinicType;
    @BindView(R.id.tv_reg_treatment_time)
    TextView tvRegTreatmentTime;
    @BindView(R.id.tv_reg_cost)
    TextView tvRegCost;
    @BindView(R.id.tv_reg_address)
    TextView tvRegAddress;
    @BindView(R.id.tv_treatment_card)
    TextView tvTreatmentCard;
    @BindView(R.id.treat_time_arrow)
    ImageView treatTimeArrow;
    @BindView(R.id.treat_time_view)
    LinearLayout treatTimeView;
    @BindView(R.id.ll_treatment_card)
    LinearLayout llTreatmentCard;
    @BindView(R.id.tv_treatment_card_title)
    TextView tvTreatmentCardTitle;
    @BindView(R.id.tv_confirm_hospital_hint)
    TextView tvConfirmHospitalHint;
    @BindView(R.id.ll_confirm_hospital_hint)
    LinearLayout llConfirmHospitalHint;
    @BindView(R.id.btn_confirm_hospital_register)
    Button btnConfirmHospitalRegister;
    @BindView(R.id.tv_confirm_hospital_tips)
    TextView tvConfirmHospitalTips;
    /**
     * Set by initInterface on the web path to the single slot entry; commitRegisterInfo requires
     * it to be non-null before creating an order.
     */
    private RegDoctorDateEntity.ItemBean.DataBean selectInfo;


    /**
     * The two entity objects travel as extras and are read back with getSerializableExtra, so they
     * must be Serializable.
     */
    public static void startActivityByType(Context context, RegisterDoctorDateEntity registerDoctorDateEntity, RegisterDoctorDateEntity.ItemBean item, String hospitalId) {
        Intent intent = new Intent(context, ConfirmRegisterNewActivity.class);
        intent.putExtra(DATE_INFO, registerDoctorDateEntity);
        intent.putExtra(DATE_STR, item);
        intent.putExtra(HOSPITAL_ID, hospitalId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_register_new);
        // Views are bound before initView runs, because initView and the request callbacks write
        // to them; initData must run first because initView reads the fields it fills.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A view intent delivered to the running screen carries rowid, patientname and cardno
        // query parameters; an absent parameter yields null, and a null card number later sends
        // commitRegisterInfo to its "信息不完整" toast.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null) {
            Uri uri = intent.getData();
            medicalCardInfo = new MedicalCardInfo();
            medicalCardInfo.setRowid(uri.getQueryParameter("rowid"));
            medicalCardInfo.setPatientname(uri.getQueryParameter("patientname"));
            medicalCardInfo.setCardno(uri.getQueryParameter("cardno"));
            showMedicalCardInfo();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A resultCode of -1 is Activity.RESULT_OK; the screen closes only when the payment screen
        // returns a "data" extra of "1" or "0", and any other value keeps it open.
        if (resultCode == -1 && requestCode == REQ_CODE_PAY) {
            if (data != null) {
                if (data.getStringExtra("data").equals("1") || data.getStringExtra("data").equals("0")) {
                    finish();
                }
            }
        }

    }

    /**
     * 接收传递过来的信息
     */
    private void initData() {

        // Web path: malformed JSON throws a RuntimeException, which is treated like a missing
        // entity. In that case flag stays false and every entity field stays null, so
        // initInterface leaves the views untouched.
        if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            ConfirmRegFromWebEntity confirmRegFromWebEntity = null;
            if (uri != null) {
                String entity = uri.getQueryParameter("entity");
                if (!TextUtils.isEmpty(entity)) {
                    try {
                        confirmRegFromWebEntity = GsonUtil.jsonToBean(entity, ConfirmRegFromWebEntity.class);
                    } catch (RuntimeException e) {
                        confirmRegFromWebEntity = null;
                    }
                }
            }
            if (confirmRegFromWebEntity == null) {
                flag = false;
                return;
            }
            // Copies the web entity into the same structures the extras path would fill, so later
            // code can read one shape.
            regDoctorDateEntity = new RegDoctorDateEntity();

            regDoctorDateEntity.setPhoto(confirmRegFromWebEntity.getPhoto());
            regDoctorDateEntity.setDepname(confirmRegFromWebEntity.getDepname());
            regDoctorDateEntity.setDoctname(confirmRegFromWebEntity.getDoctname());
            regDoctorDateEntity.setDoctorid(confirmRegFromWebEntity.getDoctorid());
            regDoctorDateEntity.setHospitalname(confirmRegFromWebEntity.getHospitalname());

            List<RegDoctorDateEntity.ItemBean.DataBean> list = new ArrayList();

            RegDoctorDateEntity.ItemBean.DataBean dataBean = new RegDoctorDateEntity.ItemBean.DataBean();
            dataBean.setRegfee(confirmRegFromWebEntity.getRegfee());
            dataBean.setTimeregion(confirmRegFromWebEntity.getTimeregion());
            dataBean.setTypeid(confirmRegFromWebEntity.getTypeid());
            dataBean.setTypename(confirmRegFromWebEntity.getTypename());
            dataBean.setRegid(confirmRegFromWebEntity.getRegid());
            list.add(dataBean);
            // A null or empty date becomes "" here, which initInterface later shows as "未选择".
            itemBean = new RegDoctorDateEntity.ItemBean(TextUtils.isEmpty(confirmRegFromWebEntity.getDate()) ? "" : confirmRegFromWebEntity.getDate(), list);

            // The hospital id is normalised to "" here; on the extras path it may stay null if the
            // extra was missing.
            hospitalId = TextUtils.isEmpty(confirmRegFromWebEntity.getHospitalId()) ? "" : confirmRegFromWebEntity.getHospitalId(); // 医院 ID
            flag = true;
        } else {
            registerDoctorDateEntity = (RegisterDoctorDateEntity) getIntent().getSerializableExtra(DATE_INFO);
            item = (RegisterDoctorDateEntity.ItemBean) getIntent().getSerializableExtra(DATE_STR);
            hospitalId = getIntent().getStringExtra(HOSPITAL_ID); // 医院 ID
            flag = false;
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        Spannable wordtoSpan = new SpannableString(getResources().getString(R.string.treatment_card_title));
        // Colours the characters at indices 6 to 9 (end exclusive) of the title; the string
        // resource must be at least 10 characters long or setSpan throws
        // IndexOutOfBoundsException.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f5521e")), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTreatmentCardTitle.setText(wordtoSpan);
        // Views are filled first; the card request and the hint request are then started and
        // finish independently of each other.
        initInterface();
        requestTreatmentInfo();
        loadConfirmHospitalHint();

    }

    @OnClick({R.id.ll_treatment_card, R.id.btn_confirm_hospital_register,R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ll_treatment_card:
                // Opens the card page from a string resource in a web view with sharing turned
                // off.
                WebViewConfig config = new WebViewConfig().setUrl(view.getResources().getString(R.string.net_hospital_choice_card))
                        .setNeedShare(false);
                ShareWebViewActivity.startWeb(view.getContext(), config);
                break;
            case R.id.btn_confirm_hospital_register:
                // A card must already be shown, either from the card list response or from
                // onNewIntent, before anything is submitted.
                if (!hasMedicalCard) {
                    ToastUtils.makeTextOnceShow(view.getContext(), "请选择就诊卡信息");
                } else {
                    commitRegisterInfo();
                }
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initInterface() {
        // Proceeds either when the extras path has all three values, or when the web path has at
        // least one slot entry; otherwise every view keeps its layout default.
        if ((registerDoctorDateEntity != null && item != null && hospitalId != null) || (regDoctorDateEntity != null && itemBean != null&&itemBean.getData()!=null&&itemBean.getData().size()>0)) {
           if(!flag) {
               FrescoImageLoader.displayImagePublic(photo, registerDoctorDateEntity.getPhoto(), ResizeOptionsUtils.createWithDP(this, 62, 62));
               doctorName.setText(registerDoctorDateEntity.getDoctname());
               doctorTitle.setText(registerDoctorDateEntity.getRankname());
               hospitalName.setText(registerDoctorDateEntity.getHospitalname());
               tvDepartment.setText(TextUtils.isEmpty(registerDoctorDateEntity.getDepname()) ? "未选择" : registerDoctorDateEntity.getDepname());
               tvRegClinicType.setText(TextUtils.isEmpty(item.getDeptName()) ? "未选择" : item.getDeptName());
               String treatmentTime = item.getBeginTime() + "-" + item.getEndTime();
               tvRegTreatmentTime.setText(TextUtils.isEmpty(treatmentTime.trim()) ? "未选择" : treatmentTime);
               // For example, an amount of "15" is shown as "15元".
               tvRegCost.setText(TextUtils.isEmpty(item.getAmount()) ? "未选择" : String.format("%s元", item.getAmount()));
               // The address view keeps its layout text when the address is empty.
               if (!item.getDeptAddress().equals("")) {
                   tvRegAddress.setText(item.getDeptAddress());
               }
           }else{
               Log.e("---------"+getPackageName(),"从网页过来");
               // Only the first entry is used; initData always puts exactly one entry into the
               // list.
               selectInfo =itemBean.getData().get(0);//一个子数据
               // The web path shows only the date followed by a space; an empty date trims to
               // empty and shows "未选择".
               String   treatmentTime=itemBean.getDay()+" ";
               FrescoImageLoader.displayImagePublic(photo, regDoctorDateEntity.getPhoto(), ResizeOptionsUtils.createWithDP(this, 62, 62));

               doctorName.setText(regDoctorDateEntity.getDoctname());
               doctorTitle.setText(regDoctorDateEntity.getRankname());
               hospitalName.setText(regDoctorDateEntity.getHospitalname());
               tvDepartment.setText(TextUtils.isEmpty(regDoctorDateEntity.getDepname()) ? "未选择" : regDoctorDateEntity.getDepname());
               // The type name is shown only when typeid is a substring of "12". For example,
               // typeid "2" gives the name followed by "门诊", while typeid "3" gives "门诊" alone.
               tvRegClinicType.setText(String.format("%s门诊", selectInfo.getTypeid() != null && "12".contains(selectInfo.getTypeid()) ? selectInfo.getTypename() : ""));  //看是否是12的type
               tvRegTreatmentTime.setText(TextUtils.isEmpty(treatmentTime.trim()) ? "未选择" : treatmentTime);
               tvRegCost.setText(TextUtils.isEmpty(selectInfo.getRegfee()) ? "未选择" : String.format("%s元", selectInfo. getRegfee()));
           }
        }
    }

    private void loadConfirmHospitalHint() {
        // The progress dialog is dismissed in both onCompleted and onError, so it closes whether
        // the request succeeds or fails.
        final AlertDialog alertDialog = DialogUtils.progressIndeterminateDialog(this, true);
        addSubscription(NetHospitalDao.getHospitalInfo(hospitalId)
                .subscribe(new ResonseObserver<HospitalEntity>() {
                    @Override
                    public void onCompleted() {
                        DialogUtils.dismiss(alertDialog);
                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);
                        DialogUtils.dismiss(alertDialog);
                    }

                    @Override
                    public void onNext(HospitalEntity hospitalEntity) {
                        // A non-empty warning is shown together with two fixed notices appended
                        // after it; the hint container is made visible whenever either text is
                        // shown.
                        if(hospitalEntity!=null&&!TextUtils.isEmpty(hospitalEntity.getRegisteWarn())){

                            tvConfirmHospitalHint.setVisibility(View.VISIBLE);
                            llConfirmHospitalHint.setVisibility(View.VISIBLE);

                            tvConfirmHospitalHint.setText(hospitalEntity.getRegisteWarn()+"\n*三个月内，如出现三次挂号成功未看诊，未来三个月，您将不能使用线上挂号\n" +
                                    "**请您在15分钟内支付订单，超时订单会自动取消，号源会自动释放");
                        }else{
                            tvConfirmHospitalHint.setVisibility(View.GONE);
                        }
                        // Emergency tips depend on registerDoctorDateEntity, which is null on the
                        // web path, so there they are always hidden.
                        if(hospitalEntity != null && registerDoctorDateEntity != null && "急诊科".equals(registerDoctorDateEntity.getDepname())) {
                            tvConfirmHospitalTips.setText(hospitalEntity.getEmergencyRemark());
                            llConfirmHospitalHint.setVisibility(View.VISIBLE);
                            tvConfirmHospitalTips.setVisibility(View.VISIBLE);
                        }else {
                            tvConfirmHospitalTips.setVisibility(View.GONE);
                        }

                    }
                }));
    }

    /**
     * 提交订单
     */
    private void commitRegisterInfo() {


        // hasMedicalCard is true only after showMedicalCardInfo has dereferenced medicalCardInfo,
        // so the card object is non-null here. Only its card number still needs checking.
        if (flag && selectInfo != null && !TextUtils.isEmpty(hospitalId) && medicalCardInfo.getCardno() != null) {
            // 从网页过来的没有排班和序号，按所选号源下单
            final AlertDialog dialog = DialogUtils.progressIndeterminateDialog(this, true);

            // The web path has no schedule id or order number, so the order is created from the
            // date, hospital, doctor, card and the slot's id, fee and time region.
            addSubscription(NetHospitalDao.createregorder(itemBean.getDay(), hospitalId, regDoctorDateEntity.getDoctorid(), medicalCardInfo.getCardno(),
                    selectInfo.getRegid(), selectInfo.getRegfee(), selectInfo.getTimeregion()).subscribe(new ResonseObserver<ResultResponse<RegisterOrderEntity>>() {
                @Override
                public void onCompleted() {
                    DialogUtils.dismiss(dialog);
                }

                @Override
                public void onNext(final ResultResponse<RegisterOrderEntity> response) {
                    // A missing payload shows the server message. Type "1" asks first and then
                    // pays the returned order id. Any other type goes straight to payment.
                    if (response.t == null) {
                        Toast.makeText(ConfirmRegisterNewActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(response.t.getType())) {
                        DialogUtils.showPromptDialog(ConfirmRegisterNewActivity.this, "订单提醒", "您还有未支付的订单，是否去支付？", "去支付", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                pay(response.t.getOrderid());
                                di.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                            }
                        }, false);
                    } else {
                        pay(response.t.getOrderid());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    DialogUtils.dismiss(dialog);
                }
            }));
        } else if (registerDoctorDateEntity != null && item != null && registerDoctorDateEntity.getSchedulingId() != null && item.getOrderno() != null && medicalCardInfo.getCardno() != null) {


            String schemaId = registerDoctorDateEntity.getSchedulingId();
            String orderNo = item.getOrderno();
            String cardNo = medicalCardInfo.getCardno();

            Log.e("-------","schemaId "+schemaId);
            Log.e("-------","orderNo "+orderNo);
            Log.e("-------","cardNo "+cardNo);

            final AlertDialog dialog = DialogUtils.progressIndeterminateDialog(this, true);

            addSubscription(NetHospitalDao.lockhxsyschema(schemaId, orderNo, cardNo).subscribe(new ResonseObserver<ResultResponse<LockSchemaModel<LockEnd>>>() {
                @Override
                public void onCompleted() {
                    DialogUtils.dismiss(dialog);
                }
                @Override
                public void onNext(ResultResponse<LockSchemaModel<LockEnd>> lockEndResultResponse) {

                    Log.e("------- code", " " + lockEndResultResponse.code);
                    Log.e("------- msg", " " + lockEndResultResponse.msg);
                    Log.e("---------- order id ", " " + (lockEndResultResponse.t != null ? lockEndResultResponse.t.orderid : null));

                    // Each code is checked with its own if, and a code matching none of them does
                    // nothing beyond the dialog being dismissed. "000" pays the returned order id;
                    // "1041" offers to open the order list instead of paying.
                    if (lockEndResultResponse.code.equals("000")) {
                        pay(lockEndResultResponse.t.orderid);
                    }
                    if (lockEndResultResponse.code.equals("1041")) {
                        DialogUtils.showPromptDialog(ConfirmRegisterNewActivity.this, "订单提醒", "您还有未支付的订单，是否去支付？", "去支付", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                gotoOrderActivity();
                                di.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                            }
                        }, false);
                    }
                    // "1081" shows the server message, and confirming repeats the lock through
                    // secondRequestLock; "1060" and "1056" only show the message as a toast.
                    if (lockEndResultResponse.code.equals("1081")) {
                        AlertDialog wr = new AlertDialog.Builder(ConfirmRegisterNewActivity.this).setTitle("请注意").setMessage(lockEndResultResponse.msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //重新请求
                                secondRequestLock();
                            }
                        }).create();
                        wr.show();
                    }
                    if (lockEndResultResponse.code.equals("1060")) {
                        Toast.makeText(ConfirmRegisterNewActivity.this, lockEndResultResponse.msg, Toast.LENGTH_SHORT).show();
                    }

                    if (lockEndResultResponse.code.equals("1056")) {
                        Toast.makeText(ConfirmRegisterNewActivity.this, lockEndResultResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Log.e("----------"+getPackageName(),"e: "+e);
                    DialogUtils.dismiss(dialog);

                    Log.e("---------- error", "出错");
                    // Any failure of the lock request ends in a generic toast after the base
                    // observer's error handling has run.
                    Toast.makeText(ConfirmRegisterNewActivity.this, "订单出错啦", Toast.LENGTH_SHORT).show();
                }
            }));
        } else {
            Toast.makeText(this, "信息不完整", Toast.LENGTH_SHORT).show();
        }

    }

    private void gotoOrderActivity() {
        Intent intent = new Intent(this, OrderActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing order screen; this
        // screen then finishes so that going back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FROM_BUY_SUCCESS", true);//是否是从购买成功跳到个人中心的
        startActivity(intent);
        finish();
    }

    /**
     * Repeats the lock with the same three values, without a progress dialog, and passes the
     * result straight to pay without checking the response code.
     */
    private void secondRequestLock() {
        String schemaId = registerDoctorDateEntity.getSchedulingId();
        String orderNo = item.getOrderno();
        String cardNo = medicalCardInfo.getCardno();

        addSubscription(NetHospitalDao.lockhxsyschema(schemaId, orderNo, cardNo).subscribe(new ResonseObserver<ResultResponse<LockSchemaModel<LockEnd>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<LockSchemaModel<LockEnd>> lockEndResultResponse) {
                pay(lockEndResultResponse.t.orderid);
            }
        }));
    }

    private void pay(String orderid) {
        // A null order id shows a toast instead of opening payment. Otherwise the payment screen
        // receives the id as "rid" with order type "register", and its result returns through
        // onActivityResult.
        if (orderid != null) {
            // 获取订单，并进入订单支付页面

            Intent intent = new Intent(this, OrderPaymentActivity.class);
            intent.putExtra("rid", orderid);
            intent.putExtra("orderType", "register");
            startActivityForResult(intent, REQ_CODE_PAY);
        } else {
            Toast.makeText(this, "订单信息不完整", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取就诊卡信息
     */
    private void requestTreatmentInfo() {
        // Only the first card returned is used. An empty list leaves hasMedicalCard false, so
        // confirming shows "请选择就诊卡信息" until a card arrives through onNewIntent.
        addSubscription(NetHospitalDao.getmedicalcardlist(hospitalId)
                .subscribe(new ResonseObserver<List<MedicalCardInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<MedicalCardInfo> medicalCardInfos) {
                        if (medicalCardInfos.size() > 0) {
                            medicalCardInfo = medicalCardInfos.get(0);
                            showMedicalCardInfo();
                        }


                    }
                }));
    }

    /**
     * Shows the patient name and card number separated by a space, switches the text to the gray_6
     * colour, and unlocks the confirm button.
     */
    private void showMedicalCardInfo() {
        tvTreatmentCard.setText(medicalCardInfo.getPatientname() + " " + medicalCardInfo.getCardno());
        tvTreatmentCard.setTextColor(tvTreatmentCard.getResources().getColor(R.color.gray_6));
        hasMedicalCard = true;
    }
}
