/*
 * Edits or adds a patient record through a form. When the launching Intent carries a "patient"
 * parcelable, the screen runs in modify mode; otherwise it runs in add mode. An IPatient strategy
 * chosen once in onCreate supplies the layout, the toolbar setup and what happens after a save.
 * Fields are filled from the original patient, then changed through sex, relation, birthday and
 * nation pickers that write into mPatient and the matching TextViews. Saving runs checkArgs, which
 * copies view text into mPatient, then calls the add or modify API depending on whether an rid is
 * present, returns the result and finishes. A nation list loads in the background at start and
 * backs both the nation label and its picker.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.NationSubscribe;
import com.norrivia.android.consultation.pt.api.PatientDao;
import com.norrivia.android.consultation.pt.entities.Nation;
import com.norrivia.android.consultation.pt.utils.IDCard;
import com.norrivia.app.utils.DateUtils;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.LogManager;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.tencent.av.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientModifyActivity extends BaseActivity {

    /**
     * Extra key on the result Intent. delete() puts "delete" under it so the caller can tell a
     * deletion from a save, which returns the patient under "patient" instead.
     */
    public static final String RESULT_ACTION = "result_action";
    /**
     * Request codes for the three real-name flows chosen in gotoRealNameAuthActivity. 100 is for
     * authstatus "0"; 101 and 102 are for authstatus "1" without or with a guardian id.
     */
    private static final int REQ_CHILD_REAL_NAME = 101;
    private static final int REQ_NEW_CHILD_REAL_NAME = 102;
    private static final int REQ_REAL_NAME = 100;

    private Dialog mSaveLoadingDialog;             //"保存中"提示
    private AlertDialog mRelationDialog;           //关系选择器
    private IPatient iPatient;                     //填写处理接口
    /**
     * mPatient starts empty and only gets values through setContentUI, the pickers and checkArgs.
     * mOriginPatient is null in add mode, and that null drives the mode, the rid and real-name
     * behaviour.
     */
    private Patient mPatient;                      //填写的信息
    private Patient mOriginPatient;                //原始数据
    private EditText mPatientNameEditText;         //姓名
    private EditText mPatientIdCardEditText;       //身份证
    private TextView mPatientSexTextView;          //性别
    private TextView mPatientBirthdayTextView;     //出生日期
    private AlertDialog mSexDialog;                //性别选择器
    private TimePickerDialog mDatePickerDialog;    //日期选择器
    private TextView mPatientRelationTextView;     //关系
    private TextView mPatientNationTextView;       //民族
    private AlertDialog mDeleteDialog;             //"确定删除吗"提示dialog
    private Dialog mDeleteLoadingDialog;           //删除"进度"提示dialog

    /**
     * Picker labels for relation codes 2 to 11, where code = index + 2, so index 2 "配偶" is stored
     * as 4. Code 1 means self and has no entry here.
     */
    public static final String[] RELATION = {"父亲", "母亲", "配偶", "儿子", "女儿", "兄弟",
            "姐妹", "亲戚", "朋友", "其他"};
    /**
     * Sex is stored as the label string itself, so initDialogs finds the checked item by matching
     * the patient's sex text against these entries.
     */
    private static final String[] SEX = {"男", "女"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen was opened to add a patient. Every mode decision below reads this
        // field, so it must be set before getIPatient runs.
        mOriginPatient = getIntent().getParcelableExtra("patient");
        mPatient = new Patient();
        // Starts loading nations before the layout exists. The subscriber's onStart runs on
        // subscribe and shows a loading dialog, while onNext is observed on the main thread, where
        // the nation TextView found below is used.
        Observable.create(new NationSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mNationObserver);

        // The strategy decides the layout, so it must be chosen before setContentView and all
        // findViewById calls.
        iPatient = getIPatient();
        setContentView(iPatient.getLayoutRes());
        mPatientNameEditText = (EditText) findViewById(R.id.edit_patient_name);
        mPatientIdCardEditText = (EditText) findViewById(R.id.edit_patient_idcard_number);
        mPatientSexTextView = (TextView) findViewById(R.id.text_patient_sex);
        mPatientBirthdayTextView = (TextView) findViewById(R.id.text_patient_birthday);
        mPatientRelationTextView = (TextView) findViewById(R.id.text_patient_relation);
        mPatientNationTextView = (TextView) findViewById(R.id.text_patient_nation);

        final Bar bar = new Bar(this);
        bar.setNavigationOnClickListener(mNavigationListener);
        // onBar also hides views depending on the mode, so it has to run after setContentView.
        iPatient.onBar(bar);

        findViewById(R.id.line_patient_sex).setOnClickListener(mPatientSexListener);
        findViewById(R.id.line_patient_birthday).setOnClickListener(mPatientBirthdayListener);
        findViewById(R.id.line_patient_relation).setOnClickListener(mPatientRelationListener);
        findViewById(R.id.line_patient_nation).setOnClickListener(mPatientNationListener);
        // The next button leads to real-name verification. In add mode AddPatient.onBar hides it.
        findViewById(R.id.button_patient_next).setOnClickListener(mRealNameClickListener);
        // Runs last because it needs the views and the listener fields used by the dialogs. With
        // no original patient it only builds the dialogs with nothing preselected.
        setContentUI(mOriginPatient);
    }

    /**
     * Copies relation and nation from the source patient into mPatient, because checkArgs reads
     * relation from mPatient rather than from a view. Name, id card, sex and birthday go only to
     * the views and are read back on save. With a null patient only the dialogs are built.
     */
    private void setContentUI(Patient patient) {
        initDialogs(patient);
        if (patient != null) {
            mPatient.setRelation(patient.getRelation());
            // Relation code 1 is self, which is also flagged with isself "1".
            if (patient.getRelation() == 1) {
                mPatient.setIsself("1");
            }
            mPatient.setNation(patient.getNation());
            iPatient.setContentUI(patient);
            mPatientNameEditText.setText(patient.getName());
            mPatientIdCardEditText.setText(patient.getIdcard());
            mPatientSexTextView.setText(patient.getSex());
            mPatientBirthdayTextView.setText(patient.getBirthday());
            // mNations is usually still empty here, which gives an empty label. The nation
            // subscriber's onNext repeats this lookup once the list arrives.
            String nationName = getNationName(mNations, patient.getNation());
            mPatientNationTextView.setText(nationName);
        }
    }

    /**
     * Builds the sex, birthday and relation pickers with the patient's current values preselected;
     * a checked item of -1 means nothing is preselected.
     */
    private void initDialogs(Patient patient) {
        int checkedItem = -1;
        if (patient != null) {
            // Example: sex "女" preselects item 1.
            checkedItem = ArrayUtils.indexOf(SEX, patient.getSex());
        }
        mSexDialog = new AlertDialog.Builder(this)
                .setTitle("性别选择")
                .setSingleChoiceItems(SEX, checkedItem, mSexDialogListener)
                .create();
        // The date picker opens on today, cannot go past today, and reaches back a fixed span from
        // the current time.
        long current = System.currentTimeMillis();
        mDatePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(mDateSetListener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setCyclic(false)
                .setTitleStringId("出生日期")
                .setMinMillseconds(current - 3144960000000L)
                .setCurrentMillseconds(current)
                .setMaxMillseconds(current)
                .setThemeColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(ResourcesCompat.getColor(getResources(), R.color.color_666666, getTheme()))
                .setWheelItemTextSelectorColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setWheelItemTextSize(12)
                .build();

        checkedItem = -1;
        if (patient != null) {
            // Codes 2 to 11 show RELATION[code - 2], so 11 shows "其他". Code 1 shows "自己", and any
            // other code leaves the label untouched.
            if (patient.getRelation() > 1 && patient.getRelation() < 12) {
                mPatientRelationTextView.setText(RELATION[patient.getRelation() - 2]);
            } else if (patient.getRelation() == 1) {
                mPatientRelationTextView.setText("自己");
            }

            // The preselection uses the same offset: code 4 checks item 2, and code 1 gives -1,
            // meaning none.
            checkedItem = patient.getRelation() - 2;
        }
        // Codes below 1 would give -2 or lower, so they are clamped to -1 and no item is checked.
        if (checkedItem < -1) {
            checkedItem = -1;
        }

        mRelationDialog = new AlertDialog.Builder(this)
                .setTitle("关系选择")
                .setSingleChoiceItems(RELATION, checkedItem, mRelationDialogListener)
                .create();
    }

    /**
     * Masks an id card number, keeping the first three and last three characters and replacing
     * each character between them with "*". An 18-character number becomes 3 characters, 12 stars
     * and 3 characters. A null value, or one of six or fewer characters, comes back unchanged.
     */
    private String encryptionIdCard(String idcard) {
        String replacingMark = "*";
        int startIndex = 3;
        int lastCount = 3;
        if (idcard != null && idcard.length() > (startIndex + lastCount)) {
            int lastIndex = idcard.length() - lastCount;
            String replaceIndex = "";
            for (int i = startIndex; i < lastIndex; i++) {
                replaceIndex += replacingMark;
            }
            idcard = idcard.substring(0, startIndex) + replaceIndex
                    + idcard.substring(lastIndex, idcard.length());
        }
        return idcard;
    }

    /**
     * Maps a stored nation id to its name by treating the list as ordered by consecutive ids
     * starting at the first entry's id; with a first id of 1, "3" reads index 2. Returns an empty
     * string for a null or empty list, an empty id, a non-numeric id, or an id below the first
     * one.
     */
    private String getNationName(List<Nation> nations, String patientNation) {
        String nation = "";
        if(nations != null && nations.size() != 0 && !TextUtils.isEmpty(patientNation)) {
            try {
                int firstId = nations.get(0).getId();
                int id = Integer.valueOf(patientNation);
                if(id >= firstId){
                    nation = nations.get(id - firstId).getNation();
                }
            } catch(NumberFormatException e) {

            }
        }

        return nation;
    }

    /**
     * Modify mode when a patient was passed in, add mode otherwise.
     */
    @NonNull
    private IPatient getIPatient() {
        IPatient iPatient = null;
        if (mOriginPatient != null) {
            iPatient = new ModifyPatient();
        } else {
            iPatient = new AddPatient();
        }
        return iPatient;
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast, returning
     * false. Each field that passes is copied into mPatient along the way, so a failed check can
     * leave mPatient partly updated. The id card is optional but must pass IDCard.isIdCard when
     * filled. Relation must be a code from 1 to 11, and nation is not checked.
     */
    private boolean checkArgs() {
        if (mOriginPatient != null) {
            // Carrying the rid over is what sends the save to the modify API instead of add.
            mPatient.setRid(mOriginPatient.getRid());
        }
        if (TextUtils.isEmpty(mPatientNameEditText.getText())) {
            Toast toast = Toast.makeText(this, "未填写名字", Toast.LENGTH_SHORT);
            // Toast.makeText returns a Toast, so this test sends display through
            // VdsAgent.showToast. Every toast below uses the same pattern.
            if(!(toast instanceof Toast)){
                toast.show();
            }else{
                VdsAgent.showToast(toast);
            }
            return false;
        } else {
            mPatient.setName(String.valueOf(mPatientNameEditText.getText()));
        }

        // An empty id card passes and is stored as an empty string.
        if (!TextUtils.isEmpty(mPatientIdCardEditText.getText().toString())
                && !new IDCard().isIdCard(mPatientIdCardEditText.getText().toString())) {
            Toast toast = Toast.makeText(this, "身份证不合法", Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
                toast.show();
            }else{
                VdsAgent.showToast(toast);
            }
            return false;
        } else {
            mPatient.setIdcard(String.valueOf(mPatientIdCardEditText.getText()));
        }

        if (TextUtils.isEmpty(mPatientSexTextView.getText())) {
            Toast toast = Toast.makeText(this, "未填写性别", Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
                toast.show();
            }else{
                VdsAgent.showToast(toast);
            }
            return false;
        } else {
            mPatient.setSex(String.valueOf(mPatientSexTextView.getText()));
        }

        if (TextUtils.isEmpty(mPatientBirthdayTextView.getText())) {
            Toast toast = Toast.makeText(this, "未填写出生日期", Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
                toast.show();
            }else{
                VdsAgent.showToast(toast);
            }
            return false;
        } else {
            mPatient.setBirthday(String.valueOf(mPatientBirthdayTextView.getText()));
        }

        // Relation is never read from its TextView; it comes only from setContentUI or the
        // relation picker. In add mode the picker must therefore be used before saving can pass.
        if (mPatient == null || mPatient.getRelation() < 1 || mPatient.getRelation() > 11) {
            Toast toast = Toast.makeText(this, "未填关系", Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
                toast.show();
            }else{
                VdsAgent.showToast(toast);
            }
            return false;
        }
        return true;
    }

    /**
     * Formats the chosen millisecond time with DateUtils.DATE_FORMAT_5 and writes it only to the
     * label. checkArgs later copies the label text into mPatient.
     */
    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millseconds);
            String birthday = DateUtils.DATE_FORMAT_5
                    .get().format(calendar.getTime());
            mPatientBirthdayTextView.setText(birthday);
        }
    };

    private View.OnClickListener mPatientSexListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            mSexDialog.show();
        }
    };

    private View.OnClickListener mPatientNationListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Does nothing until the nation list has loaded, since the picker is backed by
            // mNations.
            if(!mNations.isEmpty()){
                showNationDialog();
            }
        }
    };

    private View.OnClickListener mPatientBirthdayListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Shows through VdsAgent when the picker is a DialogFragment and through its own show
            // otherwise. Both paths use the same tag.
            TimePickerDialog dialog = mDatePickerDialog;
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!(dialog instanceof DialogFragment)) {
                dialog.show(fragmentManager, "date_picker");
            } else {
                VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "date_picker");
            }
        }
    };

    /**
     * Attached as the toolbar's "保存" menu in BaseDefaultPatient.onBar.
     */
    private View.OnClickListener mPatientSaveListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (checkArgs()) {
                // mObserver dismisses this loading dialog on error, completion or next.
                mSaveLoadingDialog = DialogUtils.progressIndeterminateDialog(PatientModifyActivity.this, "正在提交");
                // rid is null only in add mode, because checkArgs copies it from the original
                // patient.
                if (mPatient.getRid() == null) {
                    addSubscription(PatientDao.pmypatientsadd(mPatient)
                            .subscribe(mObserver));
                } else {
                    addSubscription(PatientDao.pmypatientsmodify(mPatient)
                            .subscribe(mObserver));
                }
            }
        }
    };

    /**
     * Bound to the next button. It starts the real-name flow without closing this screen.
     */
    private View.OnClickListener mRealNameClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            gotoRealNameAuthActivity();
        }
    };

    /**
     * Opens the delete confirmation; the actual delete runs from that dialog's positive button.
     */
    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            showDeletePopupWindow();
        }
    };

    /**
     * 患者关系OnClickListener
     */
    private View.OnClickListener mPatientRelationListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A patient whose original relation is self cannot change relation.
            if (mOriginPatient != null && mOriginPatient.getRelation() == 1) {
                Toast toast = Toast.makeText(PatientModifyActivity.this, "自己关系不能修改", Toast.LENGTH_SHORT);
                if(!(toast instanceof Toast)){
                    toast.show();
                }else{
                    VdsAgent.showToast(toast);
                }
            } else {
                mRelationDialog.show();
            }
        }
    };

    /**
     * 患者关系OnClickListener
     */
    private DialogInterface.OnClickListener mRelationDialogListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            // Converts the picker index to the stored code, so item 0 "父亲" stores 2.
            mPatient.setRelation(which + 2);
            mPatientRelationTextView.setText(RELATION[which]);
            dialog.dismiss();
        }
    };

    private DialogInterface.OnClickListener mSexDialogListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            // Sex is stored in mPatient right away, and checkArgs stores it again from the label.
            mPatient.setSex(SEX[which]);
            mPatientSexTextView.setText(SEX[which]);
            dialog.dismiss();
        }
    };

    /**
     * Shared by add and modify. onNext hands the saved patient to the mode strategy, which by
     * default returns it to the caller and finishes.
     */
    private Observer<Patient> mObserver = new ResonseObserver<Patient>() {
        @Override
        public void onError(Throwable t) {
            // Runs the base error handling first, then closes the loading dialog.
            super.onError(t);
            //失败关闭"提交等待提示"
            DialogUtils.dismiss(mSaveLoadingDialog);
        }

        @Override
        public void onCompleted() {
            //成功关闭"提交等待提示"
            DialogUtils.dismiss(mSaveLoadingDialog);
        }

        @Override
        public void onNext(Patient patient) {
            iPatient.onNext(patient);
            DialogUtils.dismiss(mSaveLoadingDialog);
        }
    };

    /**
     * Filled by mNationObserver. The nation picker's adapter wraps this same list, so clearing and
     * refilling it also changes what the adapter shows.
     */
    private final ArrayList<Nation> mNations = new ArrayList<>();

    private final DialogInterface.OnClickListener mNationSelectListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            // Reads from the adapter over mNations, so which is a list position. The id is stored
            // as a string, matching how getNationName and showNationDialog parse it back.
            Nation nation = nationArrayAdapter.getItem(which);
            if (nation != null) {
                mPatient.setNation(String.valueOf(nation.getId()));
                mPatientNationTextView.setText(nation.getNation());
            }
            dialog.dismiss();
        }
    };

    private Subscriber<? super List<Nation>> mNationObserver = new Subscriber<List<Nation>>() {
        @Override
        public void onStart() {
            super.onStart();
            // onStart runs when subscribe is called in onCreate, before the layout is set.
            mNationLoadingDialog = DialogUtils.progressIndeterminateDialog(PatientModifyActivity.this);
        }

        @Override
        public void onCompleted() {
            DialogUtils.dismiss(mNationLoadingDialog);
        }

        @Override
        public void onError(Throwable e) {
            DialogUtils.dismiss(mNationLoadingDialog);
            LogManager.log(e.getMessage());
        }

        @Override
        public void onNext(List<Nation> nations) {
            // A null or empty list leaves mNations and the label unchanged.
            if (nations != null && nations.size() > 0) {
                mNations.clear();
                mNations.addAll(nations);
                // Fills the label again because setContentUI ran before the list arrived. Only the
                // original patient's nation is looked up, not one picked since.
                if(mOriginPatient != null){
                    String nationName = getNationName(nations, mOriginPatient.getNation());
                    mPatientNationTextView.setText(nationName);
                }
            }
            // The loading dialog is closed here and again in onCompleted; both go through
            // DialogUtils.dismiss.
            DialogUtils.dismiss(mNationLoadingDialog);
        }
    };

    /**
     * Created lazily on the first nation picker and reused after that.
     */
    private ArrayAdapter<Nation> nationArrayAdapter;
    private Dialog mNationLoadingDialog;
    /**
     * Toolbar back closes the screen without setting a result.
     */
    private View.OnClickListener mNavigationListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finish();
        }
    };

    /**
     * Builds a new single-choice dialog on each call over the shared adapter, preselecting the
     * current nation.
     */
    private void showNationDialog() {
        if (nationArrayAdapter == null) {
            nationArrayAdapter = new ArrayAdapter<>(PatientModifyActivity.this,
                    android.R.layout.simple_list_item_single_choice,
                    android.R.id.text1,
                    mNations);
        }

        int checkedItem = -1;
        String nation = mPatient.getNation();
        if(!TextUtils.isEmpty(nation)){
            try {
                // The stored id minus 219 gives the list position, so "221" checks item 2. A
                // non-numeric id is logged and leaves no item checked.
                checkedItem = Integer.valueOf(nation) - 219;
            } catch (NumberFormatException e) {
                LogDebug.e(e.getMessage());
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("民族")
                .setSingleChoiceItems(nationArrayAdapter, checkedItem, mNationSelectListener)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the strategy. Both strategies shown leave this
        // callback empty.
        iPatient.onActivityResult(requestCode, resultCode);
    }

    private void gotoRealNameAuthActivity() {
        gotoRealNameAuthActivity(false);
    }

    private void gotoRealNameAuthActivity(boolean isFinish) {
        if (mOriginPatient != null) {
            String patientid = mOriginPatient.getRid();
            String authstatus = mOriginPatient.getAuthstatus();
            String data = null;
            int requestCode = -1;
            if ("0".equals(authstatus)) {
                data = "realnameauth";
                requestCode = REQ_REAL_NAME;
            } else if ("1".equals(authstatus)) {
                if (TextUtils.isEmpty(mOriginPatient.getGuardianid())) {
                    data = "childrealnameauth";
                    requestCode = REQ_CHILD_REAL_NAME;
                } else {
                    data = "newchildrealnameauth";
                    requestCode = REQ_NEW_CHILD_REAL_NAME;
                }
            } else {
                return;
            }
            Uri uri = new Uri.Builder().scheme("norrivia")
                    .authority(data)
                    .appendQueryParameter("patientid", patientid)
                    .appendQueryParameter("authstatus", authstatus)
                    .build();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivityForResult(intent, requestCode);
            if (isFinish) {
                finish();
            }
        }
    }

    /**
     * The confirmation dialog is built once and reused. Cancelling it or pressing "取消" does
     * nothing.
     */
    private void showDeletePopupWindow() {
        if (mDeleteDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("确定删除此档案？")
                    .setMessage("档案相关的就诊记录均会删除")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            delete();
                        }
                    }).setCancelable(true);
            mDeleteDialog = builder.create();
        }
        mDeleteDialog.show();
    }

    /**
     * Sends the original patient to the delete API. On success it returns RESULT_OK with
     * RESULT_ACTION "delete" and closes; on error only the loading dialog closes and the screen
     * stays open.
     */
    private void delete() {
        mDeleteLoadingDialog = DialogUtils.progressIndeterminateDialog(this);
        PatientDao.pmypatientsdelete(mOriginPatient)
                .subscribe(new ResonseObserver<ResultResponse<Object>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        DialogUtils.dismiss(mDeleteLoadingDialog);
                    }

                    // Nothing to do here, since onNext already closed the dialog and finished.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ResultResponse<Object> objectResultResponse) {
                        DialogUtils.dismiss(mDeleteLoadingDialog);
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_ACTION, "delete");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Mode strategy that supplies the layout and adjusts the toolbar and views. It also receives
     * the source patient after the shared fields are filled, gets activity results, and decides
     * what a successful save does.
     */
    interface IPatient {
        @LayoutRes
        int getLayoutRes();

        void onBar(Bar bar);
        void setContentUI(Patient patient);
        void onActivityResult(int requestCode, int resultCode);
        void onNext(Patient patient);
    }

    /**
     * Titles the bar "填写基本信息" and adds a "保存" menu that triggers the save. A successful save
     * returns the saved patient under "patient" and finishes.
     */
    private abstract class BaseDefaultPatient implements IPatient {
        @Override
        public void onBar(Bar bar) {
            bar.setTitle("填写基本信息");
            bar.setMenu("保存", mPatientSaveListener);
        }

        @Override
        public void setContentUI(Patient patient) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode) {

        }

        public void onNext(Patient patient) {
            setResult(RESULT_OK, new Intent().putExtra("patient", patient));
            finish();
        }
    }

    /**
     * Modify mode uses the activity_patient_modify layout, with the delete button and the
     * real-name box hidden.
     */
    private class ModifyPatient extends BaseDefaultPatient {
        @Override
        public int getLayoutRes() {
            return R.layout.activity_patient_modify;
        }

        @Override
        public void onBar(Bar bar) {
            super.onBar(bar);
            findViewById(R.id.button_patient_delete).setVisibility(View.GONE);
            findViewById(R.id.box_real_name).setVisibility(View.GONE);
        }

        @Override
        public void setContentUI(Patient patient) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode) {
        }
    }

    /**
     * Add mode uses the activity_patient_add layout with the next button hidden, since there is no
     * original patient to verify.
     */
    private class AddPatient extends BaseDefaultPatient {
        @Override
        public int getLayoutRes() {
            return R.layout.activity_patient_add;
        }

        @Override
        public void onBar(Bar bar) {
            super.onBar(bar);
            findViewById(R.id.button_patient_next).setVisibility(View.GONE);
        }
    }
}
