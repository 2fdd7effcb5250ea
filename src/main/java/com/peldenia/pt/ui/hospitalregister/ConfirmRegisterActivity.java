/*
 * Shows a confirmation screen for one doctor appointment and turns it into a registration order
 * that is handed to the payment screen. Input comes either from the parcelable extras set by
 * startActivityByType or from a VIEW intent whose URI carries a JSON entity. initData turns both
 * into regDoctorDateEntity, itemBean and hospitalId. onCreate then fills the views, starts the
 * card and hospital requests, and builds the time slots from the clock and the morning or
 * afternoon region. Confirming needs a medical card, and the payment screen's result can close
 * this screen.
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
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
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
import com.peldenia.pt.ui.payment.OrderPaymentActivity;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.request.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ConfirmRegisterActivity extends BaseActivity {
    /**
     * Chosen time slot. calculateRegistertimePeriods sets it to the first remaining slot, and the
     * time dialog replaces it with the user's pick. It is an empty string when no slot is left.
     */
    private String selectRegisterTime;

    private SimpleDraweeView mIvDoctorPhoto;
    private TextView mTvDoctorName;
    private TextView mTvDoctorTitle;
    private TextView mHospitalName;
    private TextView mTvRegDepartment;
    private TextView mTvRegClinicType;
    private TextView mTvRegTreatmentTime;
    private TextView mTvRegCost;
    private TextView mTvTreatmentCardTitle;
    private LinearLayout mLlTreatmentCard;
    private TextView mTvTreatmentCard;
    private Button mBtnConfirmHospitalRegister;
    private Bar bar;
    private AlertDialog mTimeDialog;

    /**
     * Matched in onActivityResult, where a result whose data extra is "1" or "0" finishes this
     * screen.
     */
    private static final int REQ_CODE_PAY = 1; // 支付页返回Code
    private static final int REQ_REAL_NAME = 10;

    /**
     * Card used for the order, filled by requestTreatmentInfo or onNewIntent. hasMedicalCard turns
     * true at the same moment through showMedicalCardInfo, and the confirm button checks that
     * flag.
     */
    private MedicalCardInfo medicalCardInfo = null;
    private boolean hasMedicalCard = false;
    /**
     * Starts as an empty array so it is never null, even before calculateRegistertimePeriods
     * replaces it with the computed slots.
     */
    private String[] registerTimeArray = new String[0];

    private DialogInterface.OnClickListener mTimeDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is an index into registerTimeArray, the same array the dialog was built from,
            // so the two must stay in step. The label is rebuilt the same way as in onCreate.
            selectRegisterTime = registerTimeArray[which];
            String treatmentTime = itemBean.getDay() + " " + selectRegisterTime;
            // The text is the day, a space and the slot. Trimming leaves nothing only when both
            // are empty, and then the placeholder is shown.
            mTvRegTreatmentTime.setText(TextUtils.isEmpty(treatmentTime.trim()) ? "未选择" : treatmentTime);
            dialog.dismiss();
        }

    };

    private LinearLayout mLlConfirmHospitalHint;
    private TextView mTvConfirmHospitalHint;
    private TextView mTvConfirmHospitalTips;
    private String hospitalId;

    /**
     * Entry point for in-app callers. initData's non-VIEW branch reads the three extras back under
     * the same keys.
     */
    public static void startActivityByType(Context context, RegDoctorDateEntity dateEntity, RegDoctorDateEntity.ItemBean selectDate, String hospitalId) {
        Intent intent = new Intent(context, ConfirmRegisterActivity.class);
        intent.putExtra(DATE_INFO, dateEntity);
        intent.putExtra(DATE_STR, selectDate);
        intent.putExtra(HOSPITAL_ID, hospitalId);
        context.startActivity(intent);
    }

    private static final String DATE_INFO = "date_info";
    private static final String DATE_STR = "date_str";
    private static final String HOSPITAL_ID = "hospital_id";

    /**
     * itemBean holds the chosen day and its entries. selectInfo is the first of those entries, set
     * in initInterface and used for fee, type, region and regid.
     */
    private RegDoctorDateEntity.ItemBean itemBean;
    private RegDoctorDateEntity regDoctorDateEntity;
    private RegDoctorDateEntity.ItemBean.DataBean selectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_register);
        // Order matters. initData must run first because initView reads the entities. initView,
        // through initInterface, sets selectInfo, which calculateRegistertimePeriods needs for the
        // morning or afternoon filter.
        initData();
        initBar();
        initView();
        calculateRegistertimePeriods();
        // initInterface wrote the time label before any slot was computed, so it is rewritten here
        // with the first computed slot.
        String treatmentTime = itemBean.getDay() + " " + selectRegisterTime;
        mTvRegTreatmentTime.setText(TextUtils.isEmpty(treatmentTime.trim()) ? "未选择" : treatmentTime);
        // Index 0 is preselected. This matches selectRegisterTime, which is the first entry of the
        // same array.
        mTimeDialog = new AlertDialog.Builder(this)
                .setTitle("\u8bf7\u9009\u62e9\u5c31\u8bca\u65f6\u95f4")
                .setSingleChoiceItems(registerTimeArray, 0, mTimeDialogListener).
                        create();
        // With no slots left, the arrow is hidden and the row gets no click listener, so the
        // dialog can never open.
        if (registerTimeArray.length > 0) {
            findViewById(R.id.treat_time_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.treat_time_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeDialog.show();
                }
            });
        } else {
            findViewById(R.id.treat_time_arrow).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A VIEW intent delivered to the running instance carries a card as the query parameters
        // rowid, patientname and cardno. It replaces any card from the list request and enables
        // the confirm button.
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW")) {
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
        // Only an OK result from the payment screen whose data extra is "1" or "0" closes the
        // screen. Any other result leaves it open so the order can be tried again.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_PAY && data != null
                    && (data.getStringExtra("data").equals("1") || data.getStringExtra("data").equals("0"))) {
                finish();
            }
        }
    }

    private void initData() {
        // There are two launch paths: a VIEW intent whose URI has a JSON entity query parameter,
        // or the extras written by startActivityByType.
        if (!TextUtils.isEmpty(getIntent().getAction()) &&
                getIntent().getAction().equals("android.intent.action.VIEW")) {
            Uri uri = getIntent().getData();
            regDoctorDateEntity = new RegDoctorDateEntity();
            String entity = uri.getQueryParameter("entity");
            // The web entity is turned into the same shapes the extras path delivers: a doctor
            // entity plus an ItemBean with exactly one DataBean. Later code can then treat both
            // paths alike.
            ConfirmRegFromWebEntity confirmRegFromWebEntity = GsonUtil.jsonToBean(entity, ConfirmRegFromWebEntity.class);
            regDoctorDateEntity.setPhoto(confirmRegFromWebEntity.getPhoto());
            regDoctorDateEntity.setDepname(confirmRegFromWebEntity.getDepname());
            regDoctorDateEntity.setDoctname(confirmRegFromWebEntity.getDoctname());
            regDoctorDateEntity.setDoctorid(confirmRegFromWebEntity.getDoctorid());
            regDoctorDateEntity.setHospitalname(confirmRegFromWebEntity.getHospitalname());
            List<RegDoctorDateEntity.ItemBean.DataBean> dataBeens = new ArrayList<>();
            RegDoctorDateEntity.ItemBean.DataBean dataBean = new RegDoctorDateEntity.ItemBean.DataBean();
            dataBean.setRegfee(confirmRegFromWebEntity.getRegfee());
            dataBean.setTimeregion(confirmRegFromWebEntity.getTimeregion());
            dataBean.setTypeid(confirmRegFromWebEntity.getTypeid());
            dataBean.setTypename(confirmRegFromWebEntity.getTypename());
            dataBean.setRegid(confirmRegFromWebEntity.getRegid());
            dataBeens.add(dataBean);
            // A missing date or hospital id becomes an empty string. An empty hospitalId later
            // makes commitRegisterInfo refuse to submit.
            itemBean = new RegDoctorDateEntity.ItemBean(
                    TextUtils.isEmpty(confirmRegFromWebEntity.getDate()) ? "" : confirmRegFromWebEntity.getDate(),
                    dataBeens);
            hospitalId = TextUtils.isEmpty(confirmRegFromWebEntity.getHospitalId()) ? "" : confirmRegFromWebEntity.getHospitalId();
        } else {
            regDoctorDateEntity = (RegDoctorDateEntity) getIntent().getParcelableExtra(DATE_INFO);
            itemBean = (RegDoctorDateEntity.ItemBean) getIntent().getParcelableExtra(DATE_STR);
            hospitalId = getIntent().getStringExtra(HOSPITAL_ID);
        }
    }

    private void initBar(){
        bar = new Bar(this);
        bar.setTitle("确认挂号");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView(){
        mIvDoctorPhoto = (SimpleDraweeView) findViewById(R.id.iv_doctor_photo);
        mTvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        mTvDoctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        mHospitalName = (TextView) findViewById(R.id.hospital_name);
        mTvRegDepartment = (TextView) findViewById(R.id.tv_reg_department);
        mTvRegClinicType = (TextView) findViewById(R.id.tv_reg_clinic_type);
        mTvRegTreatmentTime = (TextView) findViewById(R.id.tv_reg_treatment_time);
        mTvRegCost = (TextView) findViewById(R.id.tv_reg_cost);
        mTvTreatmentCardTitle = (TextView) findViewById(R.id.tv_treatment_card_title);
        mLlTreatmentCard = (LinearLayout) findViewById(R.id.ll_treatment_card);
        mTvTreatmentCard = (TextView) findViewById(R.id.tv_treatment_card);
        mBtnConfirmHospitalRegister = (Button) this.findViewById(R.id.btn_confirm_hospital_register);
        mLlConfirmHospitalHint = (LinearLayout) findViewById(R.id.ll_confirm_hospital_hint);
        mTvConfirmHospitalHint = (TextView) findViewById(R.id.tv_confirm_hospital_hint);
        mTvConfirmHospitalTips = (TextView) findViewById(R.id.tv_confirm_hospital_tips);
        // Colors characters 6 to 9 of the card title resource. The string must be at least 10
        // characters long, or setSpan throws IndexOutOfBoundsException.
        Spannable wordtoSpan = new SpannableString(getResources().getString(R.string.treatment_card_title));
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f5521e")), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTreatmentCardTitle.setText(wordtoSpan);
        // initInterface runs before the two requests start, so selectInfo and the confirm listener
        // exist before any callback arrives.
        initInterface();
        requestTreatmentInfo();
        loadConfirmHospitalHint();
    }

    /**
     * Loads hospital info to show the registration warning with a fixed notice appended. For one
     * department name it also shows the emergency remark. The progress dialog is dismissed in both
     * onCompleted and onError.
     */
    private void loadConfirmHospitalHint() {
        final AlertDialog alertDialog = DialogUtils.progressIndeterminateDialog(this, true);
        addSubscription(NetHospitalDao.getHospitalInfo(hospitalId).subscribe(new ResonseObserver<HospitalEntity>() {
            @Override
            public void onCompleted() {
              DialogUtils.dismiss(alertDialog);
            }

            @Override
            public void onNext(HospitalEntity hospitalEntity) {
                if (hospitalEntity != null && !TextUtils.isEmpty(hospitalEntity.getRegisteWarn())) {
                    mTvConfirmHospitalHint.setVisibility(View.VISIBLE);
                    mLlConfirmHospitalHint.setVisibility(View.VISIBLE);
                    mTvConfirmHospitalHint.setText(hospitalEntity.getRegisteWarn() +
                            "\n*三个月内，如出现三次挂号成功未看诊，未来三个月，您将不能使用线上挂号");
                } else {
                    mTvConfirmHospitalHint.setVisibility(View.GONE);
                }
                // Compares against regDoctorDateEntity's department name, so the tips appear only
                // for that one department.
                if (hospitalEntity != null && "急诊科".equals(
                        regDoctorDateEntity.getDepname())) {
                    mTvConfirmHospitalTips.setText(hospitalEntity.getEmergencyRemark());
                    mLlConfirmHospitalHint.setVisibility(View.VISIBLE);
                    mTvConfirmHospitalTips.setVisibility(View.VISIBLE);
                } else {
                    mTvConfirmHospitalTips.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtils.dismiss(alertDialog);
            }
        }));
    }

    private void initInterface() {
        // The views are filled only when both entities exist and the day has at least one entry.
        // Otherwise the views keep their layout text and the confirm button gets no listener, so
        // nothing can be submitted.
        if (regDoctorDateEntity != null && itemBean != null &&
                itemBean.getData() != null && itemBean.getData().size() > 0) {
            selectInfo = itemBean.getData().get(0);
            String treatmentTime = itemBean.getDay() + " " + selectRegisterTime;
            FrescoImageLoader.displayImagePublic(mIvDoctorPhoto, regDoctorDateEntity.getPhoto(),
                    ResizeOptionsUtils.createWithDP(this, 48, 48));
            mTvDoctorName.setText(regDoctorDateEntity.getDoctname());
            mTvDoctorTitle.setText(regDoctorDateEntity.getDepname());
            mHospitalName.setText(regDoctorDateEntity.getHospitalname());
            mTvRegDepartment.setText(TextUtils.isEmpty(regDoctorDateEntity.getDepname()) ? "未选择" :
                    regDoctorDateEntity.getDepname());
            // String.contains tests whether typeid is a substring of "12". A typeid of "1", "2" or
            // "12" shows the type name before the suffix, while "3" shows only the suffix.
            mTvRegClinicType.setText(String.format("%s门诊", "12".contains(selectInfo.getTypeid()) ? selectInfo.getTypename() : ""));
            mTvRegTreatmentTime.setText(TextUtils.isEmpty(treatmentTime.trim()) ? "未选择" : treatmentTime);
            mTvRegCost.setText(TextUtils.isEmpty(selectInfo.getRegfee()) ? "未选择" : String.format("%s元", selectInfo.getRegfee()));
            mLlTreatmentCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the card selection page, whose URL comes from a string resource, in a
                    // web view with sharing turned off.
                    WebViewConfig config = new WebViewConfig()
                            .setUrl(v.getResources().getString(R.string.net_hospital_choice_card))
                            .setNeedShare(false);
                    ShareWebViewActivity.startWeb(v.getContext(), config);
                }
            });
            mBtnConfirmHospitalRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hasMedicalCard is the first gate. commitRegisterInfo then checks the
                    // remaining fields again.
                    if (!hasMedicalCard) {
                        ToastUtils.makeTextOnceShow(v.getContext(), "请选择就诊卡信息");
                    } else {
                        commitRegisterInfo();
                    }
                }
            });
        }
    }

    private void commitRegisterInfo() {
        // Any missing piece aborts with a toast before any request is made.
        if (itemBean == null || selectInfo == null || TextUtils.isEmpty(hospitalId)
                || regDoctorDateEntity == null || medicalCardInfo == null) {
            ToastUtils.makeTextOnceShow(ConfirmRegisterActivity.this, "信息不完整, 请重试");
            return;
        }
        String day = itemBean.getDay();
        String nthospitalid = hospitalId;
        String doctorid = regDoctorDateEntity.getDoctorid();
        String cardno = medicalCardInfo.getCardno();
        String regid = selectInfo.getRegid();
        String price = selectInfo.getRegfee();
        String timeregion = selectInfo.getTimeregion();

        final AlertDialog alertDialog = DialogUtils.progressIndeterminateDialog(this, true);
        // Each order field comes from the day, hospitalId, the doctor, the card or selectInfo. The
        // progress dialog is dismissed in both onCompleted and onError.
        addSubscription(NetHospitalDao.createregorder(day, nthospitalid, doctorid, cardno, regid, price, timeregion)
                .subscribe(new ResonseObserver<ResultResponse<RegisterOrderEntity>>() {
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
                    public void onNext(final ResultResponse<RegisterOrderEntity> response) {
                        // Type "1" makes the user confirm in a prompt before paying the returned
                        // order, and cancelling only closes the prompt. Any other type goes
                        // straight to payment with the returned order id.
                        if ("1".equals(response.t.getType())) {
                            DialogUtils.showPromptDialog(ConfirmRegisterActivity.this, "订单提醒", "您还有未支付的订单，是否去支付？", "去支付", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                          pay(response.t.getOrderid());
                                          dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, false);
                        } else {
                            pay(response.t.getOrderid());
                        }
                    }
                }));
    }

    /**
     * Opens the payment screen for a register order. Its result comes back to onActivityResult
     * under REQ_CODE_PAY.
     */
    private void pay(String orderid) {
        Intent intent = new Intent(ConfirmRegisterActivity.this, OrderPaymentActivity.class);
        intent.putExtra("rid", orderid);
        intent.putExtra("orderType", "register");
        startActivityForResult(intent, REQ_CODE_PAY);
    }

    private void requestTreatmentInfo() {
        addSubscription(NetHospitalDao.getmedicalcardlist(hospitalId)
                .subscribe(new ResonseObserver<List<MedicalCardInfo>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onNext(List<MedicalCardInfo> medicalCardInfos) {
                        // The first card in the list becomes the default. An empty list leaves
                        // hasMedicalCard false, so the confirm button only shows a toast until a
                        // card arrives through onNewIntent.
                        if (medicalCardInfos.size() > 0) {
                            medicalCardInfo = medicalCardInfos.get(0);
                            showMedicalCardInfo();
                        }
                    }
                }));
    }

    private void showMedicalCardInfo() {
        // Shows the name and card number in gray and marks a card as chosen, which unlocks the
        // confirm button.
        mTvTreatmentCard.setText(medicalCardInfo.getPatientname() + " " + medicalCardInfo.getCardno());
        mTvTreatmentCard.setTextColor(mTvTreatmentCard.getResources().getColor(R.color.gray_6));
        hasMedicalCard = true;
    }

    private String returnCurrentDate() {
        // The comma separator lets calculateRegistertimePeriods split the date from the 24-hour
        // hour. Both parts are zero-padded, so plain string comparison orders them. The device's
        // default time zone is used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd,HH");// 设置日期格式
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * Builds the selectable slots for itemBean's day from the current date and hour, then keeps
     * only the slots of selectInfo's region. Comparing yyyy-MM-dd strings gives date order only if
     * the day uses the same padded format.
     */
    private void calculateRegistertimePeriods(){
        String[] dateArray = returnCurrentDate().split(",");
        List<String> datelist = Arrays.asList(dateArray);
        String dateString = datelist.size() > 0 ? datelist.get(0).toString() : "";
        String hourString = datelist.size() > 1 ? datelist.get(1).toString() : "";
        // A future day offers all seven hourly slots. The current day drops slots whose start hour
        // has passed. A past day offers none.
        if (dateString.compareTo(itemBean.getDay()) < 0) {
            registerTimeArray = new String[]{"08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "14:00-15:00", "15:00-16:00", "16:00-17:00"};
        } else if (dateString.compareTo(itemBean.getDay()) == 0) {
            //比较小时
            if ("08".compareTo(hourString) > 0) {
                registerTimeArray = new String[]{"08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "14:00-15:00", "15:00-16:00", "16:00-17:00"};
            } else if ("08".compareTo(hourString) == 0) {
                registerTimeArray = new String[]{"08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "14:00-15:00", "15:00-16:00", "16:00-17:00"};
            } else if ("09".compareTo(hourString) == 0) {
                registerTimeArray = new String[]{"09:00-10:00", "10:00-11:00", "11:00-12:00", "14:00-15:00", "15:00-16:00", "16:00-17:00"};
            } else if ("10".compareTo(hourString) == 0) {
                registerTimeArray = new String[]{"10:00-11:00", "11:00-12:00", "14:00-15:00", "15:00-16:00", "16:00-17:00"};
            } else if ("11".compareTo(hourString) == 0) {
                registerTimeArray = new String[]{"11:00-12:00", "14:00-15:00", "15:00-16:00", "16:00-17:00"};
            } else if ("12".compareTo(hourString) == 0 | "13".compareTo(hourString) == 0) {
                registerTimeArray = new String[]{"14:00-15:00", "15:00-16:00", "16:00-17:00"};
            } else if ("14".compareTo(hourString) == 0) {
                registerTimeArray = new String[]{"14:00-15:00", "15:00-16:00", "16:00-17:00"};
            } else if ("15".compareTo(hourString) == 0) {
                registerTimeArray = new String[]{"15:00-16:00", "16:00-17:00"};
            } else if ("16".compareTo(hourString) == 0) {
                // Hours 17 to 23 sort at or after "17" as two-digit strings, which leaves no slot.
                registerTimeArray = new String[]{"16:00-17:00"};
            } else if ("17".compareTo(hourString) < 0 | "17".compareTo(hourString) == 0) {
                //当天五点及以后没有可选时段
                registerTimeArray = new String[0];
            }
        } else if (dateString.compareTo(itemBean.getDay()) > 0) {
            registerTimeArray = new String[0];
        }
        //筛选上下午的时间段
        List<String> selectTime = new ArrayList<>();
        selectTime.addAll(Arrays.asList(registerTimeArray));
        // The morning region drops the three afternoon slots, and the afternoon region drops the
        // four morning ones. Any other region, or a null selectInfo, keeps all slots. Example:
        // hour 10 today with the afternoon region leaves the three afternoon slots.
        if (selectInfo != null && "上午".equals(selectInfo.getTimeregion())) {
            if (selectTime.contains("14:00-15:00")) {
                selectTime.remove("14:00-15:00");
            }
            if (selectTime.contains("15:00-16:00")) {
                selectTime.remove("15:00-16:00");
            }
            if (selectTime.contains("16:00-17:00")) {
                selectTime.remove("16:00-17:00");
            }
        } else if (selectInfo != null && "下午".equals(selectInfo.getTimeregion())) {
            if (selectTime.contains("08:00-09:00")) {
                selectTime.remove("08:00-09:00");
            }
            if (selectTime.contains("09:00-10:00")) {
                selectTime.remove("09:00-10:00");
            }
            if (selectTime.contains("10:00-11:00")) {
                selectTime.remove("10:00-11:00");
            }
            if (selectTime.contains("11:00-12:00")) {
                selectTime.remove("11:00-12:00");
            }
        }
        // The first remaining slot becomes the default choice, or the empty string when none
        // remain. onCreate then shows the day alone, or the placeholder if the day is empty too.
        registerTimeArray = selectTime.toArray(new String[selectTime.size()]);
        selectRegisterTime = selectTime.size() > 0 ? selectTime.get(0) : "";
    }
}
