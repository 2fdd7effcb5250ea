/*
 * Lets a patient check in with the doctor whose user id arrives as an intent extra. On creation it
 * requests the doctor's profile and the user's patient list. The patient marked as self becomes
 * the default selection, which triggers a check-in status query that makes the report button
 * active, marks it done, or hides it. Picking a patient on the patient list screen comes back
 * through the result dispatcher, which replaces the selection and repeats the status query.
 * Pressing the button posts a check-in for the selected patient and doctor, but first sends an
 * incomplete self profile to the info-add screen.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityResultReceiver;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.user.ReportStatus;
import com.peldenia.pt.entity.user.ReportDoctor;
import com.peldenia.pt.ui.login.InfoAddActivity;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 患者报到
 */
public class ReportDoctorActivity extends BaseTextActionBarActivity implements View.OnClickListener {

    /**
     * Intent extra key for the doctor's user id; if the extra is missing, pressing the report
     * button shows a toast and closes the screen.
     */
    public static final String DOCTOR_USER_ID = "DOCTOR_USER_ID";
    private CustomImageView avatarImage;
    private TextView nameText, titleText, hospitalText, patientText, goodatText;
    private Button reportBtn;

    /**
     * Patient the check-in is for; it stays null until the patient list returns a self record or
     * the user picks one, and the report click checks for that null.
     */
    private Patient patientEntity = null;
    private String doctoruserid;
    /**
     * Last doctor profile the server returned; it stays null if that request fails, and the clinic
     * link then passes a null id.
     */
    private ReportDoctor entity;

    /**
     * 选择就诊人页面
     */
    private static final int REQUEST_PATIENT = 1023;
    /**
     * Handles only results with request code REQUEST_PATIENT, parses them with the patient list's
     * parser and hands the Patient to resultReceiver.
     */
    public ActivityResultDispatcher<Patient, Void, Void> patientListActivityResultDispatcher =
            new ActivityResultDispatcher<>(REQUEST_PATIENT,PatientListActivity.RESULT_PARSER);

    /**
     * Field initializers run before the constructor body, so resultReceiver is already set here
     * even though it is declared further down.
     */
    public ReportDoctorActivity() {
        patientListActivityResultDispatcher.setReceiver(resultReceiver);
    }

