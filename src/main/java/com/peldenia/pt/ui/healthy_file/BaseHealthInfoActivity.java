/*
 * Activity screen for entering or editing a patient's basic health profile: name, ID card, sex,
 * birthday, relation, nation, marital status and four history sections. onCreate wires the views
 * and asks the presenter for the tag form, and onHealthForm stores the tag lists. When the
 * launching intent's flag extra is true, onHealthForm also fills the screen from the patient and
 * history passed in. Each history section is picked in HealthInformationDialog, and its result is
 * kept in beforeHealthForm and the checked/other fields so the next opening preselects it. Saving
 * runs checkArgs, a confirm dialog and presenter.save; onSave then sends the health form through
 * presenter.result, and onResult returns 101 or 102 to the caller and finishes.
 */
package com.peldenia.pt.ui.healthy_file;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.norrivia.android.consultation.pt.utils.IDCard;
import com.norrivia.app.utils.DateUtils;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.patient.PatientBasicInfoItem;
import com.norrivia.consulation.entities.patient.PatientHealthForm;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseMVPActivity;
import com.peldenia.pt.presenter.BaseHealthInfoPresenter;
import com.peldenia.pt.ui.healthy_file.dialog.HealthInformationDialog;
import com.peldenia.pt.utils.EditTextUtils;
import com.peldenia.pt.view.BaseHealthInfoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 基本档案信息
 */

public class BaseHealthInfoActivity extends BaseMVPActivity<BaseHealthInfoPresenter> implements BaseHealthInfoView {

    /**
     * 与我的关系
     */
    private static final String[] RELATION = new String[]{"本人", "父亲", "母亲", "配偶", "儿子", "女儿", "兄弟", "姐妹","亲戚","朋友","其他"};
    /**
     * 性别
     */
    private static final String[] SEX = new String[]{"男", "女"};

    /**
     * 婚姻状况
     */
    private static final String[] MARRIAGE = new String[]{"未婚", "已婚", "丧偶", "离婚"};

    /**
     * 民族
     */
    private static final String[] NATION = new String[]{"汉族", "蒙古族", "回族", "藏族", "维吾尔族",
            "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族",
            "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "僳僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族",
            "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族",
            "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族",
            "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族",
            "崩龙族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族",
            "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族", "其他"};

    /**
     * 过敏史
     */
    private TextView mHealthyHistoryDrug;
    /**
     * 既往史
     */
    private TextView mHealthyHistoryPast;
    /**
     * 手术史
     */
    private TextView mHealthyHistorySurgery;
    /**
     * 家族病史
     */
    private TextView mHealthyHistoryHome;
    private ImageView back;
    private TextView title;
    private TextView save;
    /**
     * Holds the four history sections between the dialogs and the save; initData gives every
     * section an empty item first.
     */
    private PatientHealthForm beforeHealthForm;

    /**
     * Request codes for the four history dialogs; onActivityResult and detailIntent route by them.
     */
    private static final int DRUG_CODE = 200;
    private static final int PAST_CODE = 201;
    private static final int SURGERY_CODE = 202;
    private static final int HOME_CODE = 203;
    /**
     * Result codes that onResult returns to the caller: 101 after an edit, 102 after a new entry.
     */
    private static final int BASE_LIST = 101;
    private static final int BASE_INFO = 102;

    /**
     * Per-section selection (tags joined by 、) and free text, passed to the dialog as checked and
     * other so it reopens with the earlier choice; null means none. Set by detailIntent and
     * setHistory.
     */
    private volatile String checkedDrug = null;
    private volatile String checkedPast = null;
    private volatile String checkedSurgery = null;
    private volatile String checkHome = null;
    private volatile String otherDrug = null;
    private volatile String otherPast = null;
    private volatile String otherSurgery = null;
    private volatile String otherHome = null;
    private TextView mHealthyBirthday;
    private TextView mHealthyRelation;
    private TextView mHealthyNation;
    private TextView mHealthyMarriage;
    private EditText mHealthyNameEditText;
    private EditText mHealthyIdCardEditText;
    private TextView mHealthySexTextView;
    private TimePickerDialog mTimePickerDialog;
    /**
     * Tag choices for each section from the presenter's form, set in onHealthForm and null until
     * then; the click handler casts them to ArrayList for the intent.
     */
    private List<String> listDrug;
    private List<String> listPast;
    private List<String> listSurgery;
    private List<String> listHome;
    /**
     * History passed in by the caller in edit mode and applied by setHistory.
     */
    private PatientHealthInfo mPatientHistory;
    /**
     * Form returned by presenter.healthForm; onSave writes the saved patient's id into it, and
     * getPatientHealthForm reads that id back.
     */
    private PatientHealthInfo myPatientHealthInfo;
    /**
     * Patient built for the save: a new object from initData, replaced by the intent's patient in
     * edit mode, and filled field by field in checkArgs.
     */
    private volatile Patient mPatient;
    private volatile Patient infoPatient;
    /**
     * True when the launching intent's flag extra is true; it is read in onHealthForm, so it stays
     * false until the form has arrived.
     */
    private boolean editMode = false;
    /**
     * Rid of the patient loaded in setInfo; in edit mode it overrides the rid returned by the
     * save.
     */
    private String RID;
    /**
     * Passed to presenter.save: 1 for a new entry, 2 in edit mode.
     */
    private int code = 1;
    /**
     * Index into RELATION of the chosen relation, 0 by default; checkArgs sends it plus one.
     */
    private int relation;

