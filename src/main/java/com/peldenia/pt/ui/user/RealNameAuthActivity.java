/*
 * Collects adult real-name details (name, ID card, 19-digit bank card, phone and SMS code), checks
 * them and submits them for the patient whose id arrives in the launching VIEW intent. initParams
 * reads the patient id and review status before initView wires the views, and setAuthStatus runs
 * last because it needs both. With status "1", the form turns read-only and is filled from the
 * stored patient. Otherwise, text watchers keep the commit and code buttons in step with the
 * input. Results from the adult commit or either child screen all end in RESULT_OK and finish().
 */
package com.peldenia.pt.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.consulation.api.PatientDao;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.api.RealNameDao;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.utils.CommonInputFilter;
import com.peldenia.pt.utils.StringUtil;
import com.peldenia.pt.widget.VertificationCodeButton;

import dt.peldenia.com.basemodule.util.ToastUtils;

public class RealNameAuthActivity extends BaseActivity{
    /**
     * Both request codes are matched again in onActivityResult, so a success on either child
     * screen closes this one too.
     */
    private static final int REQ_CHILD_REAL_NAME = 101;
    private static final int REQ_NEW_CHILD_REAL_NAME = 102;

    private Button commitButton;
    private View childCommitButton;
    private View newChildCommitButton;

    private AppCompatEditText nameEditText;         //姓名
    private AppCompatEditText idCardeEditText;      //身份证
    private AppCompatEditText bankCardEditText;     //银行卡号
    private AppCompatEditText phoneEditText;        //预留手机号码
    private AppCompatEditText vertifyEditText;      //验证码
    private VertificationCodeButton vertificationCodeButton;

    private Dialog mSmsLoadingDialog;
    private Dialog mCommitLoadingDialog;

    private String mPatientId;
    /**
     * Stays null unless the screen was opened by a VIEW intent carrying authstatus, and null keeps
     * the form editable with the back confirmation active.
     */
    private String mAuthStatus;                 //审核中:1
    /**
     * Built on the first back press and then reused for later ones, and mExistsDialog below works
     * the same way.
     */
    private Dialog mDialog;
    private Dialog mExistsDialog;

    /**
     * Starts this screen through an implicit VIEW intent, so the manifest must map the norrivia
     * scheme and realnameauth host to this activity. No authstatus is added here, so screens
     * started this way always open as an editable form.
     */
    public static void startActivityById(Activity activity, String patientid, int requestCode){
        Uri uri = new Uri.Builder().scheme("norrivia").authority("realnameauth")
            .appendQueryParameter("patientid", patientid).build();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        // Order matters: initView ends with setAuthStatus(mAuthStatus), which also passes
        // mPatientId to loadData, so both must already be read.
        initParams();
        initView();
    }

