/*
 * Collects a newborn's real-name verification form (a guardian's name, ID card, 19-digit bank
 * card, phone, SMS code and a birth-certificate image) and submits it. A guardian picked from the
 * patient list can prefill the form. The image comes from the camera or a picker through
 * SelectIamgeController and arrives in onActivityResult, which passes it to setImage. commit
 * validates the fields, uploads the image, then flat-maps the uploaded path into
 * RealNameDao.babyauth. When the launching URI carries authstatus "1", the form is locked
 * read-only and loadData fetches the child record, then its guardian, to fill it.
 */
package com.peldenia.pt.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.app.http.RxUploadTask;
import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityResultReceiver;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.peldenia.utils.Snackbars;
import com.norrivia.consulation.api.PatientDao;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.ui.preview.ImagePagerActivity;
import com.norrivia.consulation.ui.preview.ReuploadImagePagerActivity;
import com.norrivia.http.ResultResponse;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.api.RealNameDao;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.ui.team.SelectIamgeController;
import com.peldenia.pt.utils.CommonInputFilter;
import com.peldenia.pt.utils.StringUtil;
import com.peldenia.pt.widget.VertificationCodeButton;

import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the camera-permission result
 * that onRequestPermissionsResult forwards to it.
 */
public class NewChildRealNameAuthActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 获取拍照权限
     */
    private static final int REQ_PERISSION_CAMERA = 101;
    /**
     * Request code handed to SelectIamgeController for camera capture; onActivityResult then reads
     * tempCameraPath rather than the returned intent.
     */
    private static final int REQ_CAMERA = 10;
    /**
     * Request code for the image preview screen, whose result can replace or clear the chosen
     * image.
     */
    private static final int REQ_LOOK = 11;

    /**
     * Results under this code are read from the "extra_string_array_list" extra, and only its
     * first entry is used.
     */
    private static final int REQ_PICK_IMAGE = 10607;

    /**
     * Guardian chosen from the patient list. Its rid is sent as guardianid on commit, or null when
     * nothing was chosen.
     */
    private Patient mPatient;

    private AppCompatEditText nameEditText;
    private AppCompatEditText idCardeEditText;
    private AppCompatEditText bankCardEditText;
    private AppCompatEditText phoneEditText;
    private AppCompatEditText vertifyEditText;
    private View boxAddImage;
    private AsyncImageView imageView;
    /**
     * Path of the chosen certificate image: a local file path, or a remote path when isNetImage is
     * set. An empty value makes checkEmpty block the commit.
     */
    private String imagePath;
    private View mRoot;
    /**
     * Filled by onCameraPath before capture, and consumed and cleared when the REQ_CAMERA result
     * arrives.
     */
    private String tempCameraPath;
    private VertificationCodeButton vertificationCodeButton;
    private String mPatientId;
    /**
     * Read from the launching URI; the value "1" switches the screen into read-only review mode.
     */
    private String mAuthStatus;
    private View selectUserButton;
    private AlertDialog mSuccessDialog;
    private Button commitButton;
    /**
     * True only in review mode, so setImage loads imagePath as a private remote image instead of a
     * file URI.
     */
    private boolean isNetImage;
    private SelectIamgeController mSelectIamgeController;
    private Dialog mDialog;
    private Dialog mExistsDialog;//已存在弹框
    private Dialog mLoadingDialog;
    private Dialog mSmsLoadingDialog;
    private Dialog mCommitLoadingDialog;

    /**
     * Builds the countdown label from the remaining seconds, for example 5 gives "5秒后重试" (retry in
     * 5 seconds).
     */
    private VertificationCodeButton.TimeTextListener mTimeTextListener = new VertificationCodeButton.TimeTextListener() {
        @Override
        public String getTimeCountDownText(int seconds) {
            return String.valueOf(seconds) + "秒后重试";
        }
    };

    /**
     * Requests an SMS code for whatever number is currently in the phone field. A response code of
     * "000" shows a sent confirmation, and any other code shows the server's msg.
     */
    private View.OnClickListener mVertificationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSmsLoadingDialog == null) {
                mSmsLoadingDialog = DialogUtils.progressIndeterminateDialog(NewChildRealNameAuthActivity.this);
            }
            // The number is not revalidated here; the phone watcher below sets the button to state
            // 2 only while the text passes StringUtil.isPhone.
            String phone = phoneEditText.getText().toString();
            addSubscription(RealNameDao.sendvalidatecode(phone).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Dismissed on both the error and success paths, so a failed request does not
                    // leave the dialog behind.
                    DialogUtils.dismiss(mSmsLoadingDialog);
                }

                @Override
                public void onNext(ResultResponse<EmptyEntity> response) {
                    if ("000".equals(response.code)) {
                        ToastUtils.makeText(NewChildRealNameAuthActivity.this, "验证码已发送到您的号码上，请注意查看");
                    } else {
                        ToastUtils.makeText(NewChildRealNameAuthActivity.this, response.msg);
                    }
                    DialogUtils.dismiss(mSmsLoadingDialog);
                }
            }));
        }
    };

    /**
     * Re-evaluates the phone text after every edit and sets the code button to state 2 when it
     * passes isPhone, otherwise state 1.
     */
    private TextWatcher mPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isNum = StringUtil.isPhone(s.toString());
            if (isNum) {
                vertificationCodeButton.setState(2);
            } else {
                vertificationCodeButton.setState(1);
            }
        }
    };

    private View.OnClickListener mCommitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            commit();
        }
    };
    /**
     * Single observer for the upload-then-submit chain. On "000" it returns RESULT_OK to the
     * caller and finishes; on "1067" it shows the already-exists dialog; on any other code it
     * shows the server msg.
     */
    private ResonseObserver<ResultResponse<EmptyEntity>> mCommitObserver = new ResonseObserver<ResultResponse<EmptyEntity>>() {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Errors include the "证书上传失败~" (certificate upload failed) exception raised inside
            // commit when the upload yields no path.
            ToastUtils.makeTextOnceShow(NewChildRealNameAuthActivity.this,e.getMessage());
            DialogUtils.dismiss(mCommitLoadingDialog);
        }

        @Override
        public void onNext(ResultResponse<EmptyEntity> response) {
            if ("000".equals(response.code)) {
                setResult(RESULT_OK);
                finish();
            } else if ("1067".equals(response.code)) {//已存在
                showExistsPopupWindow();
            } else {
                ToastUtils.makeTextOnceShow(NewChildRealNameAuthActivity.this, response.msg);
            }
            // Dismissed after every response branch, including the one that finishes the activity.
            DialogUtils.dismiss(mCommitLoadingDialog);
        }
    };

    /**
     * Opens the patient list in selection mode with authstatus "2". The picked patient comes back
     * under REQ_PATIENT through patientListActivityResultDispatcher.
     */
    private View.OnClickListener mSelectUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(), PatientListActivity.Type.SELECTION);
            intent.putExtra("authstatus", "2");
            startActivityForResult(intent, REQ_PATIENT);
        }
    };

    /**
     * A compile-time constant, so the listener above can use it even though it is declared later
     * in the class.
     */
    private static final int REQ_PATIENT = 12;
    /**
     * Matches results on REQ_PATIENT, parses them with PatientListActivity.RESULT_PARSER and
     * forwards them to resultReceiver.
     */
    public ActivityResultDispatcher<Patient, Void, Void> patientListActivityResultDispatcher = new ActivityResultDispatcher<>(REQ_PATIENT, PatientListActivity.RESULT_PARSER);

    private IActivityResultReceiver<Patient, Void, Void> resultReceiver = new IActivityResultReceiver<Patient, Void, Void>() {
        @Override
        public void onResultOk(Patient patient) {
            // Stored even when null, so picking nothing valid clears the guardianid that commit
            // sends.
            mPatient = patient;
            if (patient != null) {
                setPatient(patient);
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
        // Runs in the instance initializer, before onCreate, so the receiver is attached before
        // any result can be delivered.
        patientListActivityResultDispatcher.setReceiver(resultReceiver);
    }


    /**
     * idtype values for loadData: ID_CHILD fetches the child record, and ID_PARENT fetches the
     * guardian record named by it.
     */
    private static final int ID_PARENT = 2;
    private static final int ID_CHILD = 1;

    /**
     * Launches this screen through an ACTION_VIEW intent whose custom-scheme URI carries patientid
     * and authstatus as query parameters. The caller receives RESULT_OK under requestCode after a
     * successful submission.
     */
    public static void startActivityById(Activity context, String patientid, String authstatus, int requestCode) {
        Uri uri = new Uri.Builder().scheme("norrivia").authority("newchildrealnameauth")
                .appendQueryParameter("patientid", patientid)
                .appendQueryParameter("authstatus", authstatus)
                .build();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_child_real_name_auth);

        // Must run before initView, because initView ends with setAuthStatus(mAuthStatus).
        initParams();

        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        // Parameters are read only for ACTION_VIEW launches. Any other launch leaves mPatientId
        // null, so commit stops with a toast and review mode never engages.
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            // Assumes the intent carries data; a missing query parameter simply yields null.
            mPatientId = uri.getQueryParameter("patientid");
            mAuthStatus = uri.getQueryParameter("authstatus");
        }
    }

    private void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("新生儿实名认证");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        commitButton = (Button) findViewById(R.id.real_name_commit);
        nameEditText = (AppCompatEditText) findViewById(R.id.edit_user_name);
        idCardeEditText = (AppCompatEditText) findViewById(R.id.edit_user_idcard);
        bankCardEditText = (AppCompatEditText) findViewById(R.id.edit_user_bank_card);
        phoneEditText = (AppCompatEditText) findViewById(R.id.edit_user_phone);
        vertifyEditText = (AppCompatEditText) findViewById(R.id.edit_user_verification);
        mRoot = findViewById(R.id.activity_child_real_name_auth);
        imageView = (AsyncImageView) findViewById(R.id.real_name_image);
        boxAddImage = findViewById(R.id.real_name_image_add);
        selectUserButton = findViewById(R.id.real_name_select_user);

        phoneEditText.addTextChangedListener(mPhoneTextWatcher);
        selectUserButton.setOnClickListener(mSelectUserClickListener);

        //过滤器
        nameEditText.setFilters(new InputFilter[]{new CommonInputFilter(1)});
        idCardeEditText.setFilters(new InputFilter[]{new CommonInputFilter(2)});
        bankCardEditText.setFilters(new InputFilter[]{new CommonInputFilter(3)});
        phoneEditText.setFilters(new InputFilter[]{new CommonInputFilter(4)});
        vertifyEditText.setFilters(new InputFilter[]{new CommonInputFilter(5)});
        commitButton.setOnClickListener(mCommitListener);

        vertificationCodeButton = (VertificationCodeButton) findViewById(R.id.real_name_vertification_code);
        vertificationCodeButton.setTimeTextListener(mTimeTextListener);
        vertificationCodeButton.setOnVertificationListener(mVertificationListener);

        // No image exists yet, so only the add box is clickable; setImage swaps this once an image
        // is set.
        imageView.setOnClickListener(null);
        boxAddImage.setOnClickListener(mAddImageListener);

        commitButton.setOnClickListener(mCommitListener);

        // The controller launches the camera with REQ_CAMERA and reports back through the
        // permission and image listeners set next.
        mSelectIamgeController = new SelectIamgeController(this, REQ_CAMERA);
        mSelectIamgeController.setPermissionListener(permissionListener);
        mSelectIamgeController.setSelectImageListener(selectImageListener);

        // Runs last because review mode disables or hides the views found above.
        setAuthStatus(mAuthStatus);
    }

    private View.OnClickListener mAddImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In review mode the add box ignores taps.
            if (!"1".equals(mAuthStatus)) {
                if (mSelectIamgeController != null) {
                    mSelectIamgeController.showSelectImagePopupMenu(v);
                }
            }
        }
    };


    private void commit() {
        // Emptiness is checked first, so format errors are only reported once every field and the
        // image are present.
        if (!checkEmpty() || !checkRegular()) {
            return;
        }
        if (TextUtils.isEmpty(mPatientId)) {
            ToastUtils.makeTextOnceShow(this, "patientid null");
            return;
        }

        if (mCommitLoadingDialog == null) {
            mCommitLoadingDialog = DialogUtils.progressIndeterminateDialog(this);
        }
        final String name = nameEditText.getText().toString();
        final String idcard = idCardeEditText.getText().toString();
        final String phone = phoneEditText.getText().toString();
        final String bankcard = bankCardEditText.getText().toString();
        final String validatecode = vertifyEditText.getText().toString();
        // Null when no guardian was picked from the list.
        final String guardianid = (mPatient == null ? null : mPatient.getRid());

        // Uploads the single certificate image, then uses the first returned path as authpic for
        // babyauth. Both calls run on the io scheduler, and results are delivered to
        // mCommitObserver on the main thread.
        addSubscription(RxUploadTask.uploadCertificatePaths(Collections.singletonList(imagePath)).flatMap(new Func1<List<String>, Observable<ResultResponse<EmptyEntity>>>() {
            @Override
            public Observable<ResultResponse<EmptyEntity>> call(List<String> paths) {
                // An empty upload result becomes an error, so babyauth is never called without an
                // image path.
                if (paths == null || paths.size() == 0) {
                    return Observable.error(new Exception("证书上传失败~"));
                }

                String authpic = paths.get(0);
                return RealNameDao.babyauth(name, idcard, phone, bankcard, validatecode, mPatientId, authpic, guardianid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mCommitObserver));
    }

    /**
     * Checks the fields in order and reports only the first empty one. For example, a filled name
     * with an empty ID card shows "请填写身份证号" (enter the ID number) and returns false.
     */
    private boolean checkEmpty() {
        boolean result = false;
        if (TextUtils.isEmpty(nameEditText.getText())) {
            ToastUtils.makeTextOnceShow(this, "请填写妈妈姓名");
        } else if (TextUtils.isEmpty(idCardeEditText.getText())) {
            ToastUtils.makeTextOnceShow(this, "请填写身份证号");
        } else if (TextUtils.isEmpty(bankCardEditText.getText())) {
            ToastUtils.makeTextOnceShow(this, "请填写银行卡号");
        } else if (TextUtils.isEmpty(phoneEditText.getText())) {
            ToastUtils.makeTextOnceShow(this, "请填写预留手机号");
        } else if (TextUtils.isEmpty(vertifyEditText.getText())) {
            ToastUtils.makeTextOnceShow(this, "请填写验证码");
        } else if (TextUtils.isEmpty(imagePath)) {//上传出生证明
            ToastUtils.makeTextOnceShow(this, "请上传宝宝出生证明");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks the ID card with isIDCard, then requires a bank card of exactly 19 characters, then a
     * phone that passes isPhone. For example, a 16-digit card fails with the 19-digit message
     * before the phone is checked.
     */
    private boolean checkRegular() {
        if (!StringUtil.isIDCard(idCardeEditText.getText().toString())) {
            ToastUtils.makeTextOnceShow(this, "请输入正确身份证号");
            return false;
        } else {
            String banckCard = bankCardEditText.getText().toString();
            if (banckCard != null && banckCard.length() == 19) {
                if (!StringUtil.isPhone(phoneEditText.getText().toString())) {
                    ToastUtils.makeTextOnceShow(this, "请输入正确11位手机号");
                    return false;
                }
            } else {
                ToastUtils.makeTextOnceShow(this, "请输入正确19位银行卡号");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Review mode has nothing to lose, so it exits directly; otherwise a confirmation dialog
        // from RealNameDialog is shown.
        if ("1".equals(mAuthStatus)) {
            finish();
        } else {
            showBackPopupWindow();
        }
    }

    /**
     * 弹出已存在对话框
     */
    private void showExistsPopupWindow() {
        // Created on first use and then reused for later "1067" responses.
        if (mExistsDialog == null) {
            mExistsDialog = RealNameDialog.newExistsDialog(NewChildRealNameAuthActivity.this);
        }

        if (mExistsDialog instanceof Dialog) {
            VdsAgent.showDialog(mExistsDialog);
        } else {
            mExistsDialog.show();
        }
    }

    /**
     * 弹出返回对话框
     */
    private void showBackPopupWindow() {
        // Created on first use and reused on every later back press.
        if (mDialog == null) {
            mDialog = RealNameDialog.newBackDialog(NewChildRealNameAuthActivity.this);
        }

        if (mDialog instanceof Dialog) {
            VdsAgent.showDialog(mDialog);
        } else {
            mDialog.show(); }
    }

    /**
     * 弹出提交成功对话框
     */
    private void showSuccessPopupWindow() {
        // Built once and cancelable.
        if (mSuccessDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("已提交审核")
                    .setMessage("人工审核需1-2个工作日，请耐心等待")
                    .setCancelable(true);
            mSuccessDialog = builder.create();
        }

        mSuccessDialog.show();
    }

    /**
     * Fills the four guardian fields; the verification code and the image are left unchanged.
     */
    private void setPatient(Patient patient) {
        if (patient != null) {
            nameEditText.setText(mPatient.getName());
            idCardeEditText.setText(mPatient.getIdcard());
            bankCardEditText.setText(mPatient.getBankcard());
            phoneEditText.setText(mPatient.getPhone());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The dispatcher handles REQ_PATIENT; the switch below handles only the three image
        // request codes.
        patientListActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CAMERA:
                // The path is cleared whether or not capture succeeded, so a stale path is never
                // reused by a later camera result.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(tempCameraPath)) {
                    setImage(tempCameraPath);
                }
                tempCameraPath = null;
                break;
            case REQ_LOOK:
                // The preview returns its remaining images as "pictures". An empty or missing list
                // calls setImage(null), which clears the image and shows the add box again.
                if (resultCode == RESULT_OK && data != null) {
                    List<String> paths = data.getStringArrayListExtra("pictures");
                    setImage((paths != null && paths.size() >= 1) ? paths.get(0) : null);
                }
                break;
            case REQ_PICK_IMAGE:
                // The result code is not checked here; any returned non-empty list sets the image.
                if (data!=null) {
                    ArrayList<String> list = data.getStringArrayListExtra("extra_string_array_list");
                    if (list != null && list.size() > 0) {
                        setImage(list.get(0));
                    }
                }
                break;
        }
    }

    /**
     * Keeps exactly one of the add box and the image view visible and clickable, then loads the
     * picture that matches the path.
     */
    private void setImage(String path) {
        imagePath = path;

        if (TextUtils.isEmpty(path)) {
            boxAddImage.setVisibility(View.VISIBLE);
            boxAddImage.setOnClickListener(mAddImageListener);
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
        } else {
            boxAddImage.setVisibility(View.GONE);
            boxAddImage.setOnClickListener(null);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(mLookImageListener);
        }

        if (TextUtils.isEmpty(path)) {
            // An empty path loads a bundled resource placeholder, addressed through this app's
            // package name.
            Uri uri = Uri.parse("res://" + getPackageName() + "/2130838447");
            imageView.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.ic_stub);
        } else {
            // Review-mode paths are remote and load from the private bucket, while local paths are
            // wrapped in a file-scheme URI.
            if (isNetImage) {
                imageView.loadImageFromURL(BucketType.PRIVATE, path, R.drawable.ic_stub);
            } else {
                Uri uri = new Uri.Builder().scheme("file").path(path).build();
                imageView.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.ic_stub);
            }
        }
    }

    private View.OnClickListener mLookImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens a one-item preview at position 0, with networkCount 1 when the image is
            // remote, so the viewer knows how to load it.
            if (!TextUtils.isEmpty(imagePath)) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(imagePath);
                int pos = 0;
                int networkCount;
                if (NewChildRealNameAuthActivity.this.isNetImage) {
                    networkCount = 1;
                } else {
                    networkCount = 0;
                }
                Intent intent;
                // The fourth Data argument is false in review mode and true otherwise. The
                // preview's result returns under REQ_LOOK.
                if ("1".equals(mAuthStatus)) {
                    intent = ReuploadImagePagerActivity.INTENT_PROVIDER.provideIntent(NewChildRealNameAuthActivity.this, new ImagePagerActivity.Data(paths, pos, networkCount, false, BucketType.PRIVATE));
                } else {
                    intent = ReuploadImagePagerActivity.INTENT_PROVIDER.provideIntent(NewChildRealNameAuthActivity.this, new ImagePagerActivity.Data(paths, pos, networkCount, true, BucketType.PRIVATE));
                }
                startActivityForResult(intent, REQ_LOOK);
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                ToastUtils.makeTextOnceShow(NewChildRealNameAuthActivity.this, "获取拍照权限成功");
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                // For any request code, a denial also shows the permission snackbar on the root
                // view.
                ToastUtils.makeTextOnceShow(NewChildRealNameAuthActivity.this, "获取拍照权限失败");
                break;
        }
        Snackbars.makeOnPermissionsDenied(mRoot, this);
    }

    /**
     * Called by SelectIamgeController when it needs the camera permission. The outcome returns
     * through onRequestPermissionsResult to the callbacks above.
     */
    private SelectIamgeController.PermissionListener permissionListener = new SelectIamgeController.PermissionListener() {
        @Override
        public void requestPermissions() {
            EasyPermissions.requestPermissions(NewChildRealNameAuthActivity.this, "获取拍照权限", REQ_PERISSION_CAMERA, Manifest.permission.CAMERA);
        }
    };

    private SelectIamgeController.SelectImageListener selectImageListener = new SelectIamgeController.SelectImageListener() {
        @Override
        public void onCameraPath(String path) {
            // Remembered before capture so that the REQ_CAMERA result knows which file to show.
            tempCameraPath = path;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void setAuthStatus(String authstatus) {
        // Only "1" changes anything; any other status leaves the form editable. Review mode hides
        // the keyboard, disables and grays the four fields, hides the code button, the user picker
        // and the code box, locks the commit button as "审核中" (under review), and then loads the
        // stored data.
        if ("1".equals(authstatus)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            isNetImage = true;
            nameEditText.setEnabled(false);
            idCardeEditText.setEnabled(false);
            bankCardEditText.setEnabled(false);
            phoneEditText.setEnabled(false);
            nameEditText.setTextColor(getResources().getColor(R.color.gray_c));
            idCardeEditText.setTextColor(getResources().getColor(R.color.gray_c));
            bankCardEditText.setTextColor(getResources().getColor(R.color.gray_c));
            phoneEditText.setTextColor(getResources().getColor(R.color.gray_c));
            vertificationCodeButton.setVisibility(View.GONE);
            findViewById(R.id.real_name_select_user).setVisibility(View.GONE);
            findViewById(R.id.real_name_box_vertify).setVisibility(View.GONE);
            commitButton.setText("审核中");
            commitButton.setEnabled(false);
            /* 加载数据 */
            loadData(mPatientId);
        }
    }

    /**
     * Starts the lookup from the child record.
     */
    private void loadData(String patientId) {
        loadData(patientId, ID_CHILD);
    }

    /**
     * Runs a two-step chain: the child record sets the image and then loads its guardianid as
     * ID_PARENT, whose record fills the text fields. An empty id returns early, so a child without
     * a guardian stops after the image.
     */
    private void loadData(String patientid, final int idtype) {
        if (TextUtils.isEmpty(patientid)) {
            return;
        }

        if (mLoadingDialog == null) {
            // Both steps share this lazily created dialog, and each response or error dismisses
            // it.
            mLoadingDialog = DialogUtils.progressIndeterminateDialog(this);
        }

        addSubscription(PatientDao.getpatientbyid(patientid).subscribe(new ResonseObserver<Patient>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtils.dismiss(mLoadingDialog);
            }

            @Override
            public void onNext(Patient patient) {
                if (patient != null) {
                    switch (idtype) {
                        case ID_CHILD:
                            setImage(patient.getAuthpic());
                            loadData(patient.getGuardianid(), ID_PARENT);
                            break;
                        case ID_PARENT:
                            nameEditText.setText(patient.getName());
                            idCardeEditText.setText(patient.getIdcard());
                            bankCardEditText.setText(patient.getBankcard());
                            phoneEditText.setText(patient.getPhone());
                            break;
                    }
                }
                DialogUtils.dismiss(mLoadingDialog);
            }
        }));
    }
}
