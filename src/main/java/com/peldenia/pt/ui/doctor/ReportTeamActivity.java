/*
 * Shows a doctor team's profile and lets the user check a patient in to that team. Startup sends
 * two independent requests: one fetches the team by the id taken from the intent and fills the
 * header and the collapsible description. The other fetches the user's patients, picks the one
 * flagged as self and then asks for that patient's check-in status, which decides whether the
 * report button is hidden, enabled or disabled. Picking another patient comes back through the
 * result dispatcher and repeats the status query. patientEntity and teamid are the shared state
 * that the status query, the check-in request and the report click all depend on.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.peldenia.pt.entity.user.ReportTeam;
import com.peldenia.pt.ui.login.InfoAddActivity;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportTeamActivity extends BaseTextActionBarActivity implements View.OnClickListener {
    
    private CustomImageView avatarImage;
    private TextView nameText;
    private TextView hospitalText;
    private TextView patientText;
    private Button reportBtn;
    private TextView desc;//团队描述
    private TextView descOp;//收起 展开操作
    private TextView avatarText;
    private LinearLayout patientLayout;
    
    /**
     * Intent extra key for the team id; the whole intent, this extra included, is also copied into
     * the patient-picker intent.
     */
    public static final String TEAM_ID = "TEAM_ID";
    private String teamid;
    
    /**
     * Patient the check-in applies to; null until a self-flagged patient arrives from the list
     * request or one is picked, and the report click refuses to proceed while it is null.
     */
    private Patient patientEntity = null;
    /**
     * Request code shared by the patient picker and the profile-completion screen, so both results
     * reach the same dispatcher.
     */
    private static final int REQUEST_PATIENT = 1023;
    /**
     * Label texts for descOp: spread is shown while the description is collapsed and shrinkup
     * while it is expanded, each paired with an arrow drawable.
     */
    private String shrinkup;
    private String spread;
    /**
     * Collapse state of the description, one of the three COLLAPSIBLE_STATE values; starts at 0
     * (NONE) and is switched by InnerRunnable.
     */
    private int mState;
    private static final int COLLAPSIBLE_STATE_NONE = 0;
    private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;
    /**
     * Lines visible while collapsed; a description of this many lines or fewer gets no toggle.
     */
    private static final int DEFAULT_MAX_LINE_COUNT = 3;
    
    @Override
    protected void initParam() {
        super.initParam();
        // Null when the extra is absent; the report click then shows a toast and finishes the
        // screen.
        teamid = getIntent().getStringExtra(TEAM_ID);
    }
    
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.report_team_activity, null);
    }
    
    
    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("团队报到");
        avatarImage = (CustomImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        hospitalText = (TextView) findViewById(R.id.hospital);
        patientText = (TextView) findViewById(R.id.patient);
        reportBtn = (Button) findViewById(R.id.report);
        desc = (TextView) findViewById(R.id.desc_tv);
        descOp = (TextView) findViewById(R.id.desc_op_tv);
        avatarText = (TextView) findViewById(R.id.avatar_text);
        patientLayout = (LinearLayout) findViewById(R.id.patient_select);
        patientLayout.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        shrinkup = "     ";
        spread = " ··· ";
        descOp.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Posted to the view's message queue, so the line count is read after the current
                // event is handled; tapping either the description or its toggle switches the same
                // state.
                desc.post(new InnerRunnable());
            }
        });
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                desc.post(new InnerRunnable());
            }
        });
    }
    
    /**
     * Toggles the description between three lines and unlimited lines, keyed on mState. Example
     * with a five-line description: setTeamView sets SPREAD and posts this, so the first run
     * collapses it to three lines with the down arrow and sets SHRINKUP; a tap then expands it to
     * Integer.MAX_VALUE lines with the up arrow and sets SPREAD. With NONE and more than three
     * lines no branch matches, so nothing changes.
     */
    class InnerRunnable implements Runnable {
        public void run() {
            Log.d("CollapsibleTextView", "lineCount=" + desc.getLineCount());
            // 设置TextView的最大行数,与原有的最大行数对应
            if (desc.getLineCount() <= DEFAULT_MAX_LINE_COUNT) {
                // Short text pins the state to NONE and hides the toggle; a limit of four lines
                // still holds every line of such text.
                mState = COLLAPSIBLE_STATE_NONE;
                descOp.setVisibility(View.GONE);
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
            } else if (mState == COLLAPSIBLE_STATE_SPREAD) {
                // 如果已经展开，再次点击则折叠
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                descOp.setVisibility(View.VISIBLE);
                descOp.setText(spread);
                descOp.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getResources().getDrawable(R.drawable.ic_report_down), null);
                mState = COLLAPSIBLE_STATE_SHRINKUP;
            } else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
                // 如果已经收起，再次点击则展开
                desc.setMaxLines(Integer.MAX_VALUE);
                descOp.setVisibility(View.VISIBLE);
                descOp.setText(shrinkup);
                descOp.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getResources().getDrawable(R.drawable.ic_report_up), null);
                mState = COLLAPSIBLE_STATE_SPREAD;
            }
        }
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests run independently; obtainTeamData sends teamid, so initParam must already
        // have read the extra.
        obtainTeamData();
        getPatient();
    }

    private void setTeamView(ReportTeam entity){
        if(entity!=null) {
            // Avatar placeholder is the first character of the department, else of the team name,
            // else the fixed character.
            if(!TextUtils.isEmpty(entity.getDept())&&entity.getDept().length()>=1){
                avatarText.setText(entity.getDept().substring(0,1));
            } else if (!TextUtils.isEmpty(entity.getName())&&entity.getName().length()>=1){
                avatarText.setText(entity.getName().substring(0,1));
            } else{
                avatarText.setText("团");
            }
            // Only an empty description is filled, so a repeated team load does not reset the text
            // or its collapse state; setting SPREAD first makes the posted runnable start
            // collapsed when the text runs past three lines.
            if(TextUtils.isEmpty(desc.getText().toString())) {
                desc.setText("简介:" + entity.getDesc());
                mState = COLLAPSIBLE_STATE_SPREAD;
                desc.post(new InnerRunnable());
            }
            nameText.setText(entity.getName());
            // The tab separator appears only when a hospital is present: hospital A with dept B
            // gives A, a tab, then B; an empty hospital gives just B.
            hospitalText.setText(entity.getHospital() + (TextUtils.isEmpty(entity.getHospital())?"":"\t")+entity.getDept());
            avatarImage.loadImageFromURL(entity.getPhoto(),R.drawable.attention_avatar_default);
        }
    }

    /**
     * 
     * 报到
     */
    private synchronized void commitReportData() {
        // Callers must ensure patientEntity is non-null; onClick checks this before calling. The
        // loading view is hidden in onSuccess or onFailure and again in onFinish, so either
        // outcome clears it.
        Map<String, String> map = new HashMap<>();
        map.put("teamid", teamid);
        map.put("patientid",patientEntity.getRid());
        httpPost(InterfaceUrl.PUSER2, "patientcheckin", map, EmptyEntity.class, new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<EmptyEntity> responseParams) {
                super.onSuccess(responseParams);
                hideLoadingView();
                // Code "000" is success; any other code shows the server's message and leaves the
                // button as it was.
                if("000".equals(responseParams.getCode())){
                    showToast("一键报到成功",Toast.LENGTH_SHORT);
                    // Writes this marker value under the preference key; nothing in this class
                    // reads it back.
                    PrefUtils.putString(ReportTeamActivity.this, "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                    // Same disabled look and text that getReportStatus uses for a patient who is
                    // already checked in.
                    reportBtn.setClickable(false);
                    reportBtn.setBackgroundResource(R.drawable.report_btn_bg);
                    reportBtn.setText("已报到");
                    reportBtn.setVisibility(View.VISIBLE);
                } else {
                    showToast(responseParams.getMsg(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                hideLoadingView();
                showToast("一键报到失败",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }
    
    /**
    * 
    * 获取团队数据
    */
    private synchronized void obtainTeamData() {
        Map<String, String> map = new HashMap<>();
        map.put("teamid", teamid);
        httpPost(InterfaceUrl.PUSER, "doctorteambaseinfo", map, ReportTeam.class, new HttpResponseHandler<ResponseParams<ReportTeam>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<ReportTeam> responseParams) {
                super.onSuccess(responseParams);
                hideLoadingView();
                if("000".equals(responseParams.getCode())){
                    // A null obj is handled by setTeamView, which then changes nothing.
                    setTeamView(responseParams.getObj());
                }else{
                    showToast(responseParams.getMsg(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                hideLoadingView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, those from both REQUEST_PATIENT sources included, to the
        // dispatcher built with REQUEST_PATIENT and the patient-list parser.
        patientListActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
    * 
    * 获取默认人
    */
    private void getPatient() {
        // No parameters are sent; a failed request or a non-000 code leaves patientEntity null and
        // the report button untouched.
        httpPost(InterfaceUrl.PUSER, "pmypatients", null, new TypeToken<List<Patient>>() {}.getType(),
                new HttpResponseHandler<ResponseParams<List<Patient>>>() {
                    @Override
                    public void onSuccess(ResponseParams<List<Patient>> responseParams) {
                        super.onSuccess(responseParams);
                        if("000".equals(responseParams.getCode())){
                            setPatientData(responseParams.getObj());
                        }
                    }
                    @Override
                    public void onFailure(VolleyError volleyError) {
                        super.onFailure(volleyError);
                    }
                });
    }

    /**
    * 
    * 获取报到状态
    */
    private void getReportStatus(){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("patientid",patientEntity.getRid());
        params.put("teamid",teamid);
        httpPost(InterfaceUrl.PUSER2, "patientcheckstatus", params, ReportStatus.class, new HttpResponseHandler<ResponseParams<ReportStatus>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<ReportStatus> responseParams) {
                super.onSuccess(responseParams);
                hideLoadingView();
                // Status "0" means not yet checked in and enables the button; any other status
                // shows it disabled as checked in. A null obj, a non-000 code or a network failure
                // hides the button.
                if ("000".equals(responseParams.getCode())) {
                    if(responseParams.getObj()!=null) {
                        if ("0".equals(responseParams.getObj().getStatus())){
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
                        reportBtn.setVisibility(View.GONE);
                    }
                } else {
                    reportBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                hideLoadingView();
                reportBtn.setVisibility(View.GONE);
            }

        });
    }

    /**
    * 
    * 获取默认人 设置数据并获取报到状态
    */
    private void setPatientData(List<Patient> patientList){
        // Takes the first patient whose isself is "1" and stops; with none, or with a null or
        // empty list, nothing is selected and no status request is made.
        if(patientList!=null&&patientList.size()>0){
            for(Patient entity:patientList){
                if("1".equals(entity.getIsself())){
                    patientEntity =entity;
                    patientText.setText(patientEntity.getName() + "\t\t" + patientEntity.getSex() + "\t\t" + patientEntity.getAge()+"岁");
                    getReportStatus();
                    break;
                }
            }
        }
    }
    
    /**
     * Dispatcher for REQUEST_PATIENT results, parsed with the patient list's parser and handed to
     * resultReceiver.
     */
    public ActivityResultDispatcher<Patient, Void, Void> patientListActivityResultDispatcher =
            new ActivityResultDispatcher<>(REQUEST_PATIENT, PatientListActivity.RESULT_PARSER);

    private IActivityResultReceiver<Patient, Void, Void> resultReceiver =
            new IActivityResultReceiver<Patient, Void, Void>() {
                @Override
                public void onResultOk(Patient result) {
                    // Null results are ignored and the previous patient stays; a new one updates
                    // the label and queries its check-in status again.
                    if (result != null) {
                        patientEntity = result;
                        if (patientEntity != null) {
                            patientText.setText(patientEntity.getName() + "\t\t" + patientEntity.getSex() + "\t\t" + patientEntity.getAge()+"岁");
                            getReportStatus();
                        }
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
        // Instance initializers run in text order, so this block must stay after both field
        // declarations whose initializers it relies on.
        patientListActivityResultDispatcher.setReceiver(resultReceiver);
    }
    
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.patient_select:
                // Copies this activity's extras, TEAM_ID among them, into the picker intent and
                // waits for a result on REQUEST_PATIENT.
                startActivityForResult(PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(),
                        PatientListActivity.Type.SELECTION).putExtras(getIntent()),
                        REQUEST_PATIENT);
                break;
            case R.id.report:
                // Without a team id nothing can be submitted, so the screen closes after the
                // toast.
                if (!TextUtils.isEmpty(teamid)) {
                    if (patientEntity == null) {
                        showToast("还没有选择要报到的患者!", Toast.LENGTH_SHORT);
                    } else {
                        // 本人资料不全时先补全资料
                        if ("1".equals(patientEntity.getIsself()) && (TextUtils.isEmpty(patientEntity.getName()) || TextUtils.isEmpty(patientEntity.getBirthday()) || TextUtils.isEmpty(patientEntity.getSex()))) {
                            // The profile screen gets the patient as an extra and answers on
                            // REQUEST_PATIENT, so its result goes through the same dispatcher; no
                            // check-in is posted on this path.
                            Intent intent = new Intent(ReportTeamActivity.this, InfoAddActivity.class);
                            intent.putExtra("patient", patientEntity);
                            startActivityForResult(intent, REQUEST_PATIENT);
                        } else {
                            commitReportData();
                        }
                    }
                } else {
                    showToast("无法获取要报到的医生团队信息!", Toast.LENGTH_SHORT);
                    finish();
                }
                break;
            default:
                break;
        }
    }
    
}
