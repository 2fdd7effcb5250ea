/*
 * Collects a quick-consultation or team-consultation request for one patient (text, an optional
 * voice recording and photos), submits it and then opens payment. initParam reads the intent: the
 * order type under "rid", an optional carried-over transition order that prefills the patient and
 * content, and team data. initView wires the record button and photo picker and starts an
 * asynchronous service-info load; initGuideViews later builds the input panels. The right-hand
 * "提交" action validates state and asks for confirmation; submitOrder posts the order and
 * startPayment opens the payment screen. The photos list is shared by the picker count, the
 * adapter and the submit call.
 */
package com.peldenia.pt.ui.guidance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityResultReceiver;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.R;
import com.peldenia.pt.api.GuidanceApi;
import com.peldenia.pt.api.ServiceTextHelper;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.doctor.DoctorTeamEntity;
import com.peldenia.pt.entities.guide.GuidanceOrderEntity;
import com.peldenia.pt.entities.guide.ServiceDescription;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.entity.TransitionOrderToGuide;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.utils.PushManager;
import com.peldenia.pt.utils.StorageUtils;
import com.peldenia.pt.utils.Logger;
import com.peldenia.pt.utils.NetworkUtil;
import com.peldenia.pt.ui.guidance.widget.GuidePhotoAdapter;
import com.peldenia.pt.ui.guidance.widget.InfoPanel;
import com.peldenia.pt.ui.guidance.widget.InputPanel;
import com.peldenia.pt.ui.guidance.widget.TextPanel;
import com.peldenia.pt.ui.guidance.widget.TransitionMessagePanel;
import com.peldenia.pt.ui.login.LoginStatus;
import com.peldenia.pt.ui.login.UserSession;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.view.DrawableCenterTextView;
import com.peldenia.pt.view.RecordButton.RecordButton;
import com.peldenia.utils.StorageUtil;

import dt.peldenia.com.basemodule.util.ToastUtils;

import app.permission.helper.PermissionChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 快速问诊与团队咨询的提交页面
 */
public class GuideQuickAndTeamActivity extends BaseTextActionBarActivity implements PermissionChecker.PermissionCallback {

    /**
     * Request codes for permission results; onPermissionsGranted and onPermissionsDenied switch on
     * them to choose the toast text.
     */
    private static final int REQ_PERMISSION_CAMERA = 0x2c;
    private static final int REQ_PERMISSION_RECORD = 0x2d;
    /**
     * Request code the patient-list dispatcher matches itself when the patient list screen
     * returns.
     */
    private static final int REQUEST_PATIENT_LIST = 0x3ff;

    /**
     * 快速问诊类型
     */
    private static final int TYPE_GUIDANCE = 4;
    /**
     * Intent key for the Parcelable TransitionOrderToGuide read in initParam.
     */
    private static final String EXTRA_ORDER_TO_GUIDE = "order2guide";
    private ProgressDialog progressDialog;

    private GuidePhotoAdapter photoAdapter;
    private LinearLayout guideContainer;

    private DrawableCenterTextView uploadImageView;
    private RecordButton recordButton;
    /**
     * Passed to PhotoPicker; a RESULT_OK with this code makes onActivityResult append
     * pendingPhotoPath to photos.
     */
    private static final int REQUEST_PHOTO = 0x401;
    /**
     * Read from the "teamres" extra only when orderType is not TYPE_GUIDANCE, and used by
     * buildGuidanceOrder only when orderType is 7.
     */
    private DoctorTeamEntity.DoctorTeamRes doctorTeamRes;

    /**
     * Keeps the value "1" unless initParam finds a session user; passed to loadServiceInfo.
     */
    String userId = "1";
    PatientEntity patient;
    private String recordPath;
    ServiceDescription serviceDescription;
    /**
     * Sent with the order in submitOrder.
     */
    int serviceId;
    PhotoPicker photoPicker;
    /**
     * Single list backing the adapter, the picker count and the uploaded files, so every change is
     * followed by refreshPhotos or an equivalent resync.
     */
    ArrayList<String> photos = new ArrayList<>();
    // 用于完整的拍照的图片的路径
    String pendingPhotoPath;
    InfoPanel infoPanel;
    TransitionOrderToGuide transitionOrder;

    TextPanel textPanel;
    /**
     * Taken from the "rid" extra; 4 means quick consultation, and the team branches in
     * buildGuidanceOrder and startPayment test for 7, so any other value takes neither branch.
     */
    int orderType = TYPE_GUIDANCE;// 默认快速问诊，否则为团队咨询