    @Override
    protected BaseHealthInfoPresenter createPresenter() {
        return new BaseHealthInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_health_info;
    }

    @Override
    public void onSave(Patient patient) {
        // Called after the presenter has saved the patient, and relies on onHealthForm having set
        // myPatientHealthInfo. The returned rid becomes the id of both the patient and the health
        // form, but in edit mode the rid loaded in setInfo replaces it, so the form goes to the
        // patient being edited.
        myPatientHealthInfo.setPatientid(patient.getRid());
        mPatient.setRid(patient.getRid());
        if (editMode) {
            mPatient.setRid(RID);
            myPatientHealthInfo.setPatientid(RID);
        }
        // getPatientHealthForm reads the patient id set just above, so this call must stay after
        // the rid assignments.
        presenter.result(getPatientHealthForm());
    }

    @Override
    public void onHealthForm(PatientHealthInfo patientHealthInfo) {
        // The four tag lists become the choices handed to each history dialog; the stored form is
        // needed later by onSave and getPatientHealthForm.
        myPatientHealthInfo = patientHealthInfo;
        listDrug = patientHealthInfo.getAllergyhistory().getTags();  //过敏史
        listPast = patientHealthInfo.getMedicalhistory().getTags();  //既往史
        listSurgery = patientHealthInfo.getOperationhistory().getTags();  //手术史
        listHome = patientHealthInfo.getFamilymedicalhistory().getTags();//家族病史
        Log.e("-------", "drug: " + listDrug);
        Log.e("-------", "past: " + listPast);
        Log.e("-------", "surgery: " + listSurgery);
        Log.e("-------", "home: " + listHome);
        // The edit flag is read only here, once the form arrives, so a relation or birthday click
        // before then behaves as in new mode.
        editMode = getIntent().getBooleanExtra("flag", false);
        if (editMode) {
            // code is handed to presenter.save in saveInfo: 2 in edit mode, 1 otherwise.
            code = 2;
            infoPatient = getIntent().getParcelableExtra("patient_detail");
            mPatientHistory = getIntent().getParcelableExtra("patient_history");
        } else  {
            code = 1;
        }
        // The screen is filled only when a patient_detail extra was present; setInfo must run
        // before setHistory, and both write into the views built in initView.
        if (infoPatient != null) {
            mPatient = infoPatient;
            setInfo(mPatient);
            setHistory(mPatientHistory);
        }
    }

