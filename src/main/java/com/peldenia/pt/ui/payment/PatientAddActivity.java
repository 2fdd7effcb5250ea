/*
 * Collects a new patient's name, birth date, sex, relation and ID number, posts them to the server
 * and hands the created patient back to the caller as the activity result. initView wires the
 * views and three click handlers: a date picker that fills the birthday text, a list dialog that
 * sets the relation code, and a submit button that validates the form and builds the request.
 * commitAddInfo then sends that request, and on success builds a Patient whose age comes from
 * getCurrentAgeByBirthdate. The birthday text, always in padded year-month-day form, is shared
 * state read when the picker reopens, at submit and in the age calculation.
 */
package com.peldenia.pt.ui.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.view.datepicker.DatePickerDialog;
import com.norrivia.view.datepicker.DateTimePicker;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.user.PatientAddEntity;
import com.peldenia.pt.entities.user.PatientOperationEntity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 添加患者.
 */
public class PatientAddActivity extends BaseTextActionBarActivity {

    private final String TAG = PatientAddActivity.class.getSimpleName();

    public static final String DATEPICKER_TAG = "datepicker";
    private static final String[] RELATION = {"父亲", "母亲", "配偶", "儿子", "女儿", "兄弟", "姐妹", "亲戚", "朋友", "其他"};
    private EditText name, identity;
    private TextView birthday, relation;
    private RadioGroup radioGroup;
    private RadioButton manRb, womanRb;
    private Button mButton;
    private String type = null;
    /**
     * Stays "11" unless the user picks an entry from the relation dialog, so an untouched field is
     * sent as the last option.
     */
    private String mRelation = "11";    // 关系  11 其它
    /**
     * Filled by the submit handler just before commitAddInfo, which reads it as the request body.
     */
    private PatientOperationEntity.AddReq addReq;
    private PatientOperationEntity.ModifyReq modifyReq;

    private Patient patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The intent extra is read here; the shown handlers always take the add path.
        type = getIntent().getStringExtra(Constants.PATIENT_TYPE);
        mButton = (Button) findViewById(R.id.patient_next);
        mButton.setText("确定");
        name = (EditText) findViewById(R.id.patient_name);
        name.setHint("请输入姓名");
        birthday = (TextView) findViewById(R.id.patient_birthday);
        birthday.setHint("请选择出生日期");
        relation = (TextView) findViewById(R.id.patient_relation);
        relation.setHint("请选择就诊人关系");
        identity = (EditText) findViewById(R.id.patient_identity);
        identity.setHint("请输入身份证号码");
        radioGroup = (RadioGroup) findViewById(R.id.patient_sex_rg);
        manRb = (RadioButton) findViewById(R.id.patient_man_rb);
        womanRb = (RadioButton) findViewById(R.id.patient_woman_rb);

        setMyActionBarTitle("填写就诊人");