    /**
     * Built during field initialization with a reference to this activity, so it exists before the
     * constructor body runs.
     */
    private IActivityResultReceiver<Patient, Void, Void> resultReceiver = new PatientResultReceiver(this);
    public ActivityResultDispatcher<Patient, Void, Void> patientListActivityResultDispatcher =
            new ActivityResultDispatcher<>(REQUEST_PATIENT_LIST, PatientListActivity.RESULT_PARSER);

    InputPanel inputPanel;

    /**
     * Field initializers run before this body, so both the dispatcher and the receiver are
     * non-null when they are linked here.
     */
    public GuideQuickAndTeamActivity() {
        super();
        patientListActivityResultDispatcher.setReceiver(resultReceiver);

    }

    private String promptMessage;

    /**
     * Always stores TYPE_GUIDANCE under "rid", so intents built here open quick-consultation mode;
     * team mode needs a caller to supply another "rid" value and "teamres".
     */
    public static Intent createIntent(Context context, TransitionOrderToGuide order) {
        Intent intent = new Intent(context, GuideQuickAndTeamActivity.class);
        intent.putExtra("rid", TYPE_GUIDANCE);
        intent.putExtra(EXTRA_ORDER_TO_GUIDE, order);
        return intent;
    }

    /**
     * Defaults only; initParam overwrites both texts from orderType before initView sets the
     * title.
     */
    private String titleText = "快速问诊";
    private String loadingText = "正在提交快问订单信息...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setMyContentView() {
        // Inflated without a parent; only these three views are kept for later wiring, and the
        // panels are added to guideContainer afterwards.
        View contentView = getLayoutInflater().inflate(R.layout.activity_ask, null);
        guideContainer = ((LinearLayout) contentView.findViewById(R.id.guide_container));
        uploadImageView = ((DrawableCenterTextView) contentView.findViewById(R.id.lay_upload_img));
        recordButton = ((RecordButton) contentView.findViewById(R.id.guide_vioce_layout));
        return contentView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // inputPanel stays null until initGuideViews runs after service info loads, so every
        // lifecycle use is null-checked.
        if (inputPanel != null) {
            inputPanel.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the panel and dismisses any progress dialog, which showProgress(false) only
        // hides.
        super.onDestroy();
        if (inputPanel != null) {
            inputPanel.release();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void clickButtonRetry() {
        // Re-runs the service-info load after an error view.
        hideErrorView();
        initInterface();
    }

    /**
     * Converts a picked Patient into the entity this screen submits; the int relation becomes a
     * String, and null input yields null.
     */
    PatientEntity toPatientEntity(Patient patient) {
        if (patient == null) {
            return null;
        }
        PatientEntity patientEntity = new PatientEntity();
        patientEntity.setRid(patient.getId());
        patientEntity.setName(patient.getName());
        patientEntity.setSex(patient.getSex());
        patientEntity.setBirthday(patient.getBirthday());
        patientEntity.setAge(patient.getAge());
        patientEntity.setRelation(Integer.toString(patient.getRelation()));
        patientEntity.setIsself(patient.getIsself());
        return patientEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the dispatcher first, and it filters on REQUEST_PATIENT_LIST; the
        // photo cases below are handled only for RESULT_OK.
        patientListActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    // pendingPhotoPath holds the capture target chosen before the camera started
                    // and is appended as is.
                    photos.add(pendingPhotoPath);
                    refreshPhotos();
                    break;
                // Multi-pick result: the paths in the "extra_string_array_list" extra are appended
                // after any existing photos.
                case 10607:
                    if (data != null) {
                        ArrayList<String> res = data.getStringArrayListExtra("extra_string_array_list");
                        photos.addAll(res);
                        refreshPhotos();
                    }
                    break;
            }
        }

    }