    @Override
    public void onResult() {
        Log.e("-------","send history success");
        // The result code tells the caller which flow finished: BASE_LIST (101) after an edit,
        // BASE_INFO (102) after a new entry.
        if (editMode) {
            setResult(BASE_LIST);
        } else {
            setResult(BASE_INFO);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the name field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Order matters: views must be found before listeners are attached, and initData must
        // create mPatient and beforeHealthForm before any callback uses them; healthForm is
        // requested last so its callback finds everything ready.
        initView();
        initData();
        initListener();
        title.setText("基本健康资料");
        save.setText("保存");
        presenter.healthForm();
    }

    @Override
    public void initView() {
        mHealthyNameEditText = (EditText) findViewById(R.id.edit_base_health_name);
        mHealthyIdCardEditText = (EditText) findViewById(R.id.edit_base_health_idcard_number);
        mHealthySexTextView = (TextView) findViewById(R.id.text_base_health_sex);
        mHealthyBirthday = (TextView) findViewById(R.id.text_base_health_birthday);
        mHealthyRelation = (TextView) findViewById(R.id.text_base_health_relation);
        mHealthyNation = (TextView) findViewById(R.id.text_base_health_nation);
        mHealthyMarriage = (TextView) findViewById(R.id.text_base_health_marriage);
        mHealthyHistoryDrug = (TextView) findViewById(R.id.text_base_health_history_drug);
        mHealthyHistoryPast = (TextView) findViewById(R.id.text_base_health_history_past);
        mHealthyHistorySurgery = (TextView) findViewById(R.id.text_base_health_history_surgery);
        mHealthyHistoryHome = (TextView) findViewById(R.id.text_base_health_history_home);
        back = (ImageView) findViewById(R.id.health_toolbar_back);
        title = (TextView) findViewById(R.id.health_toolbar_title);
        save = (TextView) findViewById(R.id.health_toolbar_save);
    }

    @Override
    public void initData() {
        // Every one of the five sections gets the same item holding an empty checked list, so
        // getPatientHealthForm and its logging find a non-null section for any history the user
        // never opened; detailIntent replaces a section with a fresh item once its dialog returns.
        mPatient = new Patient();
        beforeHealthForm = new PatientHealthForm();
        List<String> list = new ArrayList<>();
        PatientHealthForm.PatientHealthFormItem item = new PatientHealthForm.PatientHealthFormItem();
        item.setChecked(list);
        beforeHealthForm.setMaritalstatus(item);
        beforeHealthForm.setAllergyhistory(item);
        beforeHealthForm.setMedicalhistory(item);
        beforeHealthForm.setOperationhistory(item);
        beforeHealthForm.setFamilymedicalhistory(item);
    }

    public void initListener() {
        mHealthyIdCardEditText.setOnClickListener(viewClickListener);
        mHealthySexTextView.setOnClickListener(viewClickListener);
        mHealthyBirthday.setOnClickListener(viewClickListener);
        mHealthyRelation.setOnClickListener(viewClickListener);
        mHealthyNation.setOnClickListener(viewClickListener);
        mHealthyMarriage.setOnClickListener(viewClickListener);
        mHealthyHistoryDrug.setOnClickListener(viewClickListener);
        mHealthyHistoryPast.setOnClickListener(viewClickListener);
        mHealthyHistorySurgery.setOnClickListener(viewClickListener);
        mHealthyHistoryHome.setOnClickListener(viewClickListener);
        back.setOnClickListener(viewClickListener);
        save.setOnClickListener(viewClickListener);
    }

    /**
     * One listener serves every clickable view and routes by view id.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            // The click is passed to VdsAgent before it is handled.
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.health_toolbar_back:
                    // Back leaves at once only when checkNull finds name, sex, birthday and
                    // relation all empty; otherwise the user must confirm discarding.
                    if (checkNull()) {
                        finish();
                    } else {
                        backDialog();
                    }
                    break;
                case R.id.health_toolbar_save:
                    // checkArgs validates the fields and copies them into mPatient; the confirm
                    // dialog appears only when every check passes.
                    if (checkArgs()) {
                        saveDialog();
                    }
                    break;
                //性别选择
                case R.id.text_base_health_sex:
                    show("请选择性别", mHealthySexTextView, SEX);
                    break;
                //出生日期
                case R.id.text_base_health_birthday:
                    // The picker is rebuilt on every click, so its start date and its bounds,
                    // which depend on the current time, are recomputed.
                    showTimePicker();
                    VdsAgent.showDialogFragment(mTimePickerDialog, getSupportFragmentManager(), "date_picker");
                    break;
                //与我的关系
                case R.id.text_base_health_relation:
                    // In edit mode a relation already shown as 本人 (index 0) cannot be changed, and
                    // a toast is shown instead of the chooser.
                    if (editMode && mHealthyRelation.getText().equals(RELATION[0])) {
                        VdsAgent.showToast(Toast.makeText(BaseHealthInfoActivity.this, "本人关系不能修改", Toast.LENGTH_SHORT));
                    } else {
                        show("请选择与您关系", mHealthyRelation, RELATION);
                    }
                    break;
                //民族选择
                case R.id.text_base_health_nation:
                    show("请选择民族", mHealthyNation, NATION);
                    break;
                //婚姻状况
                case R.id.text_base_health_marriage:
                    show("请选择婚姻状况", mHealthyMarriage, MARRIAGE);
                    break;
                //药物过敏史
                case R.id.text_base_health_history_drug:
                    // Each history dialog gets the tag choices, the current 、-joined selection and
                    // free text, a section name and the edit flag; the request code routes its
                    // result back through onActivityResult.
                    Log.e("------------", "check and other : " + checkedDrug + "||||" + otherDrug);
                    Intent intentDrug = new Intent(BaseHealthInfoActivity.this, HealthInformationDialog.class);
                    intentDrug.putStringArrayListExtra("data", (ArrayList<String>) listDrug);
                    intentDrug.putExtra("checked", checkedDrug);
                    intentDrug.putExtra("other", otherDrug);
                    intentDrug.putExtra("name", "drug");
                    intentDrug.putExtra("flag", editMode);
                    startActivityForResult(intentDrug, DRUG_CODE);
                    break;
                //既往史
                case R.id.text_base_health_history_past:

                    // Same extras as the drug section, for past history; the result returns under
                    // PAST_CODE.
                    Intent intentPast = new Intent(BaseHealthInfoActivity.this, HealthInformationDialog.class);
                    intentPast.putStringArrayListExtra("data", (ArrayList<String>) listPast);
                    intentPast.putExtra("checked", checkedPast);
                    intentPast.putExtra("other", otherPast);
                    intentPast.putExtra("name", "past");
                    intentPast.putExtra("flag", editMode);
                    startActivityForResult(intentPast, PAST_CODE);
                    break;
                //手术史
                case R.id.text_base_health_history_surgery:

                    // Same extras for surgery history; the result returns under SURGERY_CODE.
                    Intent intentSurgery = new Intent(BaseHealthInfoActivity.this, HealthInformationDialog.class);
                    intentSurgery.putStringArrayListExtra("data", (ArrayList<String>) listSurgery);
                    intentSurgery.putExtra("checked", checkedSurgery);
                    intentSurgery.putExtra("other", otherSurgery);
                    intentSurgery.putExtra("name", "surgery");
                    intentSurgery.putExtra("flag", editMode);
                    startActivityForResult(intentSurgery, SURGERY_CODE);
                    break;
                //家族病史
                case R.id.text_base_health_history_home:
                    // Same extras for family history, whose selection field is checkHome; the
                    // result returns under HOME_CODE.
                    Intent intentHome = new Intent(BaseHealthInfoActivity.this, HealthInformationDialog.class);
                    intentHome.putStringArrayListExtra("data", (ArrayList<String>) listHome);
                    intentHome.putExtra("checked", checkHome);
                    intentHome.putExtra("other", otherHome);
                    intentHome.putExtra("name", "home");
                    intentHome.putExtra("flag", editMode);
                    startActivityForResult(intentHome, HOME_CODE);
                    break;
            }
        }
    };

    /**
     * True only when name (trimmed), sex, birthday and relation are all empty; marriage, nation,
     * ID card and history are not checked, so text only in those still lets back leave without a
     * prompt.
     */
    private boolean checkNull() {
        return mHealthyNameEditText.getText().toString().trim().equals("") && mHealthySexTextView.getText().equals("") && mHealthyBirthday.getText().equals("") && mHealthyRelation.getText().equals("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the toolbar back button. The method returns false for
        // every key and never calls the base onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkNull()) {
                finish();
            } else {
                backDialog();
            }
        }
        return false;
    }