    private LinearLayout patientLayout;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.report_doctor_activity, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // May be null or empty; every request sends it as is, and only the report click checks it.
        doctoruserid = getIntent().getStringExtra(DOCTOR_USER_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("患者报到");
        avatarImage = (CustomImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        titleText = (TextView) findViewById(R.id.title);
        hospitalText = (TextView) findViewById(R.id.department);
        patientText = (TextView) findViewById(R.id.patient);
        goodatText = (TextView) findViewById(R.id.goodat);
        reportBtn = (Button) findViewById(R.id.report);
        patientLayout = (LinearLayout) findViewById(R.id.patient_select);
        patientLayout.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        // The doctor info block opens the clinic page for the loaded doctor.
        findViewById(R.id.layout_info).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both requests below read doctoruserid and the view fields, so they need initParam and
        // initView to have filled them first.
        super.onCreate(savedInstanceState);
        //获取医生信息
        obtainDoctorData();
        //获取就诊人
        getPatient();
    }

    /**
     * 设置医生信息数据
     *
     * @param reportDoctor
     */
    private void setDoctorView(ReportDoctor reportDoctor) {
        // A null profile is ignored, so entity and the views keep whatever they showed before.
        if (reportDoctor != null) {
            entity = reportDoctor;
            nameText.setText(reportDoctor.getName());
            titleText.setText(reportDoctor.getTitle());
            goodatText.setText("擅长:" + reportDoctor.getGoodat());
            // The tab goes in only when the hospital is non-empty: hospital "A" and dept "B" give
            // "A\tB", while an empty hospital gives just "B".
            hospitalText.setText(reportDoctor.getHospital()
                    + ((TextUtils.isEmpty(reportDoctor.getHospital())) ? "" : "\t")
                    + reportDoctor.getDept());
            avatarImage.loadImageFromURL(reportDoctor.getPhoto(), R.drawable.ic_default_avatar);
        }
    }


    /**
     * 提交报到信息
     */
    private synchronized void commitReportData() {
        // Requires patientEntity to be non-null; onClick only calls this after checking that.
        Map<String, String> map = new HashMap<String, String>();
        map.put("doctoruserid", doctoruserid);
        map.put("patientid", patientEntity.getRid());

        httpPost(InterfaceUrl.PUSER2, "patientcheckin", map, EmptyEntity.class,
                new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResponseParams<EmptyEntity> data) {
                        super.onSuccess(data);
                        hideLoadingView();
                        String code = data.getCode();
                        // "000" is the success code checked by every request on this screen; any
                        // other code shows the server's message.
                        if ("000".equals(code)) {
                            showToast("一键报到成功", Toast.LENGTH_SHORT);
                            // Stores a change marker in preferences under the isAttention key
                            // after a successful check-in.
                            PrefUtils.putString(ReportDoctorActivity.this, "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                            // Puts the button in the same disabled "already reported" state that
                            // getReportStatus uses for a non-zero status.
                            reportBtn.setClickable(false);
                            reportBtn.setBackgroundResource(R.drawable.report_btn_bg);
                            reportBtn.setText("已报到");
                            reportBtn.setVisibility(View.VISIBLE);
                        } else {
                            showToast(data.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        // The loading view is hidden in each callback, so it is dismissed
                        // whichever path the handler takes.
                        hideLoadingView();
                        showToast("一键报到失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                    }
                });
    }

    /**
     * 获取医生的详细信息
     */
    private synchronized void obtainDoctorData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("doctoruserid", doctoruserid);
        httpPost(InterfaceUrl.PUSER2, "doctorinformationbyuserid", map, ReportDoctor.class, new HttpResponseHandler<ResponseParams<ReportDoctor>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<ReportDoctor> data) {
                super.onSuccess(data);
                hideLoadingView();
                String code = data.getCode();
                if ("000".equals(code)) {
                    // Passes the result object straight on; setDoctorView skips it if it is null.
                    setDoctorView(data.getObj());
                } else {
                    showToast(data.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Unlike the check-in request, a failed profile load shows no toast and leaves the
                // views empty.
                hideLoadingView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }
    /**
     * 获取默认就诊人信息
     */
    private void getPatient(){
        // No parameters and no onStart, so no loading view appears; the TypeToken supplies the
        // generic List<Patient> type that a plain class literal cannot.
        httpPost(InterfaceUrl.PUSER, "pmypatients", null, new TypeToken<List<Patient>>(){}.getType(), new HttpResponseHandler<ResponseParams<List<Patient>>>(){
            @Override
            public void onSuccess(ResponseParams<List<Patient>> data) {
                super.onSuccess(data);
                String code = data.getCode();
                if ("000".equals(code)) {
                    setPatientData(data.getObj());
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed patient list leaves patientEntity null, so the report click asks the
                // user to pick a patient.
                super.onFailure(error);
            }
        });
    }
    /**
     * 设置就诊人的设置
     * @param patients
     */
    private void setPatientData(List<Patient> patients){
        // A null or empty list leaves the selection unset and skips the status query.
        if(patients == null || patients.size() <= 0){
            return;
        }
        for (Patient patient : patients) {
            // The first record with isself "1" wins and the loop stops; if there is none, nothing
            // is selected and the button keeps its layout default.
            if("1".equals(patient.getIsself())){
                patientEntity = patient;
                patientText.setText(patientEntity.getName() + "\t\t" + patientEntity.getSex() + "\t\t" + patientEntity.getAge() + "岁");
                //获取报到信息
                getReportStatus();
                break;
            }
        }
    }

    /**
     * 获取报到状态
     */
    private void getReportStatus() {
        // Requires patientEntity to be set; both callers assign it just before calling this.
        HashMap<String, String> map = new HashMap<>();
        map.put("patientid", patientEntity.getRid());
        map.put("doctoruserid", doctoruserid);
        httpPost(InterfaceUrl.PUSER2, "patientcheckstatus", map, ReportStatus.class, new HttpResponseHandler<ResponseParams<ReportStatus>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<ReportStatus> data) {
                super.onSuccess(data);
                hideLoadingView();
                String code = data.getCode();
                if ("000".equals(code)) {
                    //判断是否显示“一键报到”
                    if (data.getObj() != null) {
                        // Status "0" means not yet reported and enables the button; any other
                        // value, null included, shows the disabled "already reported" state.
                        if ("0".equals(data.getObj().getStatus())) {
                            reportBtn.setClickable(true);
                            reportBtn.setBackgroundResource(R.drawable.default_btn_recharge_bg);
                            reportBtn.setText("一键报到");
                            reportBtn.setVisibility(View.VISIBLE);
                        } else {
                            reportBtn.setClickable(false);
                            reportBtn.setBackgroundResource(R.drawable.report_btn_bg);
                            reportBtn.setText("已报到");
                            reportBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The button is hidden when there is no status object, when the code is
                        // not "000", and when the request fails.
                        reportBtn.setVisibility(View.GONE);
                    }
                } else {
                    reportBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                hideLoadingView();
                reportBtn.setVisibility(View.GONE);
            }
        });
    }

    private IActivityResultReceiver<Patient, Void, Void> resultReceiver =
            new IActivityResultReceiver<Patient, Void, Void>() {
                @Override
                public void onResultOk(Patient patient) {
                    // A null result is ignored, so the earlier selection and button state stay as
                    // they were.
                    if(patient != null){
                        patientEntity = patient;
                        if (patientEntity != null) {
                            patientText.setText(patientEntity.getName() + "\t\t" + patientEntity.getSex() + "\t\t" + patientEntity.getAge() + "岁");
                            //获取报到信息
                            getReportStatus();
                        }
                    }
                }

                // Cancelling the patient picker keeps the current selection unchanged.
                @Override
                public void onResultCanceled(Void aVoid) {

                }

                @Override
                public void onResultUser(Void aVoid) {

                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatcher ignores other request codes; the info-add screen is also started with
        // REQUEST_PATIENT, so its result arrives here too.
        patientListActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent instrumentation before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_info:
                // Uses the loaded doctor's rid, or null if the profile has not loaded.
                Intent intent = ClinicActivity.getStartIntent(this, entity == null ? null : entity.getRid());
                startActivity(intent);
                break;
            case R.id.patient_select:
                // Copies this screen's extras, including the doctor id, onto the patient list
                // intent, which opens in selection mode.
                startActivityForResult(
                        PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(),PatientListActivity.Type.SELECTION).putExtras(getIntent()),
                        REQUEST_PATIENT);
                break;
            case R.id.report:
                //提交报到信息
                if (!TextUtils.isEmpty(doctoruserid)) {
                    // Covers the case where no self record was found and no patient was picked.
                    if (patientEntity == null) {
                        showToast("还没有选择要报到的患者!", Toast.LENGTH_SHORT);
                    } else {
                        // Only the user's own record is checked for a name, birthday and sex;
                        // other patients are submitted as they are.
                        if("1".equals(patientEntity.getIsself())){
                            //如果要报到的患者是自己,则要判断信息是否完善
                            if(TextUtils.isEmpty(patientEntity.getName()) || TextUtils.isEmpty(patientEntity.getBirthday()) ||
                                    TextUtils.isEmpty(patientEntity.getSex())){
                                //需要完善信息
                                Intent addInfoIntent = new Intent(this, InfoAddActivity.class);
                                addInfoIntent.putExtra("patient", patientEntity);
                                // Shares REQUEST_PATIENT with the patient picker, so a Patient
                                // returned from the info-add screen updates the selection and
                                // status through resultReceiver.
                                startActivityForResult(addInfoIntent, REQUEST_PATIENT);
                                // Returning here means nothing is submitted; after finishing the
                                // info-add screen the user must press the button again.
                                return;
                            }
                        }
                        commitReportData();
                    }
                } else {
                    // Without a doctor id nothing can be submitted, so the screen shows a toast
                    // and closes.
                    showToast("无法获取要报到的医生信息!", Toast.LENGTH_SHORT);
                    ReportDoctorActivity.this.finish();
                }
                break;
        }
    }

}
