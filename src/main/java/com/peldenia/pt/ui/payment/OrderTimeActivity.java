/*
 * Builds the screen where a user picks one time slot for a doctor's phone or video consultation
 * over the next seven days, then places the order. initView reads the service and patient from the
 * intent, draws the weekday header and seven day buttons, and starts an asynchronous slot fetch
 * chosen by the service code. The fetch callbacks wrap each slot with a "0"/"1" select flag,
 * enable the day buttons that have slots, and fill the grid for one day; grid clicks keep at most
 * one flag at "1" and set count. The buy button posts an order; on success, consult records are
 * written to a local database on a worker thread, and a main-thread Handler then opens the payment
 * screen.
 */
package com.peldenia.pt.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.db.ConsultDao;
import com.peldenia.pt.entities.doctor.DoctorOrderPhoneInfoEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderPhoneReqEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderVideoInfoEntity;
import com.peldenia.pt.entities.doctor.DoctorOrderVideoReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceEntity;
import com.peldenia.pt.entities.doctor.DoctorServicePhoneControl;
import com.peldenia.pt.entities.doctor.DoctorServicePhoneEntity;
import com.peldenia.pt.entities.doctor.DoctorServicePhoneReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServicePhoneSelectEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceVideoEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceVideoReqEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceVideoSelectEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.CalendarUtil;
import com.peldenia.pt.utils.DateUtil;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fields are shared between the UI listeners, the network callbacks and the worker thread; the
 * selection state lives in the select flags of phoneSelectList and videoSelectList plus the count
 * field.
 */
public class OrderTimeActivity extends BaseTextActionBarActivity {
    private static final String TAG = OrderEnableActivity.class.getSimpleName();
    /**
     * Compared against the service code taken from the intent; initView and the listeners branch
     * only on the phone and video codes.
     */
    private static final String SERVICE_PHONE = "phone";
    private static final String SERVICE_SPECIALTY = "specialty";
    private static final String SERVICE_VIDEO = "video";
    private static final String SERVICE_GUIDANCE = "guidance";

    /**
     * Index i of this array and index i of itemsAll describe the same day, so a day index can be
     * turned into its radio button through findViewById(rbIds[i]).
     */
    private int[] rbIds = new int[]{R.id.consultation_rb0, R.id.consultation_rb1, R.id.consultation_rb2, R.id.consultation_rb3, R.id.consultation_rb4, R.id.consultation_rb5, R.id.consultation_rb6};

    /**
     * Seven "yyyy-MM-dd" strings, today plus i days at index i, filled by setDayView; being
     * static, the array is shared by every instance of this activity.
     */
    private static String itemsAll[] = new String[7];
    private List<String> dateItems = new ArrayList<>();
    private Button mButton;
    private TextView mTextDate;
    private TextView mTextInfo, mTextCount, mTextPrice;
    private RadioButton mRadioButton0;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private RadioButton mRadioButton4;
    private RadioButton mRadioButton5;
    private RadioButton mRadioButton6;
    private TextView mTextView0;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    private TextView mTextView5;
    private TextView mTextView6;
    private RadioGroup mRadioGroup;
    private GridView mGridView;

    private String service_catalog;
    private String month;
    private String toDay;

    private TextView tvPhoneTime;

    /**
     * phoneSelectList holds every fetched phone slot with its select flag, phoneSelectList1 holds
     * the slots of the day on screen, and phoneSelectList2 holds the slots flagged "1" when the
     * buy button is pressed.
     */
    private List<DoctorServicePhoneEntity> phoneList;
    private List<DoctorServicePhoneSelectEntity> phoneSelectList1;
    private List<DoctorServicePhoneSelectEntity> phoneSelectList2;
    private List<DoctorServicePhoneSelectEntity> phoneSelectList = new ArrayList<>();
    /**
     * Video counterparts of the phone lists above, with the same roles for the plain, 1 and 2
     * suffixes.
     */
    private List<DoctorServiceVideoEntity> videoList;
    private List<DoctorServiceVideoSelectEntity> videoSelectList1;
    private List<DoctorServiceVideoSelectEntity> videoSelectList2;
    private List<DoctorServiceVideoSelectEntity> videoSelectList = new ArrayList<>();

    public static final String REQ_DOCTOR_SELECT = "req_doctor_select";
    public static final String REQ_DOCTOR_TIMES = "req_doctor_times";

    /**
     * Formats prices with exactly two decimals, e.g. 30 becomes "30.00" and 12.5 becomes "12.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Number of chosen slots; the grid click handlers only ever set it to 0 or 1, and the buy
     * button does nothing but show a toast while it is 0.
     */
    private int count = 0;
    private DoctorServiceEntity doctorService;
    private String rId;
    /**
     * One entry per day in itemsAll, each holding that day's phone slots; built by
     * doctorServiceDate and read by setDateNotClick and the first-day search in
     * getServicePhoneInfo.
     */
    private List<DoctorServicePhoneControl> doctorServicePhoneControls = new ArrayList<>();
    private List<DoctorOrderPhoneInfoEntity> orderPhoneList;
    private List<DoctorOrderVideoInfoEntity> orderVideoList;
    private String agenteid;
    private Patient patientEntity;
    /**
     * Response object of the last order post, kept so the Handler can pass its rid to the payment
     * screen after the database write finishes.
     */
    private DoctorServiceStatusResEntity statusRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setMyContentView() {
        // Inflating with a null parent means the root's layout params are not applied from a
        // parent here; the base activity decides where this view is placed.
        return getLayoutInflater().inflate(R.layout.discover_consultation_activity, null);
    }