    private void saveInfo() {
        // Completeness is computed only in edit mode: each of the five optional fields that is not
        // empty adds 20, giving 0 to 100; for example, marriage and drug allergy filled with the
        // rest empty gives "40%".
        if (editMode) {
            int PIntegrity = 0;
            if (!TextUtils.isEmpty(mHealthyMarriage.getText())) {
                PIntegrity += 20;
            }
            if (!TextUtils.isEmpty(mHealthyHistoryDrug.getText())) {
                PIntegrity += 20;
            }
            if (!TextUtils.isEmpty(mHealthyHistoryPast.getText())) {
                PIntegrity += 20;
            }
            if (!TextUtils.isEmpty(mHealthyHistorySurgery.getText())) {
                PIntegrity += 20;
            }
            if (!TextUtils.isEmpty(mHealthyHistoryHome.getText())) {
                PIntegrity += 20;
            }
            String integrity = String.valueOf(PIntegrity) + "%";
            mPatient.setIntegrity(integrity);
        }
        // The presenter's reply to this save arrives in onSave.
        presenter.save(code, mPatient);
    }


    /**
     * 弹框select
     *
     * @param title
     * @param textView
     * @param key
     */
    private void show(final String title, final TextView textView, final String[] key) {
        // -1 means no item is preselected. The callback receives the chosen index (named sex for
        // every list) and writes that array's label into the target view.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(key, -1, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int sex) {
                VdsAgent.onClick(this, dialogInterface, sex);
                textView.setText(key[sex]);
                dialogInterface.dismiss();
                // The relation index is captured only by matching this exact title string, so the
                // title passed from the relation click and this check must stay identical.
                if (title.equals("请选择与您关系")) {
                    relation = sex;
                }

            }
        });
        builder.create().show();
    }

    /**
     * 弹框保存
     */
    private void saveDialog() {
        // Confirming runs saveInfo; cancelling keeps the screen open, with mPatient already
        // updated by checkArgs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否提交保存？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                VdsAgent.onClick(this, dialogInterface, which);
                saveInfo();
            }
        }).setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 弹框后退
     */
    private void backDialog() {
        // Confirming finishes the screen without saving anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否放弃保存").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                VdsAgent.onClick(this, dialogInterface, which);
                finish();
            }
        }).setNegativeButton("取消", null);
        builder.create().show();
    }

    private void showTimePicker() {
        // The picker starts at now, or in edit mode at the patient's stored birthday parsed as
        // yyyy-MM-dd; a stored value that does not parse throws a RuntimeException out of the
        // click. mPatient's birthday is the loaded value or the text checkArgs last copied, not a
        // date picked since.
        long currentTime = System.currentTimeMillis();
        long data = currentTime;
        if (editMode && mPatient.getBirthday() != null) {
            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date birthday = fm.parse(mPatient.getBirthday());
                data = birthday.getTime();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // The selectable range runs from a fixed span before now up to now, so a future date
        // cannot be picked; the wheels show year, month and day only.
        mTimePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(mDateSetListener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setCyclic(false)
                .setTitleStringId("出生日期")
                .setMinMillseconds(currentTime - 3144960000000L)
                .setCurrentMillseconds(data)
                .setMaxMillseconds(currentTime)
                .setThemeColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(ResourcesCompat.getColor(getResources(), R.color.color_666666, getTheme()))
                .setWheelItemTextSelectorColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setWheelItemTextSize(12)
                .build();
    }

    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The picked time is only written to the birthday view as text through
            // DateUtils.DATE_FORMAT_5; checkArgs later copies that text into mPatient.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millseconds);
            String birthday = DateUtils.DATE_FORMAT_5.get().format(calendar.getTime());
            mHealthyBirthday.setText(birthday);

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, EditTextUtils decides from the focused view and the touch whether to
        // hide the keyboard; the event always goes on to the base class, so normal touch handling
        // continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (EditTextUtils.isShouldHideSoftKeyBoard(v, ev)) {
                EditTextUtils.hideSoftKeyBoard(v.getWindowToken(),this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 is handled; any other code, such as a cancel, leaves the section as
        // it was. The dialog returns data (the text to show), tag (selected tags joined by 、) and
        // other (free text).
        if (resultCode == 300) {
            String tag = data.getStringExtra("tag");
            String other = data.getStringExtra("other");
            Log.e("-------", "tag and other : " + tag + "||" + other);
            switch (requestCode) {
                case DRUG_CODE: {
                    // Blank display text clears the view, so an empty section shows nothing;
                    // detailIntent then records the tags and free text for the save and for the
                    // next opening.
                    if (!data.getStringExtra("data").trim().equals("")) {
                        mHealthyHistoryDrug.setText(data.getStringExtra("data"));
                    } else {
                        mHealthyHistoryDrug.setText(null);
                    }
                    detailIntent(DRUG_CODE, tag, other);
                    break;
                }
                case PAST_CODE: {
                    if (!data.getStringExtra("data").trim().equals("")) {
                        mHealthyHistoryPast.setText(data.getStringExtra("data"));
                    } else {
                        mHealthyHistoryPast.setText(null);
                    }
                    detailIntent(PAST_CODE, tag, other);
                    break;
                }
                case SURGERY_CODE: {
                    if (!data.getStringExtra("data").trim().equals("")) {
                        mHealthyHistorySurgery.setText(data.getStringExtra("data"));
                    } else {
                        mHealthyHistorySurgery.setText(null);
                    }
                    detailIntent(SURGERY_CODE, tag, other);
                    break;
                }
                case HOME_CODE: {
                    if (!data.getStringExtra("data").trim().equals("")) {
                        mHealthyHistoryHome.setText(data.getStringExtra("data"));
                    } else {
                        mHealthyHistoryHome.setText(null);
                    }
                    detailIntent(HOME_CODE, tag, other);
                    break;
                }
            }
        }
    }

    /**
     * 判断参数是否正确
     *
     * @return
     */
    private boolean checkArgs() {
        // Checks run in the order name, ID card, sex, birthday, relation and stop at the first
        // failure with a toast. Each passing check has already written its value into mPatient, so
        // a later failure leaves the earlier fields updated.
        if (TextUtils.isEmpty(mHealthyNameEditText.getText()) || mHealthyNameEditText.getText().toString().trim().equals("")) {
            VdsAgent.showToast(Toast.makeText(this, "未填写名字", Toast.LENGTH_SHORT));
            return false;
        } else {
            mPatient.setName(String.valueOf(mHealthyNameEditText.getText()));
            // The ID card is optional: an empty one skips validation and is stored as an empty
            // string, while a non-empty one must pass IDCard.isIdCard.
            if (!TextUtils.isEmpty(mHealthyIdCardEditText.getText().toString())) {
                if (!(new IDCard().isIdCard(mHealthyIdCardEditText.getText().toString()))) {
                    VdsAgent.showToast(Toast.makeText(this, "身份证不合法", Toast.LENGTH_SHORT));
                    return false;
                }
            }
            mPatient.setIdcard(String.valueOf(mHealthyIdCardEditText.getText()));

            if (TextUtils.isEmpty(mHealthySexTextView.getText())) {
                VdsAgent.showToast(Toast.makeText(this, "未填写性别", Toast.LENGTH_SHORT));
                return false;
            } else {
                // The sex is sent as its label, as the patient screens store it: any text other
                // than 女 is sent as 男.
                String sex = "女".equals(String.valueOf(mHealthySexTextView.getText())) ? "女" : "男";
                mPatient.setSex(sex);

                if (TextUtils.isEmpty(mHealthyBirthday.getText())) {
                    VdsAgent.showToast(Toast.makeText(this, "未填写出生日期", Toast.LENGTH_SHORT));
                    return false;
                } else {
                    mPatient.setBirthday(String.valueOf(mHealthyBirthday.getText()));
                    if (TextUtils.isEmpty(String.valueOf(mHealthyRelation.getText()))) {
                        VdsAgent.showToast(Toast.makeText(this, "未填关系", Toast.LENGTH_SHORT));
                        return false;
                    } else {
                        // The relation sent is the chosen RELATION index plus one, so 本人 at index
                        // 0 is sent as 1. relation is set when a choice is made in the dialog,
                        // and setInfo sets it from the loaded relation text.
                        mPatient.setRelation(relation + 1);
                        // Nation is not required; a nation that is empty or not in NATION is sent
                        // as "0" by getIntNation.
                        mPatient.setNation(getIntNation(mHealthyNation.getText().toString()));

                    }
                }
            }
        }
        return true;
    }

    /**
     * 个人健康档案
     *
     * @return
     */
    private PatientHealthForm getPatientHealthForm() {
        // The patient id comes from myPatientHealthInfo, which onSave has just set; edit mode uses
        // RID instead.
        PatientHealthForm patientHealthForm = new PatientHealthForm();
        patientHealthForm.setPatientid(myPatientHealthInfo.getPatientid());
        if (editMode) {
            patientHealthForm.setPatientid(RID);
        }

        // Marital status is sent as a list holding at most one entry, the shown label; empty text
        // gives an empty list.
        List<String> listMarriage = new ArrayList<>();
        if (!(TextUtils.isEmpty(mHealthyMarriage.getText().toString()))) {
            listMarriage.add(mHealthyMarriage.getText().toString());
        }
        PatientHealthForm.PatientHealthFormItem item = new PatientHealthForm.PatientHealthFormItem();
        item.setChecked(listMarriage);
        patientHealthForm.setMaritalstatus(item);
        // The four history sections are the very items held in beforeHealthForm, set by initData,
        // setHistory or the dialog results.
        patientHealthForm.setAllergyhistory(beforeHealthForm.getAllergyhistory());
        patientHealthForm.setMedicalhistory(beforeHealthForm.getMedicalhistory());
        patientHealthForm.setOperationhistory(beforeHealthForm.getOperationhistory());
        patientHealthForm.setFamilymedicalhistory(beforeHealthForm.getFamilymedicalhistory());
        Log.e("-------", "drug------->checked and other：" + beforeHealthForm.getAllergyhistory().getChecked() + " ||| " + beforeHealthForm.getAllergyhistory().getOther());
        Log.e("-------", "past------->checked and other："  + beforeHealthForm.getMedicalhistory().getChecked() + " ||| " + beforeHealthForm.getMedicalhistory().getOther());
        Log.e("-------", "surgery---->checked and other："  + beforeHealthForm.getOperationhistory().getChecked() + " ||| " + beforeHealthForm.getOperationhistory().getOther());
        Log.e("-------", "home------->checked and other："  + beforeHealthForm.getFamilymedicalhistory().getChecked() + " ||| " + beforeHealthForm.getFamilymedicalhistory().getOther());
        return patientHealthForm;
    }

    /**
     * 数据装载
     *
     * @param requestCode
     * @param tag
     * @param other
     */
    private void detailIntent(int requestCode, String tag, String other) {
        // Builds one new item for the section and stores it in beforeHealthForm in both switches;
        // the second switch stores the same object after its other text is set. For example,
        // PAST_CODE with tag 高血压、糖尿病 and other 哮喘 gives checked [高血压, 糖尿病], other 哮喘, checkedPast
        // set to the tag and otherPast to 哮喘.
        PatientHealthForm.PatientHealthFormItem item = new PatientHealthForm.PatientHealthFormItem();

        // A null or empty tag leaves the item's checked list unset and clears the stored
        // selection, so the dialog reopens with nothing checked.
        if (tag == null || tag.equals("")) {
            switch (requestCode) {
                case DRUG_CODE:
                    beforeHealthForm.setAllergyhistory(item);
                    checkedDrug = null;
                    break;
                case PAST_CODE:
                    beforeHealthForm.setMedicalhistory(item);
                    checkedPast = null;
                    break;
                case SURGERY_CODE:
                    beforeHealthForm.setOperationhistory(item);
                    checkedSurgery = null;
                    break;
                case HOME_CODE:
                    beforeHealthForm.setFamilymedicalhistory(item);
                    checkHome = null;
                    break;

            }
        } else {
            List<String> list = new ArrayList<>();
            // The tag is split on 、, the separator setHistory joins with, so each selected tag
            // becomes one list entry.
            String[] temp = tag.split("、");
            list.addAll(Arrays.asList(temp));
            item.setChecked(list);

            switch (requestCode) {
                case DRUG_CODE:
                    beforeHealthForm.setAllergyhistory(item);
                    checkedDrug = tag;
                    break;
                case PAST_CODE:
                    beforeHealthForm.setMedicalhistory(item);
                    checkedPast = tag;
                    break;
                case SURGERY_CODE:
                    beforeHealthForm.setOperationhistory(item);
                    checkedSurgery = tag;
                    break;
                case HOME_CODE:
                    beforeHealthForm.setFamilymedicalhistory(item);
                    checkHome = tag;
                    break;
            }
        }

        // Free text that is null or only whitespace is not set on the item and clears the stored
        // value; other text is kept untrimmed.
        if (other == null || other.trim().equals("")) {
            switch (requestCode) {
                case DRUG_CODE:
                    beforeHealthForm.setAllergyhistory(item);
                    otherDrug = null;
                    break;
                case PAST_CODE:
                    beforeHealthForm.setMedicalhistory(item);
                    otherPast = null;
                    break;
                case SURGERY_CODE:
                    beforeHealthForm.setOperationhistory(item);
                    otherSurgery = null;
                    break;
                case HOME_CODE:
                    beforeHealthForm.setFamilymedicalhistory(item);
                    otherHome = null;
                    break;
            }
        } else {

            item.setOther(other);
            switch (requestCode) {
                case DRUG_CODE:
                    beforeHealthForm.setAllergyhistory(item);
                    otherDrug = other;
                    break;
                case PAST_CODE:
                    beforeHealthForm.setMedicalhistory(item);
                    otherPast = other;
                    break;
                case SURGERY_CODE:
                    beforeHealthForm.setOperationhistory(item);
                    otherSurgery = other;
                    break;
                case HOME_CODE:
                    beforeHealthForm.setFamilymedicalhistory(item);
                    otherHome = other;
                    break;
            }
        }
    }

    /**
     * 家人信息修改时赋值
     *
     * @param patient
     */
    private void setInfo(Patient patient) {
        // Copies the loaded patient into the views and records its rid in RID for onSave and
        // getPatientHealthForm; when called from onHealthForm, mPatient and patient are the same
        // object.
        mPatient.setRid(patient.getRid());
        RID = patient.getRid();
        Log.e("---------", "rid: " + mPatient.getRid());
        mHealthyNameEditText.setText(patient.getName());
        mHealthySexTextView.setText(patient.getSex());
        mHealthyBirthday.setText(patient.getBirthday());
        mHealthyRelation.setText(patient.getRelationString());
        // relation is set from the text's position in RELATION, so 母亲 gives 2, which checkArgs
        // sends as 3; text not found in RELATION keeps the previous index.
        int relationIndex = Arrays.asList(RELATION).indexOf(patient.getRelationString());
        if (relationIndex >= 0) {
            relation = relationIndex;
        }
        // Nation is stored as a numeric code; a blank value leaves the view empty, and a
        // non-numeric one makes Integer.valueOf throw NumberFormatException.
        if (patient.getNation() != null && !patient.getNation().trim().equals("")) {
            mHealthyNation.setText(getStringNation(Integer.valueOf(patient.getNation().trim())));
        }
        if (patient.getIdcard() != null) {
            mHealthyIdCardEditText.setText(patient.getIdcard());
        }
    }

    /**
     * 将民族编号转换成民族名称返回
     *
     * @param index
     * @return
     */
    private String getStringNation(int index) {
        // Codes start at 219 for NATION[0]: 219 gives 汉族 and 220 gives 蒙古族; a code outside the
        // table gives null, so the view shows no text.
        index = index - 219;
        return index >= 0 && index < NATION.length ? NATION[index] : null;
    }

    private String getIntNation(String nation) {
        // Inverse of getStringNation: the label at index i is sent as i + 219, so 回族 at index 2
        // gives "221"; a name not in NATION, including empty text, gives "0".
        int index = 0;
        for (int i = 0; i < NATION.length; i++) {
            if (nation.equals(NATION[i])) {
                index = i + 219;
                break;
            }
        }
        return String.valueOf(index);
    }

    /**
     * 家人既往史信息修改时赋值
     *
     * @param info
     */
    private void setHistory(PatientHealthInfo info) {

        // Does nothing when no history was passed. The items, checks, others and tvShow arrays
        // share one order: drug, past, surgery, home.
        if (info != null) {
            PatientBasicInfoItem[] items = {
                    info.getAllergyhistory(),
                    info.getMedicalhistory(),
                    info.getOperationhistory(),
                    info.getFamilymedicalhistory()};
            String[] checks = new String[4];
            String[] others = new String[4];
            TextView[] tvShow = {
                    mHealthyHistoryDrug,
                    mHealthyHistoryPast,
                    mHealthyHistorySurgery,
                    mHealthyHistoryHome
            };
            PatientBasicInfoItem item = info.getMaritalstatus();

            // Marital status is read from the list's toString with the brackets cut off, so [已婚]
            // shows 已婚; an empty list prints [] and is skipped.
            if (item != null && item.getChecked() != null && !item.getChecked().toString().equals("[]")) {
                Log.e("--------", "item" + item.getChecked());
                mHealthyMarriage.setText(
                        item.getChecked().toString().substring(1, item.getChecked().toString().length() - 1)
                );
            }

            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].getChecked() != null) {
                    StringBuilder sb = new StringBuilder();
                    List<String> list = items[i].getChecked();
                    if (list != null && list.size() > 0) {
                        // Tags are joined with 、 and the trailing separator dropped, so [A, B]
                        // becomes A、B, the form detailIntent splits again.
                        for (int j = 0; j < list.size(); j++) {
                            sb.append(list.get(j));
                            sb.append("、");
                        }
                        if (sb.toString().length() > 0) {
                            checks[i] = sb.toString().substring(0, sb.toString().length() - 1);
                        }
                    }
                }
                if (items[i] != null && items[i].getOther() != null) {
                    others[i] = items[i].getOther();
                }
            }

            // The shown text is tags and free text joined by 、, or whichever of the two exists; a
            // section with neither keeps its current text.
            for (int i = 0; i < tvShow.length; i++) {
                if (checks[i] != null && others[i] != null) {
                    String str = checks[i] + "、" + others[i];
                    tvShow[i].setText(str);
                } else if (checks[i] != null) {
                    tvShow[i].setText(checks[i]);
                } else if (others[i] != null) {
                    tvShow[i].setText(others[i]);
                }
            }

            // Seeds the per-section selection fields so each dialog opens with the loaded history
            // preselected.
            for (int i = 0; i < checks.length; i++) {
                switch (i) {
                    case 0: {
                        checkedDrug = checks[0];
                        otherDrug = others[0];
                        break;
                    }
                    case 1: {
                        checkedPast = checks[1];
                        otherPast = others[1];
                        break;
                    }
                    case 2: {
                        checkedSurgery = checks[2];
                        otherSurgery = others[2];
                        break;
                    }
                    case 3: {
                        checkHome = checks[3];
                        otherHome = others[3];
                        break;
                    }
                }
            }
            // Replays the loaded values through detailIntent so beforeHealthForm holds the loaded
            // history, and saving without opening any dialog still sends it.
            detailIntent(DRUG_CODE, checks[0], others[0]);
            detailIntent(PAST_CODE, checks[1], others[1]);
            detailIntent(SURGERY_CODE, checks[2], others[2]);
            detailIntent(HOME_CODE, checks[3], others[3]);
        }
    }
}