    @Override
    protected void initParam() {
        super.initParam();
        // With a transition order, the patient is prefilled from it; otherwise patient stays null
        // here.
        transitionOrder = getIntent().getParcelableExtra(EXTRA_ORDER_TO_GUIDE);
        if (transitionOrder != null && transitionOrder.getTransitionOrder() != null) {
            patient = new PatientEntity();
            patient.setName(transitionOrder.getTransitionOrder().getName());
            patient.setAge(transitionOrder.getTransitionOrder().getAge());
            patient.setBirthday(transitionOrder.getTransitionOrder().getBirthday());
            patient.setSex(transitionOrder.getTransitionOrder().getSex());
            patient.setRid(transitionOrder.getTransitionOrder().getPatientid());
        }
        if (UserSession.getInstance() != null && UserSession.getInstance().getUser() != null) {
            userId = UserSession.getInstance().getUser().getUserid();
        }
        // On API 20 (KITKAT_WATCH) and above the recording goes to the app's own cache file, below
        // that to the storage root; the fixed file name means each recording reuses one path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            recordPath = StorageUtil.getOwnCacheFile(this, "guideRecordVoice.amr").getAbsolutePath();
        } else {
            recordPath = StorageUtils.getRootPath() + File.separator + "guideRecordVoice.amr";
        }
        orderType = getIntent().getIntExtra("rid", TYPE_GUIDANCE);
        doctorTeamRes = orderType == TYPE_GUIDANCE ? null : (DoctorTeamEntity.DoctorTeamRes) getIntent().getSerializableExtra("teamres");
        titleText = orderType == TYPE_GUIDANCE ? "快速问诊" : "团队咨询";
        loadingText = orderType == TYPE_GUIDANCE ? "正在提交快问订单信息..." : "正在提交团队咨询信息...";
        // Becomes the body of the confirmation dialog in clickMyRightView.
        promptMessage = orderType == TYPE_GUIDANCE ? ServiceTextHelper.getQuickAskPrompt(this) : ServiceTextHelper.getTeamServicePrompt(this);
        PushManager.getInstance().attach(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(titleText);
        setMyTextViewRight("提交");
        initRecordView();
        initPhotoPicker();
        initInterface();
        // Created after initInterface starts the load, which is safe because results are delivered
        // through the main thread after initView returns, before initGuideViews reads
        // photoAdapter.
        photoAdapter = new GuidePhotoAdapter(this, photos);
    }