    @Override
    protected void initView() {
        // Views must be bound before setMonthView and setDayView run, and those must run before
        // the slot fetch, because the fetch callbacks read itemsAll and the day buttons' text.
        super.initView();

        // The service must arrive as a Serializable extra and the patient as a Parcelable extra
        // under these keys; the buy button later reads patientEntity without a null check.
        doctorService = (DoctorServiceEntity) getIntent().getSerializableExtra("service");
        patientEntity = getIntent().getParcelableExtra("patient");

        agenteid = UserManager.getInstance().getUser().getUserid();
        mButton = (Button) findViewById(R.id.consultation_orderbuy);
        mTextView0 = (TextView) findViewById(R.id.consultation_text0);
        mTextView1 = (TextView) findViewById(R.id.consultation_text1);
        mTextView2 = (TextView) findViewById(R.id.consultation_text2);
        mTextView3 = (TextView) findViewById(R.id.consultation_text3);
        mTextView4 = (TextView) findViewById(R.id.consultation_text4);
        mTextView5 = (TextView) findViewById(R.id.consultation_text5);
        mTextView6 = (TextView) findViewById(R.id.consultation_text6);
        mTextDate = (TextView) findViewById(R.id.consultation_date);
        mTextInfo = (TextView) findViewById(R.id.consultation_info);
        mTextPrice = (TextView) findViewById(R.id.consultation_price);
        mTextCount = (TextView) findViewById(R.id.consultation_count);

        mRadioButton0 = (RadioButton) findViewById(R.id.consultation_rb0);
        mRadioButton1 = (RadioButton) findViewById(R.id.consultation_rb1);
        mRadioButton2 = (RadioButton) findViewById(R.id.consultation_rb2);
        mRadioButton3 = (RadioButton) findViewById(R.id.consultation_rb3);
        mRadioButton4 = (RadioButton) findViewById(R.id.consultation_rb4);
        mRadioButton5 = (RadioButton) findViewById(R.id.consultation_rb5);
        mRadioButton6 = (RadioButton) findViewById(R.id.consultation_rb6);
        mRadioGroup = (RadioGroup) findViewById(R.id.consultation_rg);
        mGridView = (GridView) findViewById(R.id.consultation_grid);

        tvPhoneTime = (TextView) findViewById(R.id.tv_phone_time);

        // Without a service, rId and service_catalog stay null, so neither the phone nor the video
        // branch below runs and no slots are loaded.
        if (doctorService != null) {
            rId = doctorService.getRid();
            service_catalog = doctorService.getCode();
        }

        // setDayView disables all seven day buttons; only the fetch callbacks re-enable the days
        // that have slots.
        count = 0;
        setMonthView();
        setDayView();

        if (SERVICE_PHONE.equals(service_catalog)) {
            count = 0;
            setMyActionBarTitle("电话咨询购买");
            // Asynchronous; the grid and day buttons are filled later, in the onSuccess callback.
            getServicePhoneInfo(rId, doctorService.getDoctorid());
        }

        if (SERVICE_VIDEO.equals(service_catalog)) {
            count = 0;
            setMyActionBarTitle("视频咨询购买");
            getServiceVideoInfo(rId, doctorService.getDoctorid());
        }

        setMyTextViewRight("保存");
        showMyRightView();

        month = CalendarUtil.getNowTime("yyyy-MM");

        // Maps the checked button to its date through itemsAll and redraws the grid for that day.
        // This listener also fires when getServicePhoneInfo calls setChecked on the first day with
        // slots.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Stays empty if the checked id is none of the seven day buttons.
                String date = "";
                switch (checkedId) {
                    case R.id.consultation_rb0:
                        date = itemsAll[0];
                        break;
                    case R.id.consultation_rb1:
                        date = itemsAll[1];
                        break;
                    case R.id.consultation_rb2:
                        date = itemsAll[2];
                        break;
                    case R.id.consultation_rb3:
                        date = itemsAll[3];
                        break;
                    case R.id.consultation_rb4:
                        date = itemsAll[4];
                        break;
                    case R.id.consultation_rb5:
                        date = itemsAll[5];
                        break;
                    case R.id.consultation_rb6:
                        date = itemsAll[6];
                        break;
                }
                if (SERVICE_PHONE.equals(service_catalog)) {
                    setServicePhoneView(date);
                }
                if (SERVICE_VIDEO.equals(service_catalog)) {
                    setServiceVideoView(date);
                }
            }
        });

        // Builds the order from the flagged slots and submits it; the order request carries the
        // selected slot ids, the total price and the patient.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // count is set only by the grid click handlers, so a purchase needs at least one
                // click on a slot.
                if (count > 0) {
                    Intent intent = new Intent(OrderTimeActivity.this, OrderPaymentActivity.class);
                    if (SERVICE_PHONE.equals(service_catalog)) {
                        // Collects every slot flagged "1" across all days, not just the day on
                        // screen; the click handlers clear all other flags, so normally at most
                        // one is found.
                        phoneSelectList2 = new ArrayList<>();
                        for (DoctorServicePhoneSelectEntity servicePhoneSelect : phoneSelectList) {
                            if ("1".equals(servicePhoneSelect.getSelect())) {
                                phoneSelectList2.add(servicePhoneSelect);
                            }
                        }
                        if (phoneSelectList2.size() > 1) {
                            showToast("只能选择该医生一个时间段的服务", Toast.LENGTH_LONG);
                            return;
                        }

                        orderPhoneList = new ArrayList<>();
                        for (DoctorServicePhoneSelectEntity phoneSelectEntity : phoneSelectList2) {
                            // One order line per chosen slot, each charged at the service's unit
                            // price string.
                            DoctorOrderPhoneInfoEntity phoneInfoEntity = new DoctorOrderPhoneInfoEntity(phoneSelectEntity.getTid(), doctorService.getPrice());
                            orderPhoneList.add(phoneInfoEntity);
                        }

                        doctorService.setCount(count + "");
                        // Total is unit price times count, e.g. price "45" and count 1 give
                        // "45.00"; getPrice must parse as a float or this throws.
                        doctorService.setPriceall(decimalFormat.format(Float.parseFloat(doctorService.getPrice()) * count));

                        DoctorOrderPhoneReqEntity orderPhoneReq = new DoctorOrderPhoneReqEntity();
                        orderPhoneReq.setRid(doctorService.getRid());
                        orderPhoneReq.setPrice(doctorService.getPriceall());
                        // A patient with a rid is referenced by id; otherwise the name, sex and
                        // age are sent so the order can describe the patient inline.
                        if (!TextUtils.isEmpty(patientEntity.getRid())) {
                            orderPhoneReq.setPatientid(patientEntity.getRid());
                        } else {
                            orderPhoneReq.setPatientname(patientEntity.getName());
                            orderPhoneReq.setPatientsex(patientEntity.getSex());
                            orderPhoneReq.setPatientage(patientEntity.getAge());
                        }
                        orderPhoneReq.setAgentid(agenteid);
                        orderPhoneReq.setOrders(orderPhoneList);
                        commitPhoneService(orderPhoneReq);
                    }
                    if (SERVICE_VIDEO.equals(service_catalog)) {
                        // Same collection as the phone branch, over the video slots.
                        videoSelectList2 = new ArrayList<>();
                        for (DoctorServiceVideoSelectEntity serviceVideoSelect : videoSelectList) {
                            if ("1".equals(serviceVideoSelect.getSelect())) {
                                videoSelectList2.add(serviceVideoSelect);
                            }
                        }

                        if (videoSelectList2.size() > 1) {
                            showToast("只能选择该医生一个时间段的服务", Toast.LENGTH_LONG);
                            return;
                        }

                        orderVideoList = new ArrayList<>();
                        for (DoctorServiceVideoSelectEntity videoSelectEntity : videoSelectList2) {
                            DoctorOrderVideoInfoEntity videoInfoEntity = new DoctorOrderVideoInfoEntity(videoSelectEntity.getTid(), doctorService.getPrice());
                            orderVideoList.add(videoInfoEntity);
                        }

                        doctorService.setCount(count + "");
                        // Same total computation as the phone branch, e.g. price "60" with count 1
                        // gives "60.00".
                        doctorService.setPriceall(decimalFormat.format(Float.parseFloat(doctorService.getPrice()) * count));

                        DoctorOrderVideoReqEntity orderVideoReq = new DoctorOrderVideoReqEntity();
                        orderVideoReq.setRid(doctorService.getRid());
                        orderVideoReq.setPrice(doctorService.getPriceall());
                        // Same patient rule as the phone branch: id when present, else name, sex
                        // and age.
                        if (!TextUtils.isEmpty(patientEntity.getRid())) {
                            orderVideoReq.setPatientid(patientEntity.getRid());
                        } else {
                            orderVideoReq.setPatientname(patientEntity.getName());
                            orderVideoReq.setPatientsex(patientEntity.getSex());
                            orderVideoReq.setPatientage(patientEntity.getAge());
                        }
                        orderVideoReq.setAgentid(agenteid);
                        orderVideoReq.setOrders(orderVideoList);
                        commitVideoService(orderVideoReq);

                    }

                } else {
                    // Shown when no slot has been chosen, i.e. count is still 0.
                    Toast toast = Toast.makeText(OrderTimeActivity.this, "您还没有选择咨询时间", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    /**
     * The right action-bar button returns the chosen phone slot to the calling screen instead of
     * ordering. It succeeds only when exactly one slot is flagged, putting the slot and the time
     * text shown in tvPhoneTime into the result intent.
     */
    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // Text set by the phone grid click handler from DateUtil.coverFullTimeCN; it is returned
        // even if empty.
        String appointTimes = tvPhoneTime.getText().toString();
        Intent dataIntent = new Intent();
        dataIntent.putExtra(REQ_DOCTOR_TIMES, appointTimes);
        ArrayList<DoctorServicePhoneSelectEntity> servicePhoneSelects = new ArrayList<>();
        for (DoctorServicePhoneSelectEntity servicePhoneSelect : phoneSelectList) {
            if ("1".equals(servicePhoneSelect.getSelect())) {
                servicePhoneSelects.add(servicePhoneSelect);

            }
        }
        // No flagged slot means a toast and the screen stays open.
        if (servicePhoneSelects == null || servicePhoneSelects.size() == 0) {
            showToast("请选择医生服务时间段", Toast.LENGTH_LONG);
        } else {
            if (servicePhoneSelects.size() > 1) {
                showToast("只能选择该医生一个时间段的服务", Toast.LENGTH_LONG);
            } else {
                // Exactly one flagged slot: it is returned under REQ_DOCTOR_SELECT with RESULT_OK
                // and the activity closes.
                DoctorServicePhoneSelectEntity servicePhoneSelectEntity = servicePhoneSelects.get(0);
                dataIntent.putExtra(REQ_DOCTOR_SELECT, servicePhoneSelectEntity);
                setResult(RESULT_OK, dataIntent);
                finish();
            }
        }

    }

    /**
     * Posts a phone order and, on a "000" reply with a body, builds one local consult record per
     * service detail id returned, then hands them to saveToLocService. Any other reply or a
     * network failure shows a message and closes the screen.
     */
    private void commitPhoneService(DoctorOrderPhoneReqEntity req) {
        showProgressDialog("正在提交订单,请稍后...");
        // The submit moment, as "yyyy-MM-dd HH:mm:ss", is stored in the time field and becomes the
        // date of every consult record built from this reply.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        time = format.format(date);
        // The order goes to InterfaceUrl.ORDER with the method name "orderphonegeneration"; the
        // reply body is parsed as DoctorServiceStatusResEntity.
        httpPost(InterfaceUrl.ORDER, "orderphonegeneration", req, new TypeToken<DoctorServiceStatusResEntity>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<DoctorServiceStatusResEntity>>() {
                    @Override
                    public void onSuccess(ResponseParams<DoctorServiceStatusResEntity> response) {
                        super.onSuccess(response);
                        // Stored before the code is checked; the Handler reads its rid after the
                        // local save.
                        statusRes = response.getObj();
                        if ("000".equals(response.getCode()) && response.getObj() != null) {
                            // Flag string written to shared preferences on a successful order,
                            // under this key.
                            PrefUtils.putString(OrderTimeActivity.this, "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                            // consultEntities is rebuilt only when the service and slot list
                            // exist; otherwise saveToLocService inserts whatever the field already
                            // holds.
                            if (doctorService != null && phoneSelectList != null) {
                                consultEntities = new ArrayList<>();
                                if (response.getObj().getServicedetailid() != null
                                        && response.getObj().getServicedetailid().length > 0) {
                                    // One timestamp is taken before the loop, so every record from
                                    // this order shares the same value.
                                    String timestamp = String.valueOf(System.currentTimeMillis());
                                    for (int i = 0; i < response.getObj().getServicedetailid().length; i++) {
                                        ConsultEntity consultEntity = new ConsultEntity();
                                        // Session id joins the doctor's user id and the detail id
                                        // with "&", e.g. doctor user "u7" and detail "s3" give
                                        // "u7&s3".
                                        consultEntity.setSessionid(doctorService.getDoctoruserid() + "&" + response.getObj().getServicedetailid()[i]);//咨询
                                        consultEntity.setDoctoruserid(doctorService.getDoctoruserid());
                                        consultEntity.setDoctorid(doctorService.getDoctorid());
                                        consultEntity.setServicedetailid(response.getObj().getServicedetailid()[i]);
                                        consultEntity.setDoctorname(doctorService.getDoctorname());
                                        consultEntity.setDoctorphoto(doctorService.getDoctorphoto());
                                        consultEntity.setTitle(doctorService.getTitle());
                                        consultEntity.setTimestamp(timestamp);
                                        // New records start with service status "0" and comment
                                        // flag "0".
                                        consultEntity.setServicestatus("0");
                                        consultEntity.setIscomment("0");
                                        consultEntity.setCatalogcode("phone");
                                        consultEntity.setDate(time);
                                        // Patient name and id are copied only when a patient came
                                        // with the intent.
                                        if (patientEntity != null) {
                                            consultEntity.setPatientname(patientEntity.getName());
                                            consultEntity.setPatientid(patientEntity.getRid());
                                        }
                                        consultEntity.setUserid(UserManager.getInstance().getUser().getUserid());

                                        consultEntities.add(consultEntity);
                                    }
                                }
                            }
                            // Starts the background insert; the payment screen opens only after it
                            // finishes, through serviceHandler.
                            saveToLocService();
                        } else if ("1022".equals(response.getCode())) {
                            Toast toast = Toast.makeText(OrderTimeActivity.this, response.getMsg(), Toast.LENGTH_LONG);
                            VdsAgent.showToast(toast);
                            finish();
                        } else {
                            Toast toast = Toast.makeText(OrderTimeActivity.this, response.getMsg(), Toast.LENGTH_LONG);
                            VdsAgent.showToast(toast);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        // A network or transport error shows a fixed failure text and closes the
                        // screen.
                        showToast("订单提交失败", Toast.LENGTH_LONG);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Always runs after success or failure; the Handler also removes the
                        // dialog, so both paths clear it.
                        removeProgressDialog();
                    }
                });
    }

    /**
     * Mirrors commitPhoneService for video: it posts with "ordervideogeneration", builds the same
     * kind of consult records with the video catalog code, and follows the same success, error and
     * failure handling.
     */
    private void commitVideoService(DoctorOrderVideoReqEntity req) {
        showProgressDialog("正在提交订单,请稍后...");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        time = format.format(date);
        httpPost(InterfaceUrl.ORDER, "ordervideogeneration", req, new TypeToken<DoctorServiceStatusResEntity>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<DoctorServiceStatusResEntity>>() {
                    @Override
                    public void onSuccess(ResponseParams<DoctorServiceStatusResEntity> response) {
                        super.onSuccess(response);
                        // Kept for the Handler, exactly as in the phone flow.
                        statusRes = response.getObj();
                        if ("000".equals(response.getCode()) && response.getObj() != null) {
                            PrefUtils.putString(OrderTimeActivity.this, "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                            if (doctorService != null && videoSelectList != null) {
                                consultEntities = new ArrayList<>();
                                if (response.getObj().getServicedetailid() != null
                                        && response.getObj().getServicedetailid().length > 0) {
                                    // Shared timestamp for all records from this reply, as in the
                                    // phone flow.
                                    String timestamp = String.valueOf(System.currentTimeMillis());
                                    for (int i = 0; i < response.getObj().getServicedetailid().length; i++) {
                                        ConsultEntity consultEntity = new ConsultEntity();
                                        // Same "doctoruserid&detailid" session id format as the
                                        // phone flow.
                                        consultEntity.setSessionid(doctorService.getDoctoruserid() + "&" + response.getObj().getServicedetailid()[i]);
                                        consultEntity.setDoctorid(doctorService.getDoctorid());
                                        consultEntity.setDoctoruserid(doctorService.getDoctoruserid());
                                        consultEntity.setServicedetailid(response.getObj().getServicedetailid()[i]);
                                        consultEntity.setDoctorname(doctorService.getDoctorname());
                                        consultEntity.setDoctorphoto(doctorService.getDoctorphoto());
                                        consultEntity.setTitle(doctorService.getTitle());
                                        consultEntity.setTimestamp(timestamp);
                                        consultEntity.setServicestatus("0");
                                        consultEntity.setIscomment("0");
                                        // The only record field that differs from the phone flow
                                        // is this catalog code.
                                        consultEntity.setCatalogcode(SERVICE_VIDEO);
                                        consultEntity.setDate(time);
                                        if (patientEntity != null) {
                                            consultEntity.setPatientname(patientEntity.getName());
                                            consultEntity.setPatientid(patientEntity.getRid());
                                        }
                                        consultEntity.setUserid(UserManager.getInstance().getUser().getUserid());
                                        consultEntities.add(consultEntity);
                                    }
                                }
                            }
                            saveToLocService();
                        } else if ("1022".equals(response.getCode())) {
                            Toast toast = Toast.makeText(OrderTimeActivity.this, response.getMsg(), Toast.LENGTH_LONG);
                            VdsAgent.showToast(toast);
                            finish();
                        } else {
                            Toast toast = Toast.makeText(OrderTimeActivity.this, response.getMsg(), Toast.LENGTH_LONG);
                            VdsAgent.showToast(toast);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        showToast("订单提交失败", Toast.LENGTH_LONG);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        removeProgressDialog();
                    }
                });
    }

    /**
     * Written on the main thread by the order callbacks and read by the worker thread in
     * saveToLocService; time is the submit timestamp used as each record's date.
     */
    private List<ConsultEntity> consultEntities;
    private String time;

    /**
     * The database insert runs off the main thread; when it is done, the worker only posts a
     * message, and the payment screen is started on the main thread by serviceHandler.
     */
    private void saveToLocService() {
        //插入数据推送消息

        new Thread(new Runnable() {
            @Override
            public void run() {
                ConsultDao messageDao = new ConsultDao(OrderTimeActivity.this);
                // The database must be opened before inserts is called on the same DAO.
                messageDao.openDatabase();
                messageDao.inserts(consultEntities);
                // Two preference flags set to "true" after the records are stored.
                PrefUtils.putString(OrderTimeActivity.this, "ischange", "true");
                PrefUtils.putString(OrderTimeActivity.this, "isorder", "true");
                // Sending the message rather than starting the activity here keeps UI work on the
                // thread that owns serviceHandler.
                serviceHandler.sendEmptyMessage(STATR_CONSULTATION);
            }
        }).start();
    }

    /**
     * Message code that tells serviceHandler to open the payment screen.
     */
    private static final int STATR_CONSULTATION = 257;

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's looper and handleMessage runs on the UI thread.
     */
    private Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            removeProgressDialog();
            switch (msg.what) {
                case STATR_CONSULTATION:
                    Intent intent = new Intent(OrderTimeActivity.this, OrderPaymentActivity.class);
                    // statusRes was set by the order callback before saveToLocService started, so
                    // the rid of the placed order is passed on with the service code as orderType.
                    intent.putExtra("rid", statusRes.getRid());
                    intent.putExtra("orderType", service_catalog);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);

        }
    };

    /**
     * Groups the phone slots by day: for each of the seven dates in itemsAll it adds one control
     * whose list holds the slots with exactly that date string. Example: with slots on today and
     * today+2, controls 0 and 2 get non-empty lists and the rest get empty ones.
     */
    private void doctorServiceDate() {
        if (phoneSelectList == null || phoneSelectList.size() <= 0) {
            return;
        }

        // Returns early on an empty slot list, leaving the controls list untouched.
        phoneSelectList1 = new ArrayList<>();
        for (String itemDate : itemsAll) {

            DoctorServicePhoneControl mDoctorServicePhoneControl = new DoctorServicePhoneControl();
            mDoctorServicePhoneControl.setDateItem(itemDate);
            List<DoctorServicePhoneSelectEntity> doctorServicePhoneEntities = new ArrayList<>();
            for (DoctorServicePhoneSelectEntity phoneSelect : phoneSelectList) {
                if (itemDate.equals(phoneSelect.getDate())) {
                    doctorServicePhoneEntities.add(phoneSelect);
                }
            }
            mDoctorServicePhoneControl.setDoctorServicePhoneEntities(doctorServicePhoneEntities);
            // Controls are appended in itemsAll order, so control index i lines up with rbIds
            // index i.
            doctorServicePhoneControls.add(mDoctorServicePhoneControl);
        }
    }

    /**
     * Enables and darkens the day buttons whose day has at least one phone slot. It matches by
     * day-of-month only: each button's text is parsed back to an int and compared with the day
     * part of each control's date.
     */
    private void setDateNotClick() {
        // The button texts are the plain day numbers written by setDayView, so they parse as ints.
        int day0 = Integer.valueOf(mRadioButton0.getText().toString());
        int day1 = Integer.valueOf(mRadioButton1.getText().toString());
        int day2 = Integer.valueOf(mRadioButton2.getText().toString());
        int day3 = Integer.valueOf(mRadioButton3.getText().toString());
        int day4 = Integer.valueOf(mRadioButton4.getText().toString());
        int day5 = Integer.valueOf(mRadioButton5.getText().toString());
        int day6 = Integer.valueOf(mRadioButton6.getText().toString());

        for (DoctorServicePhoneControl doctorServicePhoneControl : doctorServicePhoneControls) {

            // Characters 8 to 10 of "yyyy-MM-dd" are the day, e.g. "...-07" gives 7, which matches
            // a button whose text is "7".
            int day = Integer.valueOf(doctorServicePhoneControl.getDateItem().substring(8, 10));// yyyy-MM-dd
            if (day == day0 && doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                mRadioButton0.setTextColor(Color.BLACK);
                mRadioButton0.setClickable(true);
            } else if (day == day1 && doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                mRadioButton1.setTextColor(Color.BLACK);
                mRadioButton1.setClickable(true);
            } else if (day == day2 && doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                mRadioButton2.setTextColor(Color.BLACK);
                mRadioButton2.setClickable(true);
            } else if (day == day3 && doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                mRadioButton3.setTextColor(Color.BLACK);
                mRadioButton3.setClickable(true);
            } else if (day == day4 && doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                mRadioButton4.setTextColor(Color.BLACK);
                mRadioButton4.setClickable(true);
            } else if (day == day5 && doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                mRadioButton5.setTextColor(Color.BLACK);
                mRadioButton5.setClickable(true);
            } else if (day == day6 && doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                mRadioButton6.setTextColor(Color.BLACK);
                mRadioButton6.setClickable(true);
            }
        }
    }

    /**
     * Fills the grid with one day's phone slots and installs a click handler that keeps at most
     * one selection across all days. The adapter is built over the filtered list but holds the
     * same slot objects as phoneSelectList, so flag changes show up in both.
     */
    private void setServicePhoneView(String date) {
        if (phoneSelectList == null || phoneSelectList.size() <= 0) {
            return;
        }

        phoneSelectList1 = new ArrayList<>();
        for (DoctorServicePhoneSelectEntity phoneSelect : phoneSelectList) {
            if (date.equals(phoneSelect.getDate())) {
                phoneSelectList1.add(phoneSelect);
            }
        }
        // Header text built from the year, month and day parts of the date, followed by the number
        // of slots or a no-slots message.
        mTextInfo.setText(date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8, 10) + "日" + (phoneSelectList1.size() == 0 ? "没有在线咨询" : "有" + phoneSelectList1.size() + "个时间段可用于在线咨询"));
        final ConsultationPhoneAdapter consultationPhoneAdapter = new ConsultationPhoneAdapter(phoneSelectList1, this);
        mGridView.setAdapter(consultationPhoneAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clicking the selected slot clears every flag and sets count to 0; clicking any
                // other slot clears every flag, selects it and sets count to 1. This enforces
                // single selection over all seven days.
                DoctorServicePhoneSelectEntity phoneSelectEntity = consultationPhoneAdapter.getItem(position);
                if ("1".equals(phoneSelectEntity.getSelect())) {
                    for (DoctorServicePhoneSelectEntity entity : phoneSelectList) {
                        entity.setSelect("0");
                    }
                    phoneSelectEntity.setSelect("0");
                    count = 0;
                } else {
                    for (DoctorServicePhoneSelectEntity entity : phoneSelectList) {
                        entity.setSelect("0");
                    }
                    phoneSelectEntity.setSelect("1");
                    count = 1;
                }

                // Redraws the grid so the adapter picks up the changed flags.
                consultationPhoneAdapter.notifyDataSetChanged();

                if (doctorService != null) {
                    // The price label shows the unit price times count, e.g. "45" with count 1
                    // shows "￥45.00", and is blanked when nothing is selected.
                    if (count > 0)
                        mTextPrice.setText("￥" + decimalFormat.format(Float.parseFloat(doctorService.getPrice()) * count));
                    else
                        mTextPrice.setText("");
                }

                // Date and time are joined with a space and passed to DateUtil; the result is
                // shown and later returned by clickMyRightView. This runs on deselect too, so it
                // shows the last clicked slot.
                String doctorTime = (phoneSelectEntity.getDate() + " " + phoneSelectEntity.getTime());
                String fullTimeCn = DateUtil.coverFullTimeCN(doctorTime);

                tvPhoneTime.setText(fullTimeCn);
                tvPhoneTime.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_doing_call).setVisibility(View.VISIBLE);

                if (count > 0) {
                    mTextCount.setText("已选择");
                } else {
                    mTextCount.setText("未选择");
                }
            }
        });
    }

    /**
     * 获取信息
     */
    private void getServicePhoneInfo(String rId, String doctorId) {
        // Fetches the doctor's phone slots, wraps each one with flag "0", groups them by day,
        // opens the first day that has slots and enables the day buttons that have slots.
        DoctorServicePhoneReqEntity req = new DoctorServicePhoneReqEntity(rId, doctorId);

        httpPost(InterfaceUrl.ORDER, "orderphonelist", req, new TypeToken<List<DoctorServicePhoneEntity>>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<List<DoctorServicePhoneEntity>>>() {
                    @Override
                    public void onSuccess(ResponseParams<List<DoctorServicePhoneEntity>> response) {
                        super.onSuccess(response);
                        // Nothing happens on a non-success code or an empty body; the day buttons
                        // stay disabled.
                        if ("000".equals(response.getCode()) && response.getObj() != null) {
                            phoneList = response.getObj();
                            if (phoneList.size() > 0) {
                                for (DoctorServicePhoneEntity phone : phoneList) {
                                    DoctorServicePhoneSelectEntity phoneSelect = new DoctorServicePhoneSelectEntity(phone.getRid(), phone.getDate(), phone.getTid(), phone.getTime(), "0");
                                    phoneSelectList.add(phoneSelect);
                                }
                                // The controls must exist before the first-day search below and
                                // before setDateNotClick.
                                doctorServiceDate();
                                int index = 0;
                                selectPage:
                                for (DoctorServicePhoneControl doctorServicePhoneControl : doctorServicePhoneControls) {
                                    if (doctorServicePhoneControl.getDoctorServicePhoneEntities().size() > 0) {
                                        // The grid is filled directly, then checking the button
                                        // fires the group listener, which fills the same day a
                                        // second time.
                                        setServicePhoneView(doctorServicePhoneControl.getDateItem());
                                        RadioButton currentRadioButton = (RadioButton) findViewById(rbIds[index]);
                                        currentRadioButton.setChecked(true);
                                        break selectPage;
                                    }
                                    // index follows the control's position, which equals the day's
                                    // position in rbIds.
                                    index++;
                                }
                            }
                            // Runs for an empty list as well; with no controls, no button is
                            // enabled.
                            setDateNotClick();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                    }
                });
    }

    /**
     * Fills the grid with one day's video slots; the click rules are the same as the phone grid,
     * but no time text or call view is shown.
     */
    private void setServiceVideoView(String date) {
        if (videoSelectList == null || videoSelectList.size() <= 0) {
            return;
        }

        // Unlike the phone flow, video slots are not grouped per day.
        videoSelectList1 = new ArrayList<>();
        for (DoctorServiceVideoSelectEntity videoSelect : videoSelectList) {
            if (date.equals(videoSelect.getDate())) {
                videoSelectList1.add(videoSelect);
            }
        }
        mTextInfo.setText(date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8, 10) + "日" + (videoSelectList1.size() == 0 ? "没有在线咨询" : "有" + videoSelectList1.size() + "个时间段可用于在线咨询"));

        final ConsultationVideoAdapter videoAdapter = new ConsultationVideoAdapter(videoSelectList1, this);
        mGridView.setAdapter(videoAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                DoctorServiceVideoSelectEntity videoSelectEntity = videoAdapter.getItem(position);
                // Same single-selection toggle as the phone grid: every flag is cleared, and then
                // the clicked slot is selected unless it was the one already selected.
                if ("1".equals(videoSelectEntity.getSelect())) {
                    for (DoctorServiceVideoSelectEntity entity : videoSelectList) {
                        entity.setSelect("0");
                    }
                    videoSelectEntity.setSelect("0");
                    count = 0;
                } else {
                    for (DoctorServiceVideoSelectEntity entity : videoSelectList) {
                        entity.setSelect("0");
                    }
                    videoSelectEntity.setSelect("1");
                    count = 1;
                }

                videoAdapter.notifyDataSetChanged();

                if (doctorService != null) {
                    // The price label follows the same rule as the phone grid: unit price times
                    // count, or blank.
                    if (count > 0)
                        mTextPrice.setText("￥" + decimalFormat.format(Float.parseFloat(doctorService.getPrice()) * count));
                    else
                        mTextPrice.setText("");
                }

                if (count > 0) {
                    mTextCount.setText("已选择");
                } else {
                    mTextCount.setText("未选择");
                }
            }
        });
    }

    /**
     * Fetches video slots, wraps each one with flag "0", enables each day button whose exact date
     * has a slot, and shows today's slots in the grid.
     */
    private void getServiceVideoInfo(String rId, String doctorId) {
        DoctorServiceVideoReqEntity req = new DoctorServiceVideoReqEntity(rId, doctorId);
        // The reply is parsed as a list of DoctorServiceVideoEntity through this TypeToken.
        httpPost(InterfaceUrl.ORDER, "orderphonelist", req, new TypeToken<List<DoctorServiceVideoEntity>>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<List<DoctorServiceVideoEntity>>>() {
                    @Override
                    public void onSuccess(ResponseParams<List<DoctorServiceVideoEntity>> response) {
                        super.onSuccess(response);
                        if ("000".equals(response.getCode()) && response.getObj() != null) {
                            videoList = response.getObj();
                            if (videoList.size() > 0) {
                                for (DoctorServiceVideoEntity phone : videoList) {
                                    DoctorServiceVideoSelectEntity videoSelect = new DoctorServiceVideoSelectEntity(phone.getRid(), phone.getDate(), phone.getTid(), phone.getTime(), "0");
                                    videoSelectList.add(videoSelect);
                                }
                                // Here the match is on the full date string against itemsAll[i],
                                // not on the day number as in setDateNotClick; the inner break
                                // stops after the first slot found for a day.
                                for (int i = 0; i < itemsAll.length; i++) {
                                    for (DoctorServiceVideoSelectEntity videoSelect : videoSelectList) {
                                        if (itemsAll[i].equals(videoSelect.getDate())) {
                                            RadioButton dayButton = (RadioButton) findViewById(rbIds[i]);
                                            dayButton.setTextColor(Color.BLACK);
                                            dayButton.setClickable(true);
                                            break;
                                        }
                                    }
                                }
                                // Shows today's slots without checking a radio button, so no day
                                // appears checked until the user taps one.
                                setServiceVideoView(itemsAll[0]);
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                    }
                });
    }

    /**
     * 按今天是星期几设置星期表头
     */
    public void setMonthView() {
        // Sets the month label from the year and month parts of today's date, then rotates the
        // seven weekday labels so that column 0 names today.
        toDay = CalendarUtil.getNowTime("yyyy-MM-dd");
        mTextDate.setText(toDay.substring(0, 4) + "年" + toDay.substring(5, 7) + "月");

        int todayWek= CalendarUtil.getDayOfWeek();
        // Each case starts the header one weekday later and wraps around, e.g. case 3 starts at
        // "二" and ends at "一". Columns i and itemsAll[i] then describe the same day; a value
        // outside 1 to 7 leaves the labels untouched.
        switch (todayWek) {
            case 1:
                mTextView0.setText("日");
                mTextView1.setText("一");
                mTextView2.setText("二");
                mTextView3.setText("三");
                mTextView4.setText("四");
                mTextView5.setText("五");
                mTextView6.setText("六");
                break;
            case 2:
                mTextView0.setText("一");
                mTextView1.setText("二");
                mTextView2.setText("三");
                mTextView3.setText("四");
                mTextView4.setText("五");
                mTextView5.setText("六");
                mTextView6.setText("日");
                break;
            case 3:
                mTextView0.setText("二");
                mTextView1.setText("三");
                mTextView2.setText("四");
                mTextView3.setText("五");
                mTextView4.setText("六");
                mTextView5.setText("日");
                mTextView6.setText("一");
                break;
            case 4:
                mTextView0.setText("三");
                mTextView1.setText("四");
                mTextView2.setText("五");
                mTextView3.setText("六");
                mTextView4.setText("日");
                mTextView5.setText("一");
                mTextView6.setText("二");
                break;
            case 5:
                mTextView0.setText("四");
                mTextView1.setText("五");
                mTextView2.setText("六");
                mTextView3.setText("日");
                mTextView4.setText("一");
                mTextView5.setText("二");
                mTextView6.setText("三");
                break;
            case 6:
                mTextView0.setText("五");
                mTextView1.setText("六");
                mTextView2.setText("日");
                mTextView3.setText("一");
                mTextView4.setText("二");
                mTextView5.setText("三");
                mTextView6.setText("四");
                break;
            case 7:
                mTextView0.setText("六");
                mTextView1.setText("日");
                mTextView2.setText("一");
                mTextView3.setText("二");
                mTextView4.setText("三");
                mTextView5.setText("四");
                mTextView6.setText("五");
                break;
        }
    }

    /**
     * 显示日子
     */
    public void setDayView() {
        // Fills itemsAll and dateItems with today plus 0 to 6 days, writes each day-of-month on
        // its radio button, and greys out and disables all seven buttons until slot data arrives.
        int items[] = new int[7];

        for (int i = 0; i < 7; i++) {
            // Formatting and then parsing back to "yyyy-MM-dd" drops the time of day, so every
            // computed date starts at midnight; if parsing failed, the calendar would keep the
            // current time.
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdfs.format(new Date()); // 当期日期
            Calendar cd = Calendar.getInstance();
            try {
                cd.setTime(sdfs.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar handles month and year rollover, e.g. from a 30-day month's 29th, i = 2
            // gives the 1st of the next month.
            cd.add(Calendar.DATE, i); // 往后推 i 天
            Date dates = cd.getTime();

            itemsAll[i] = sdfs.format(dates).toString();
            // Day part of the date as an int, so a button shows "7" rather than "07";
            // setDateNotClick relies on this.
            items[i] = Integer.parseInt(sdfs.format(dates).toString().substring(8, 10));
            dateItems.add(sdfs.format(dates).toString());
        }

        mRadioButton0.setText("" + items[0]);
        mRadioButton1.setText("" + items[1]);
        mRadioButton2.setText("" + items[2]);
        mRadioButton3.setText("" + items[3]);
        mRadioButton4.setText("" + items[4]);
        mRadioButton5.setText("" + items[5]);
        mRadioButton6.setText("" + items[6]);


        //字体颜色
        mRadioButton0.setTextColor(0xff888888);
        // Grey text and no clicks mark a day without slots; the fetch callbacks turn matching days
        // black and clickable.
        mRadioButton0.setClickable(false);

        mRadioButton1.setTextColor(0xff888888);
        mRadioButton1.setClickable(false);

        mRadioButton2.setTextColor(0xff888888);
        mRadioButton2.setClickable(false);

        mRadioButton3.setTextColor(0xff888888);
        mRadioButton3.setClickable(false);

        mRadioButton4.setTextColor(0xff888888);
        mRadioButton4.setClickable(false);

        mRadioButton5.setTextColor(0xff888888);
        mRadioButton5.setClickable(false);

        mRadioButton6.setTextColor(0xff888888);
        mRadioButton6.setClickable(false);
    }

    /**
     * 视频
     */
    public class ConsultationVideoAdapter extends AdapterBase<DoctorServiceVideoSelectEntity> {
        public ConsultationVideoAdapter(List<DoctorServiceVideoSelectEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The item view is inflated only when the grid offers none to reuse.
                convertView = getLayoutInflater().inflate(R.layout.discover_consultation_time_grid_item, parent, false);
            }
            // The time view is looked up through the base adapter's view-holder helper on the
            // reused or new item view.
            TextView time = (TextView) obtainViewFromViewHolder(convertView, R.id.consultation_item_time);
            DoctorServiceVideoSelectEntity item = getItem(position) != null ?
                    getItem(position) : null;
            // Flag "1" means selected; any other value draws the unselected colours.
            if (item != null) {
                time.setText(item.getTime());
                if ("1".equals(item.getSelect())) {
                    time.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_color));
                    time.setTextColor(getResources().getColor(R.color.white));
                } else {
                    time.setBackgroundColor(getResources().getColor(R.color.order_time_color));
                    time.setTextColor(getResources().getColor(R.color.title_color));
                }
            }
            return convertView;
        }
    }

    /**
     * 电话
     */
    public class ConsultationPhoneAdapter extends AdapterBase<DoctorServicePhoneSelectEntity> {
        public ConsultationPhoneAdapter(List<DoctorServicePhoneSelectEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.discover_consultation_time_grid_item, parent, false);
            }
            TextView time = (TextView) obtainViewFromViewHolder(convertView, R.id.consultation_item_time);
            DoctorServicePhoneSelectEntity item = getItem(position) != null ?
                    getItem(position) : null;
            if (item != null) {
                time.setText(item.getTime());
                if ("1".equals(item.getSelect())) {
                    // A selected slot gets a solid background and white text.
                    time.setBackgroundColor(getResources().getColor(R.color.doctor_phone_time_choose));
                    time.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // An unselected slot gets the border drawable as its background, replacing any
                    // colour set while it was selected.
                    time.setBackgroundResource(R.drawable.border_arround_line);
                    time.setTextColor(getResources().getColor(R.color.title_color));
                }
            }
            return convertView;
        }
    }

}