    private void initParams(){
        Intent intent = getIntent();
        // Any other launch leaves mPatientId and mAuthStatus null, so commit stops with the
        // "patientid null" toast.
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(Intent.ACTION_VIEW)){
            Uri uri = intent.getData();
            mPatientId = uri.getQueryParameter("patientid");
            mAuthStatus = uri.getQueryParameter("authstatus");
        }
    }

    private void initView(){
        Bar bar = new Bar(this);
        bar.setTitle("实名认证");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        commitButton = (Button) findViewById(R.id.real_name_commit);
        childCommitButton = findViewById(R.id.real_name_commit_child);
        newChildCommitButton = findViewById(R.id.real_name_commit_new_child);

        nameEditText = (AppCompatEditText) findViewById(R.id.edit_user_name);
        idCardeEditText = (AppCompatEditText) findViewById(R.id.edit_user_idcard);
        bankCardEditText = (AppCompatEditText)findViewById(R.id.edit_user_bank_card);
        phoneEditText = (AppCompatEditText) findViewById(R.id.edit_user_phone);
        vertifyEditText = (AppCompatEditText) findViewById(R.id.edit_user_verification);

        // All five fields share one watcher, so every edit re-runs checkEmpty(false) and updates
        // the commit button with no toast.
        nameEditText.addTextChangedListener(mAllTextWatcher);
        idCardeEditText.addTextChangedListener(mAllTextWatcher);
        bankCardEditText.addTextChangedListener(mAllTextWatcher);
        phoneEditText.addTextChangedListener(mAllTextWatcher);
        vertifyEditText.addTextChangedListener(mAllTextWatcher);
        // The phone field also gets a second watcher that drives only the verification-code
        // button.
        phoneEditText.addTextChangedListener(mPhoneTextWatcher);

        nameEditText.setFilters(new InputFilter[]{new CommonInputFilter(1)});
        idCardeEditText.setFilters(new InputFilter[]{new CommonInputFilter(2)});
        bankCardEditText.setFilters(new InputFilter[]{new CommonInputFilter(3)});
        phoneEditText.setFilters(new InputFilter[]{new CommonInputFilter(4)});
        vertifyEditText.setFilters(new InputFilter[]{new CommonInputFilter(5)});

        commitButton.setOnClickListener(mCommitListener);
        childCommitButton.setOnClickListener(mChildCommitListener);
        newChildCommitButton.setOnClickListener(mNewChildCommitListener);

        vertificationCodeButton = (VertificationCodeButton) findViewById(R.id.real_name_vertification_code);
        vertificationCodeButton.setTimeTextListener(mTimeTextListener);
        vertificationCodeButton.setOnVertificationListener(mVertificationListener);

        // Runs after every view lookup and listener above, because it disables, recolours and
        // hides those same views.
        setAuthStatus(mAuthStatus);
    }

    private VertificationCodeButton.TimeTextListener mTimeTextListener = new VertificationCodeButton.TimeTextListener() {
        @Override public String getTimeCountDownText(int sec) {
            // Builds the countdown label, e.g. sec = 30 gives "30秒后重试".
            return String.valueOf(sec) + "秒后重试";
        }
    };
    private View.OnClickListener mVertificationListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The loading dialog is dismissed in onError or onNext, and onCompleted does nothing,
            // so both of those paths must keep their dismiss call.
            mSmsLoadingDialog = DialogUtils.progressIndeterminateDialog(RealNameAuthActivity.this);
            String phone = phoneEditText.getText().toString();
            addSubscription(RealNameDao.sendvalidatecode(phone).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    super.onError(e);
                    DialogUtils.dismiss(mSmsLoadingDialog);
                }

                @Override public void onNext(ResultResponse<EmptyEntity> emptyEntityResultResponse) {
                    // "000" is the success code here, and any other code shows the server's msg
                    // instead.
                    if("000".equals(emptyEntityResultResponse.code)){
                        ToastUtils.makeText(RealNameAuthActivity.this, "验证码已发送到您的号码上，请注意查看");
                    }else {
                        ToastUtils.makeText(RealNameAuthActivity.this, emptyEntityResultResponse.msg);
                    }
                    DialogUtils.dismiss(mSmsLoadingDialog);
                }
            }));
        }
    };

    private TextWatcher mPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // State 2 is set for a phone that StringUtil.isPhone accepts and state 1 otherwise,
            // re-checked on every change, including setText from loadData.
            boolean isNum = StringUtil.isPhone(s.toString());
            if (isNum){
                vertificationCodeButton.setState(2);
            }else {
                vertificationCodeButton.setState(1);
            }
        }
    };
    private TextWatcher mAllTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabling only needs all five fields to be non-empty, and format rules are checked
            // later by checkRegular when commit runs.
            commitButton.setEnabled(checkEmpty(false));
        }
    };

    private View.OnClickListener mCommitListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            commit();
        }
    };
    private View.OnClickListener mChildCommitListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Passes null as the third argument, and the child screen's result comes back through
            // onActivityResult under REQ_CHILD_REAL_NAME.
            ChildRealNameAuthActivity.startActivityById(RealNameAuthActivity.this, mPatientId, null, REQ_CHILD_REAL_NAME);
        }
    };
    private View.OnClickListener mNewChildCommitListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            NewChildRealNameAuthActivity.startActivityById(RealNameAuthActivity.this, mPatientId, null, REQ_NEW_CHILD_REAL_NAME);
        }
    };

    private void commit(){
        // checkRegular runs only after checkEmpty(true) passes, so it never sees an empty field.
        if (checkEmpty() && checkRegular()) {
            if (TextUtils.isEmpty(mPatientId)) {
                ToastUtils.makeTextOnceShow(this, "patientid null");
                return;
            }
            // Stored in a field so that mCommitObserver can dismiss it when the response or error
            // arrives.
            mCommitLoadingDialog = DialogUtils.progressIndeterminateDialog(this);
            String name = nameEditText.getText().toString();
            String idcard = idCardeEditText.getText().toString();
            String phone = phoneEditText.getText().toString();
            String bankcard = bankCardEditText.getText().toString();
            String validatecode = vertifyEditText.getText().toString();

            // Every commit subscribes the same shared mCommitObserver instance.
            addSubscription(RealNameDao.adultauth(name, idcard, phone, bankcard, validatecode, mPatientId).subscribe(mCommitObserver));
        }
    }

    private boolean checkEmpty(){
        return checkEmpty(true);
    }
    //检查空值
    private boolean checkEmpty(boolean showToast){
        if (TextUtils.isEmpty(nameEditText.getText())) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(this, "请填写姓名");
            }
            return false;
        }
        if (TextUtils.isEmpty(idCardeEditText.getText())) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(this, "请填写身份证号");
            }
            return false;
        }
        if (TextUtils.isEmpty(bankCardEditText.getText())) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(this, "请填写银行卡号");
            }
            return false;
        }
        if (TextUtils.isEmpty(phoneEditText.getText())) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(this, "请填写预留手机号");
            }
            return false;
        }
        if (TextUtils.isEmpty(vertifyEditText.getText())) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(this, "请填写验证码");
            }
            return false;
        }
        return true;
    }

    //检查合规性
    private boolean checkRegular(){
        if (!StringUtil.isIDCard(idCardeEditText.getText().toString())){
            ToastUtils.makeTextOnceShow(this, "请输入正确身份证号");
            return false;
        }
        String banckCard = bankCardEditText.getText().toString();
        // The bank card must be exactly 19 characters long, so a 16-character card number gets the
        // "19位" toast and blocks the submit.
        if (banckCard.length() != 19){
            ToastUtils.makeTextOnceShow(this, "请输入正确19位银行卡号");
            return false;
        }
        if (!StringUtil.isPhone(phoneEditText.getText().toString())){
            ToastUtils.makeTextOnceShow(this, "请输入正确11位手机号");
            return false;
        }
        return true;
    }

    private ResonseObserver<ResultResponse<EmptyEntity>> mCommitObserver = new ResonseObserver<ResultResponse<EmptyEntity>>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.makeTextOnceShow(RealNameAuthActivity.this, e.getMessage());
            DialogUtils.dismiss(mCommitLoadingDialog);
        }

        // The server msg is toasted first. "000" returns RESULT_OK and closes the screen, and
        // "1067" opens the info-already-used dialog.
        @Override public void onNext(ResultResponse<EmptyEntity> emptyEntityResultResponse) {
            ToastUtils.makeTextOnceShow(RealNameAuthActivity.this, emptyEntityResultResponse.msg);
            if("000".equals(emptyEntityResultResponse.code)){
                setResult(RESULT_OK);
                finish();
            }else if("1067".equals(emptyEntityResultResponse.code)){
                showExistsPopupWindow();
            }else {
                ToastUtils.makeTextOnceShow(RealNameAuthActivity.this, emptyEntityResultResponse.msg);
            }
            // Reached after each response code branch, so the commit loading dialog closes
            // whatever the outcome.
            DialogUtils.dismiss(mCommitLoadingDialog);
        }
    };

    @Override
    public void onBackPressed() {
        // Under review there is nothing to submit, so back closes at once. Any other status asks
        // for confirmation through the abandon dialog.
        if ("1".equals(mAuthStatus)){
            finish();
        }else {
            showBackPopupWindow();
        }
    }

    private void showBackPopupWindow(){
        if (mDialog == null){
            mDialog = RealNameDialog.newBackDialog(this);
        }
        mDialog.show();
    }

    private void showExistsPopupWindow(){
        if (mExistsDialog == null){
            mExistsDialog = RealNameDialog.newExistsDialog(this);
        }
        mExistsDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves this form open. Success is passed on as
        // RESULT_OK, so the caller sees the same result as an adult commit.
        if((requestCode == REQ_NEW_CHILD_REAL_NAME || requestCode == REQ_CHILD_REAL_NAME) && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     *
     * @param authstatus    审核中:1
     */
    private void setAuthStatus(String authstatus){
        // Any other value, including null, leaves the default editable form unchanged.
        if ("1".equals(authstatus)) {
            getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            nameEditText.setEnabled(false);
            idCardeEditText.setEnabled(false);
            bankCardEditText.setEnabled(false);
            phoneEditText.setEnabled(false);

            nameEditText.setTextColor(getResources().getColor(R.color.gray_c));
            idCardeEditText.setTextColor(getResources().getColor(R.color.gray_c));
            bankCardEditText.setTextColor(getResources().getColor(R.color.gray_c));
            phoneEditText.setTextColor(getResources().getColor(R.color.gray_c));

            vertificationCodeButton.setVisibility(View.GONE);
            // The verification row and its divider are hidden along with the code button, since no
            // code is entered while under review.
            findViewById(R.id.real_name_box_vertify).setVisibility(View.GONE);
            findViewById(R.id.real_name_divider_verify).setVisibility(View.GONE);

            commitButton.setText("审核中");
            // The text set later by loadData fires mAllTextWatcher, but the code field stays
            // empty, so checkEmpty(false) keeps this button disabled.
            commitButton.setEnabled(false);

            childCommitButton.setVisibility(View.GONE);
            newChildCommitButton.setVisibility(View.GONE);
            loadData(mPatientId);
        }
    }

    private void loadData(String patientId){
        // An empty id skips the request and leaves the locked fields blank.
        if (!TextUtils.isEmpty(patientId)){
            // This dialog is not kept in a field. Both callbacks close it with the no-argument
            // DialogUtils.dismiss().
            DialogUtils.progressIndeterminateDialog(this);
            addSubscription(PatientDao.getpatientbyid(patientId).subscribe(new ResonseObserver<Patient>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    super.onError(e);
                    DialogUtils.dismiss();
                }

                @Override public void onNext(Patient patient) {
                    // A null patient leaves the fields empty, but the loading dialog is still
                    // dismissed.
                    if (patient != null) {
                        nameEditText.setText(patient.getName());
                        idCardeEditText.setText(patient.getIdcard());
                        bankCardEditText.setText(patient.getBankcard());
                        phoneEditText.setText(patient.getPhone());
                    }
                    DialogUtils.dismiss();
                }
            }));
        }
    }
}