        // One dialog instance is reused for every tap, so its range and starting date are reset on
        // each open.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newDateInstance();
        datePickerDialog.setOnDateTimeChangedListener(onDateTimeChangedListener);

        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mBirthday = birthday.getText().toString();
                if (!TextUtils.isEmpty(mBirthday)){
                    // Only a three-part text seeds the picker; otherwise it starts at the current
                    // moment.
                    String[] dateParts = mBirthday.split("-");
                    if (null != dateParts && dateParts.length == 3){
                        String year = dateParts[0];
                        String month = dateParts[1];
                        String day = dateParts[2];
                        Calendar mDate = Calendar.getInstance();
                        mDate.set(Calendar.YEAR, Integer.valueOf(year));
                        // Calendar months are zero-based while the text holds the written month,
                        // hence the minus one, so text month 3 becomes MONTH 2.
                        mDate.set(Calendar.MONTH, Integer.valueOf(month) - 1);
                        mDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                        datePickerDialog.setTimeDetail(mDate.getTimeInMillis());
                    } else {
                        datePickerDialog.setNow();
                    }
                    Calendar curDate = Calendar.getInstance();
                    // Limits the selectable years to 1915 through the current year, in both
                    // branches.
                    datePickerDialog.setYearRange(1915, curDate.get(Calendar.YEAR));
                    datePickerDialog.setNoMoreThanNow();
                }else {
                    Calendar curDate = Calendar.getInstance();
                    datePickerDialog.setYearRange(1915, curDate.get(Calendar.YEAR));
                    datePickerDialog.setNoMoreThanNow();
                    datePickerDialog.setNow();
                }
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked index selects both the display text and the numeric code, so
                // RELATION's order must stay aligned with the server's codes.
                new AlertDialog.Builder(PatientAddActivity.this).setTitle("关系选择").setItems(RELATION, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /** which : 选项索引，从0开始
                         * 父亲-2  母亲-3  配偶-4  儿子-5  女儿-6  兄弟-7  姐妹-8  亲戚-9  朋友-10  其他-11*/
                        mRelation = which +2 +"";
                        relation.setText(RELATION[which]);
                    }
                }).show();
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims the name, but the untrimmed text is what goes into the request.
                if (!TextUtils.isEmpty(name.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(birthday.getText().toString())) {
                    SimpleDateFormat sdi = new SimpleDateFormat("yyyyMMdd");
                        Log.d(TAG,sdi.format(new Date()));
                    int date =Integer.valueOf(sdi.format(new Date()));
                    // Removing the dashes turns padded text into an eight-digit number that orders
                    // the same way as the calendar, so a year-month-day later than today yields a
                    // larger number than the value formatted from the current date.
                    int birth =Integer.valueOf(birthday.getText().toString().replaceAll("-",""));
                        Log.d(TAG,birth+"===="+date);
                    // A birth date after today clears the field, so the user must pick again
                    // before submitting.
                    if(birth-date>0){
                        Toast.makeText(PatientAddActivity.this, "输入的日期超过当前实际日期", Toast.LENGTH_SHORT).show();
                      birthday.setText("");
                    }else {
                        // The dialog shown here is removed in onFinish of the request callback.
                        showProgressDialog("正在提交就诊人信息");
                        PatientOperationEntity patientOperationEntity = new PatientOperationEntity();
                        // AddReq is an inner class, so it needs an outer PatientOperationEntity
                        // instance to be created.
                        addReq = patientOperationEntity.new AddReq();
                        addReq.setName(name.getText().toString());
                        addReq.setBirthday(birthday.getText().toString());
                        // Any state other than the male button being checked, including neither
                        // being checked, is sent as female.
                        if(manRb.isChecked()){
                            addReq.setSex("男");
                        } else {
                            addReq.setSex("女");
                        }
                        addReq.setRelation(mRelation);
                        addReq.setIdcard(identity.getText().toString());
                        commitAddInfo();
                    }

                    } else {
                        birthday.setError("请输入就诊人出生日期");
                        Toast.makeText(PatientAddActivity.this, "还没有输入就诊人出生日期", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    name.setError("请输入就诊人姓名");
                    Toast.makeText(PatientAddActivity.this, "还没有输入就诊人姓名", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected View setMyContentView() {
        View contentview = getLayoutInflater().inflate(R.layout.user_patient_write_activity, null);
        return contentview;
    }

    private DateTimePicker.OnDateTimeChangedListener onDateTimeChangedListener = new DateTimePicker.OnDateTimeChangedListener() {
        @Override
        public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, long timeInMillis) {
            // Pads month and day to two digits so the text matches what the submit check, the
            // picker reopen split and the age parser expect; month is written as received from the
            // picker.
            String MONTH = "", DAY = "";
            if (month < 10) {
                MONTH = "0" + month;
            } else {
                MONTH = "" + month;
            }
            if (day < 10) {
                DAY = "0" + day;
            } else {
                DAY = "" + day;
            }
            birthday.setText(year + "-" + MONTH + "-" + DAY);
        }
    };

    /**
     * Posts addReq to the patient endpoint with the add action and parses the reply as
     * PatientAddEntity. Only code "000" with a non-null object ends the screen; other codes keep
     * it open, and a network failure shows a toast.
     */
    private void commitAddInfo() {
        Type type = new TypeToken<PatientAddEntity>() {
        }.getType();
        httpPost(InterfaceUrl.PUSER, "pmypatientsadd", addReq, type, new HttpResponseHandler<ResponseParams<PatientAddEntity>>() {
            @Override
            public void onSuccess(ResponseParams<PatientAddEntity> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    if (null != response.getObj()) {
                        Patient patientEntity = new Patient();
                        // The rid comes from the server, while name, sex and birthday are re-read
                        // from the form, so the form must not change between submit and reply.
                        patientEntity.setRid(response.getObj().getRid());
                        patientEntity.setName(name.getText().toString());
                        if (manRb.isChecked()) {
                            patientEntity.setSex("男");
                        } else {
                            patientEntity.setSex("女");
                        }
                        birthday.getText().toString();
                        patientEntity.setAge(getCurrentAgeByBirthdate(birthday.getText().toString())+"");
                        Intent i = new Intent();
                        i.putExtra("patient", patientEntity);
                        // The caller receives the Patient under the "patient" extra with
                        // RESULT_OK.
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } else if (response.getCode().equals("10007")) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                showToast("提交失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the progress dialog shown at submit is
                // always dismissed.
                removeProgressDialog();
            }
        });
    }

    /**
     * 根据出生日期计算周岁年龄，解析失败时返回0
     */
    public int getCurrentAgeByBirthdate(String brithday) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String current = sdf.format(calendar.getTime());

        // Stays 0 when the birthday text fails to parse or getAge throws, since the catch swallows
        // both.
        int age = 0;
        try {
            sdf.parse(current); //当前日期
            Date brithDay = sdf.parse(brithday); //出生日期

            age = getAge(brithDay);
        } catch (Exception e) {

        }

        return age;
    }

    /**
     * Counts completed years: the year difference is reduced by one when this year's birthday has
     * not yet been reached.
     */
    public int getAge(Date birthDay) throws Exception {

        // Holds the current time first; the now-values must be read before setTime reuses this
        // calendar for the birth date.
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        // Both months are shifted by one the same way, so comparing them stays consistent.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        Log.d(TAG, yearNow + "" + monthNow + dayOfMonthNow + "\t" + yearBirth + "" + monthBirth + dayOfMonthBirth);
        int age = yearNow - yearBirth;

        // Example: current month 5, day 10, and birth month 5, day 20 give equal months with day
        // 10 < 20, so age drops by one; a birth month of 6 takes the else branch and also drops by
        // one, while a birth month of 4 keeps the plain year difference.
        if (monthNow <= monthBirth) {

            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
}