    // 数据初始化
    private void initInterface() {
        // The loading view stays up until initGuideViews hides it.
        showLoadingView();
        // The load runs on the io scheduler and LoadSubscriber receives results on the main
        // thread; the subscription is handed to addSubscription.
        addSubscription(
                GuidanceApi.loadServiceInfo(getBaseContext(), orderType, userId, patient)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoadSubscriber(this))
        );
    }

    private void initRecordView() {
        // The button records into recordPath; InputPanel gets the same path and submitOrder
        // uploads that file when a recording exists.
        recordButton.setRecordPath(recordPath);
        recordButton.setShowRecordLayoutListener(new RecordVisibilityListener(this));
        recordButton.setonPermissionListener(new RecordPermissionListener(this));
    }

    private void initPhotoPicker() {
        // Starts with the current photo count; refreshPhotos and clearInput keep that count in
        // step with photos.
        photoPicker = new PhotoPicker(this, REQUEST_PHOTO);
        photoPicker.setPhotoCount(photos.size());
        photoPicker.setOnPhotoAddListener(new PhotoAddListener(this));
        photoPicker.setOnPhotoRemoveListener(new PhotoRemoveListener(this));
        uploadImageView.setOnClickListener(photoPicker);
    }

    void initGuideViews() {
        photoAdapter.setOnPhotoClickListener(new PhotoClickListener(this));
        // Expects infoPanel and textPanel to be set already, since both are added to the container
        // below.
        inputPanel = new InputPanel(this, recordPath, orderType, photoAdapter);
        // Runs before the panels are added, so a TransitionMessagePanel added here sits above the
        // info, text and input panels.
        fillTransitionOrder();
        guideContainer.addView(infoPanel.getView());
        guideContainer.addView(textPanel.getView());
        guideContainer.addView(inputPanel.getView());
        hideLoadingView();
    }

    private void fillTransitionOrder() {
        if (transitionOrder != null) {
            inputPanel.setText(transitionOrder.content);
            // Carries over at most four images: with 6 images the first 4 are added and the
            // uploaded count is 4; with 3 all are added and the count is 3.
            if (transitionOrder.imgs.size() > 4) {
                photos.addAll(transitionOrder.imgs.subList(0, 4));
                photoAdapter.setUploadedCount(4);
            } else {
                photos.addAll(transitionOrder.imgs);
                photoAdapter.setUploadedCount(transitionOrder.imgs.size());
            }
            Logger.i(photos.toString());
            refreshPhotos();
            if (transitionOrder.getTransitionOrder() != null) {
                TransitionMessagePanel messagePanel = new TransitionMessagePanel(transitionOrder.getTransitionOrder().getConvertmsg(), this);
                guideContainer.addView(messagePanel.getView());
            }
        }
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // Checks run in order (login, network, panel ready, some input, service info) and the
        // first failure stops with a toast or the login screen.
        if (!LoginStatus.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            ToastUtils.makeTextOnceShow(this, "请检查您的网络是否连通!");
            return;
        }
        if (inputPanel == null) {
            ToastUtils.makeTextOnceShow(this, "请刷新您的界面!");
            return;
        }
        if (!hasInput()) {
            ToastUtils.makeTextOnceShow(this, "还没有填写您的病情信息！");
            return;
        }
        if (serviceDescription == null) {
            ToastUtils.makeTextOnceShow(this, "获取服务信息失败！");
            return;
        }
        // Uses the service's promise title and the type-specific prompt; the listeners receive
        // this activity.
        showPromptDialog(
                serviceDescription.getPromisetitle(), promptMessage,
                "确定提交", "取消",
                new SubmitConfirmListener(this),
                new SubmitCancelListener(this)
        );
    }

    private void refreshPhotos() {
        photoPicker.setPhotoCount(photos.size());
        photoAdapter.setPhotos(photos);
    }

    void submitOrder() {
        showProgress(true);
        // An empty voice path is sent when the panel reports no recording.
        String voicePath = inputPanel.hasRecord() ? recordPath : "";
        // The pay type is taken from the photo adapter.
        int payType = photoAdapter.getPayType();
        addSubscription(
                GuidanceApi.submitOrder(this, buildGuidanceOrder(), photos, voicePath, serviceId, orderType, payType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new SubmitSubscriber(this)
                        )
        );
    }

    void startPayment(DoctorServiceStatusResEntity serviceStatus) {
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("rid", serviceStatus.getRid());
        // Type 4 sends "guidance"; type 7 writes a preference flag and sends "teamservice"; any
        // other type starts payment without an orderType extra.
        if (orderType == TYPE_GUIDANCE) {
            intent.putExtra("orderType", "guidance");
        } else if (orderType == 7) {
            PrefUtils.putString(getBaseContext(), "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
            intent.putExtra("orderType", "teamservice");
        }

        startActivity(intent);
    }

    private GuidanceOrderEntity buildGuidanceOrder() {
        GuidanceOrderEntity order = new GuidanceOrderEntity();
        // Reads the session user and patient directly, so both must be non-null when submitting.
        order.setAgentid(UserSession.getInstance().getUser().getUserid());
        order.setPatientid(patient.getRid());
        order.setText(inputPanel.getText());
        if (transitionOrder != null && transitionOrder.getTransitionOrder() != null) {
            order.setCvorderid(transitionOrder.getTransitionOrder().getCvorderid());
        }
        // Quick orders carry patient name, age and sex with blank deptid and place; team orders
        // carry the team's rid and price instead.
        if (orderType == TYPE_GUIDANCE) {
            order.setDeptid("");
            order.setPatientname(patient.getName());
            order.setPatientage(patient.getAge());
            order.setPatientsex(patient.getSex());
            order.setPlace("");
        } else if (orderType == 7) {
            order.setRid(doctorTeamRes.getRid());
            order.setPrice(doctorTeamRes.getPrice());
        }
        return order;
    }

    void clearInput() {
        // Empties text, photos and the picker count together so they stay consistent.
        inputPanel.clear();
        photos.clear();
        photoAdapter.setPhotos(photos);
        photoPicker.setPhotoCount(photos.size());
    }

    private boolean hasInput() {
        // Any one of text, a recording or at least one photo counts as input.
        return !TextUtils.isEmpty(inputPanel.getText()) || inputPanel.hasRecord() || photos.size() > 0;
    }

    void showProgress(boolean show) {
        if (show) {
            // Each call with true shows a new indeterminate dialog; false only hides it, and
            // onDestroy dismisses it.
            progressDialog = ProgressDialog.show(this, "", loadingText, true);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            // The camera case is wrapped in braces, and the break after them ends it.
            case REQ_PERMISSION_CAMERA: {
                ToastUtils.makeTextOnceShow(this, "获取拍照权限成功");
            }
            break;
            case REQ_PERMISSION_RECORD:
                ToastUtils.makeTextOnceShow(this, "获取录音权限成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERMISSION_CAMERA:
                ToastUtils.makeTextOnceShow(this, "获取拍照权限失败");
                break;
            case REQ_PERMISSION_RECORD:
                ToastUtils.makeTextOnceShow(this, "获取录音权限失败");
                break;
            default:
                break;
        }
        // The settings snackbar is shown for every denied request code, including unknown ones.
        Snackbar.make(getMyContentView(), "前往设置打开权限", Snackbar.LENGTH_SHORT)
                .setAction("前往设置", new SettingsClickListener(this))
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionChecker with this activity as the callback for the
        // granted and denied handlers above.
        PermissionChecker.dispatchResult(requestCode, permissions, grantResults, this);
    }
}
