/*
 * A form lets the user enter a child's name and ID number, attach one photo, and submit them for
 * real-name verification. It is opened by a view intent whose URI carries patientid and
 * authstatus: initParams reads them, initView wires the views and listeners, and setAuthStatus
 * then either leaves the form editable or, for status "1", locks it and fills it from the stored
 * patient record. Every image change, whether from the picker, the camera or the preview pager,
 * goes through setImage, which keeps imagePath and the visible views in step. Submitting validates
 * the input, uploads the image, then sends the form with the returned path.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.app.http.RxUploadTask;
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
 * desc:儿童实名认证
 */
public class ChildRealNameAuthActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Anchor view for the snackbar shown when a permission is denied.
     */
    private View mRoot;
    private AppCompatEditText nameEditText;
    private AppCompatEditText idCardeEditText;
    private AsyncImageView imageView;
    private View boxAddImage;
    private Button commitButton;

    /**
     * Created by commit and dismissed by both onNext and onError of mCommitObserver.
     */
    private Dialog mCommitLoadingDialog;
    /**
     * This dialog and the two below are built the first time they are shown and reused afterwards.
     */
    private Dialog mDialog;
    private AlertDialog mSuccessDialog;
    private Dialog mExistsDialog;

    /**
     * REQ_PICK_IMAGE, REQ_CAMERA and REQ_LOOK are matched in onActivityResult; REQ_CAMERA is also
     * handed to SelectIamgeController so that camera results come back under it.
     */
    private final static int REQ_PICK_IMAGE = 10607;
    private final static int REQ_CAMERA = 10;
    private final static int REQ_PERISSION_CAMERA = 101;
    private final static int REQ_LOOK = 11;

    private SelectIamgeController mSelectIamgeController;
    /**
     * Set by the controller before the camera opens, read once when REQ_CAMERA returns, then
     * cleared whatever the result.
     */
    private String tempCameraPath;
    /**
     * The single image to submit; null or empty means none, which checkEmpty rejects. It is only
     * assigned inside setImage.
     */
    private String imagePath;
    /**
     * Becomes true only when setAuthStatus sees status "1". It makes setImage load the path from
     * the private bucket instead of as a file, and it sets the index passed to the preview pager.
     */
    private boolean isNetImage;

    private String mPatientId;
    /**
     * "1" makes the screen read-only: no picking, no editing, and back closes without a prompt.
     * Any other value, null included, leaves the form editable.
     */
    private String mAuthStatus;

    private View.OnClickListener mCommitListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            commit();
        }
    };

    /**
     * Gets the submission result on the main thread. Code "000" returns RESULT_OK and closes;
     * "1067" opens the duplicate-ID dialog and keeps the form; any other code leaves the user on
     * the form. The loading dialog is closed on both success and error, so onCompleted has nothing
     * left to do.
     */
    private ResonseObserver<ResultResponse<EmptyEntity>> mCommitObserver = new ResonseObserver<ResultResponse<EmptyEntity>>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, e.getMessage());
            DialogUtils.dismiss(mCommitLoadingDialog);
        }

        @Override
        public void onNext(ResultResponse<EmptyEntity> entityResultResponse) {
            ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, entityResultResponse.msg);
            if ("000".equals(entityResultResponse.code)) {
                setResult(RESULT_OK);
                finish();
            } else if ("1067".equals(entityResultResponse.code)) { // 身份证号码已存在
                showExistsPopupWindow();
            } else {
                ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, entityResultResponse.msg);
            }
            DialogUtils.dismiss(mCommitLoadingDialog);
        }
    };

    private View.OnClickListener mAddImageListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Picking is blocked under status "1", so the image loaded from the server cannot be
            // replaced.
            if (!"1".equals(mAuthStatus)) {
                if (mSelectIamgeController != null) {
                    mSelectIamgeController.showSelectImagePopupMenu(v);
                }
            }
        }
    };

    private View.OnClickListener mLookImageListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (!TextUtils.isEmpty(imagePath)) {
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(imagePath);
                Intent intent = null;
                // The pager gets 1 when the image came from the server and 0 for a local file.
                int networkImageIndex = (isNetImage ? 1 : 0);
                // The two branches differ only in the fourth Data argument: false under status
                // "1", true otherwise. Whatever the pager returns under REQ_LOOK is applied
                // through setImage.
                if ("1".equals(mAuthStatus)) {
                    intent = ReuploadImagePagerActivity.INTENT_PROVIDER.provideIntent(ChildRealNameAuthActivity.this,
                            new ImagePagerActivity.Data(pathList, 0, networkImageIndex, false, BucketType.PRIVATE));
                } else {
                    intent = ReuploadImagePagerActivity.INTENT_PROVIDER.provideIntent(ChildRealNameAuthActivity.this,
                            new ImagePagerActivity.Data(pathList, 0, networkImageIndex, true, BucketType.PRIVATE));
                }
                startActivityForResult(intent, REQ_LOOK);
            }
        }
    };

    private SelectIamgeController.PermissionListener permissionListener = new SelectIamgeController.PermissionListener() {

        @Override
        public void requestPermissions() {
            // The grant result reaches onRequestPermissionsResult, which lets EasyPermissions call
            // onPermissionsGranted or onPermissionsDenied with REQ_PERISSION_CAMERA.
            String perms = Manifest.permission.CAMERA;
            EasyPermissions.requestPermissions(ChildRealNameAuthActivity.this, "获取拍照权限", REQ_PERISSION_CAMERA, perms);
        }
    };

    private SelectIamgeController.SelectImageListener selectImageListener = new SelectIamgeController.SelectImageListener() {
        @Override
        public void onCameraPath(String path) {
            // Stored so that the REQ_CAMERA branch of onActivityResult knows which file the camera
            // wrote.
            tempCameraPath = path;
        }
    };

    public static void startActivityById(Activity context, String patientid, String authstatus, int requestCode) {
        Uri.Builder builder = new Uri.Builder();
        Uri uri = builder.scheme("norrivia")
                .authority("childrealnameauth")
                .appendQueryParameter("patientid", patientid)
                .appendQueryParameter("authstatus", authstatus).build();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_real_name_auth);

        // initParams must run first, because initView ends with setAuthStatus, which reads
        // mAuthStatus and mPatientId.
        initParams();
        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        // Only a view action is parsed. Any other launch leaves both values null, so the form
        // stays editable and commit stops at the patientid check.
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            mPatientId = uri.getQueryParameter("patientid");
            mAuthStatus = uri.getQueryParameter("authstatus");
        }
    }

    private void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("儿童实名认证");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ChildRealNameAuthActivity.this.onBackPressed();
            }
        });

        mRoot = findViewById(R.id.activity_child_real_name_auth);
        nameEditText = (AppCompatEditText) findViewById(R.id.edit_user_name);
        idCardeEditText = (AppCompatEditText) findViewById(R.id.edit_user_idcard);
        imageView = (AsyncImageView) findViewById(R.id.real_name_image);
        boxAddImage = findViewById(R.id.real_name_image_add);
        commitButton = (Button) findViewById(R.id.real_name_commit);


        nameEditText.setFilters(new InputFilter[]{new CommonInputFilter(1)});
        idCardeEditText.setFilters(new InputFilter[]{new CommonInputFilter(2)});

        // The image view starts with no click handler; setImage attaches the preview listener once
        // an image exists.
        imageView.setOnClickListener(null);
        boxAddImage.setOnClickListener(mAddImageListener);
        commitButton.setOnClickListener(mCommitListener);

        mSelectIamgeController = new SelectIamgeController(this, REQ_CAMERA);
        mSelectIamgeController.setPermissionListener(permissionListener);
        mSelectIamgeController.setSelectImageListener(selectImageListener);

        // Runs last because it changes views that were only just looked up.
        setAuthStatus(mAuthStatus);
    }

    private void commit() {
        // checkRegular runs only after checkEmpty passes, so a blocked attempt shows exactly one
        // toast.
        if (!checkEmpty() || !checkRegular()) {
            return;
        }
        // The patient id is checked after the field checks, so field errors are reported first.
        if (TextUtils.isEmpty(mPatientId)) {
            ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, "patientid null");
            return;
        }
        // Kept in a field so that mCommitObserver can close it on either outcome.
        mCommitLoadingDialog = DialogUtils.progressIndeterminateDialog(this);
        // Text is read on the main thread before the chain starts; the finals are captured by the
        // flatMap callback.
        final String name = nameEditText.getText().toString();
        final String idcard = idCardeEditText.getText().toString();
        // Uploads the one image on the io scheduler, then sends only the first returned path with
        // the form. A null or empty path list becomes an error that reaches onError with its
        // message; results are delivered on the main thread.
        addSubscription(RxUploadTask.uploadCertificatePaths(Collections.singletonList(imagePath))
                        .flatMap(new Func1<List<String>, Observable<ResultResponse<EmptyEntity>>>() {
                            @Override
                            public Observable<ResultResponse<EmptyEntity>> call(List<String> paths) {
                                if (paths != null && paths.size() != 0) {
                                    return RealNameDao.kidauth(name, idcard, paths.get(0), mPatientId);
                                } else {
                                    return Observable.error(new Exception("证书上传失败~"));
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mCommitObserver)
        );
    }

    /**
     * 检查空值
     */
    private boolean checkEmpty() {
        // Checks name, then ID number, then image, and stops at the first one missing, so only one
        // toast appears. For example, an empty name hides a missing image.
        boolean result = true;
        //姓名
        if (TextUtils.isEmpty(nameEditText.getText())) {
            ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, "请填写姓名");
            result = false;
        }
        //身份证
        else if (TextUtils.isEmpty(idCardeEditText.getText())) {
            ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, "请填写身份证号");
            result = false;
        }
        //图片
        else if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, "请上传户口本本人页照片");
            result = false;
        }

        return result;
    }

    private boolean checkRegular() {
        boolean result = true;
        // The format rule is left entirely to StringUtil.isIDCard; whitespace is not trimmed here.
        String identityNum = idCardeEditText.getText().toString();
        if (!StringUtil.isIDCard(identityNum)) {
            ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, "请输入正确身份证号");
            result = false;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // A read-only screen has nothing to lose, so it closes at once; otherwise the back dialog
        // is shown.
        if ("1".equals(mAuthStatus)) {
            finish();
        } else {
            showBackPopupWindow();
        }
    }

    private void showBackPopupWindow() {
        if (mDialog == null) {
            mDialog = RealNameDialog.newBackDialog(this);
        }
        VdsAgent.showDialog(mDialog);
    }

    /**
     * Built once with a fixed title and message, cancelable by the user, and reused on later
     * calls.
     */
    private void showSuccessPopupWindow() {
        if (mSuccessDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("已提交审核")
                    .setMessage("人工审核需1-2个工作日，请耐心等待")
                    .setCancelable(true);
            mSuccessDialog = builder.create();
        }
        mSuccessDialog.show();
    }

    private void showExistsPopupWindow() {
        if (mExistsDialog == null) {
            mExistsDialog = RealNameDialog.newExistsDialog(this);
        }
        VdsAgent.showDialog(mExistsDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Ignores resultCode and only takes the first entry of the returned list.
            case REQ_PICK_IMAGE:
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("extra_string_array_list");
                    if (list != null && list.size() > 0) {
                        setImage(list.get(0));
                    }
                }
                break;
            case REQ_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(tempCameraPath)) {
                        setImage(tempCameraPath);
                    }
                }
                // Cleared in every case, so an old path cannot be applied when a later camera
                // launch returns.
                tempCameraPath = null;
                break;
            case REQ_LOOK:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> list = data.getStringArrayListExtra("pictures");
                    // An empty or missing list yields null, which clears the image and shows the
                    // add box again.
                    String path = (list != null && list.size() >= 1 ? list.get(0) : null);
                    setImage(path);
                }
                break;
        }
    }

    /**
     * The only place imagePath changes. An empty path shows the add box, and the image view with
     * no click handler; otherwise it shows the image view with the preview listener and hides the
     * add box. Exactly one of the two is visible and clickable.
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

        Uri uri = null;
        if (TextUtils.isEmpty(path)) {
            // placeholder drawable referenced by its resource id
            uri = Uri.parse("res://" + getPackageName() + "/2130838447");
            imageView.loadImageFromURL(BucketType.NONE, uri.toString(), com.peldenia.pt.R.drawable.ic_stub);
        } else {
            // Whether the path is remote is decided by status, not by looking at the path itself.
            if (isNetImage) {
                imageView.loadImageFromURL(BucketType.PRIVATE, path, com.peldenia.pt.R.drawable.ic_stub);
            } else {
                // A local path is turned into a file-scheme URI so the loader reads it from disk.
                uri = new Uri.Builder().scheme("file").path(path).build();
                imageView.loadImageFromURL(BucketType.NONE, uri.toString(), com.peldenia.pt.R.drawable.ic_stub);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting only shows a toast; the camera is not opened here, so the user has to pick
        // again.
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, "获取拍照权限成功");
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                ToastUtils.makeTextOnceShow(ChildRealNameAuthActivity.this, "获取拍照权限失败");
                break;
        }
        // The snackbar is shown for any denied request code, not only the camera one.
        Snackbars.makeOnPermissionsDenied(mRoot, ChildRealNameAuthActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the two callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only "1" changes anything; every other value keeps the editable layout from the XML.
     */
    private void setAuthStatus(String authstatus) {
        if ("1".equals(authstatus)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //禁用键盘,禁用编辑功能
            isNetImage = true;
            nameEditText.setEnabled(false);
            idCardeEditText.setEnabled(false);
            nameEditText.setTextColor(getResources().getColor(R.color.gray_c));
            idCardeEditText.setTextColor(getResources().getColor(R.color.gray_c));
            commitButton.setText("审核中");
            commitButton.setEnabled(false);

            // Called after the fields are locked, so the loaded values fill read-only views.
            loadData(mPatientId);
        }
    }

    /**
     * Does nothing for an empty id. The progress dialog is not kept in a field; both onNext and
     * onError close it with the argument-less DialogUtils.dismiss.
     */
    private void loadData(String patientId) {
        if (!TextUtils.isEmpty(patientId)) {
            DialogUtils.progressIndeterminateDialog(this);
            addSubscription(PatientDao.getpatientbyid(patientId)
                            .subscribe(new ResonseObserver<Patient>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    DialogUtils.dismiss();
                                }

                                @Override
                                public void onNext(Patient patient) {
                                    // A null patient leaves the fields empty. Otherwise the stored
                                    // photo goes through setImage, and because isNetImage is
                                    // already true it is read from the private bucket.
                                    if (patient != null) {
                                        nameEditText.setText(patient.getName());
                                        idCardeEditText.setText(patient.getIdcard());
                                        setImage(patient.getAuthpic());
                                    }
                                    DialogUtils.dismiss();
                                }
                            })
            );
        }
    }
}
