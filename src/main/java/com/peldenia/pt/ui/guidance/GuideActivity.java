/*
 * Runs the quick consultation screen: the user picks a patient, then describes the complaint with
 * text, a voice clip recorded by holding a button, and up to four photos, and submits a guidance
 * order. The draft text and department id are written to preferences in onStop and read back in
 * onCreate and onResume. The chosen patient is kept under separate preference keys and reloaded by
 * loadPatientInfo. The flags hasText, hasVoice and hasPhotos, together with patient, decide
 * whether submitting is allowed, and refreshSubmitState passes that to a SubmitStateListener after
 * each change. buildGuidanceOrder assembles the order and calls startUpload, which starts with the
 * audio upload, else the image upload, else the order request.
 */
package com.peldenia.pt.ui.guidance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenia.http.HttpRequest;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActivity;
import com.peldenia.pt.common.FormatUtils;
import com.peldenia.pt.config.ApiUrls;
import com.peldenia.pt.db.PatientDao;
import com.peldenia.pt.entities.doctor.DoctorServiceEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.guide.DepartmentEntity;
import com.peldenia.pt.entities.guide.GuidanceOrderEntity;
import com.peldenia.pt.entities.guide.ServiceDescription;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.ui.guidance.audio.VoiceRecorder;
import com.peldenia.pt.ui.login.InfoAddActivity;
import com.peldenia.pt.ui.login.LoginManager;
import com.peldenia.pt.ui.login.UserSessionManager;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.util.AudioHelper;
import com.peldenia.pt.manager.BusManager;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.ImageCompressUtil;
import com.peldenia.pt.utils.LogUtil;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.utils.StorageUtils;
import com.torbevio.im.util.TempFiles;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 导诊Activity
 */
public class GuideActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnTouchListener {
    /**
     * Public request codes for picking and taking photos; the result handler below matches on
     * 10607 and REQUEST_CAPTURE_PHOTO instead, so these two are not matched there.
     */
    public final static int REQUEST_PICK_PHOTO = 80;
    public final static int REQUEST_TAKE_PHOTO = 81;

    /**
     * Shared by the patient list screen and InfoAddActivity, so a result from either is handled by
     * the same case that reads the "patient" extra.
     */
    private static final int REQUEST_PATIENT_INFO = 1023;
    private static final int FULLSCREEN_FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN;
    /**
     * Upper bound used twice: the editor's length filter allows MAX_TEXT_LENGTH - 1 = 200
     * characters, and afterTextChanged trims while countChars is above 201.
     */
    private static final int MAX_TEXT_LENGTH = 201;
    private static final int REQUEST_CAPTURE_PHOTO = 1025;
    /**
     * Preference key for the unsent description text; written in onStop, read in restoreDraft,
     * removed in clearDraft.
     */
    private static final String PREF_DEFAULT_TEXT = "com.peldenia.pt" + ".guideActivity_default_text";

    /**
     * Keys for the last patient chosen from the patient list; savePatientPrefs writes all four and
     * loadPatientInfo rebuilds a PatientEntity from them.
     */
    private static final String PREF_RID = "com.peldenia.pt.guideActivity_rid";
    private static final String PREF_NAME = "com.peldenia.pt.guideActivity_name";
    private static final String PREF_AGE = "com.peldenia.pt.guideActivity_age";
    private static final String PREF_SEX = "com.peldenia.pt.guideActivity_sex";
    /**
     * The department id key is the one both restoreDraft and buildGuidanceOrder read; clearDraft
     * removes both department keys.
     */
    private static final String PREF_DEPARTMENT = "com.peldenia.pt.guideActivity_department";
    private static final String PREF_DEPARTMENT_ID = "com.peldenia.pt.guideActivity_departmentid";

    static final String TAG = GuideActivity.class.getSimpleName();

    private PopupMenu photoPopupMenu;
    private PopupWindow popupWindow;
    private SubmitStateListener submitStateListener;

    private View uploadImgLayout;
    private View view;
    private View mView;
    private RelativeLayout voiceRecordLayout;
    private TextView hintTextView;
    private TextView tipTextView;
    //录音
    VoiceRecorder voiceRecorder;
    /**
     * Recording limits in seconds: a clip under MIN_RECORD_SECONDS is discarded on release, and
     * MAX_RECORD_SECONDS caps both the sent length and the bubble width.
     */
    private static final int MIN_RECORD_SECONDS = 1;
    private static final int MAX_RECORD_SECONDS = 60;

    /**
     * Values of recordState; onTouch sets STATE_RECORDING on press and refuses a second press
     * while it is set.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private float touchStartY;

    LinearLayout voiceLayout;
    ImageView recordPlayImage;
    TextView recordTimeText;
    AnimationDrawable voicePlayAnimation;
    private ImageView recordDeleteImage;
    TextView imageTextTitle;
    EditText mEditText;
    RelativeLayout recordShowLayout;
    ScrollView scrollView;
    private LinearLayout photoContainer;

    private FrameLayout picLayout1, picLayout2, picLayout3, picLayout4;
    private ImageView photoImage1, photoImage2, photoImage3, photoImage4;
    private ImageView deleteImage1, deleteImage2, deleteImage3, deleteImage4;
    private ImageView speakButton;

    Dialog recordDialog;
    private ImageView recordDialogImage;
    private TextView recordDialogText;
    private PhotoClickListener photoClickListener;

    List<ConsultEntity> consults;
    TextView orderInfoView;
    TextView priceAllView;

    private TextView patientNameView;
    private TextView patientAgeView;
    private TextView patientSexView;
    GuidanceOrderEntity guidanceOrder;
    /**
     * "0" marks that no department was chosen; buildGuidanceOrder only copies a department that
     * differs from "0".
     */
    private String department = "0";
    private String orderText;
    private String orderDepartment;
    String audioLength;
    private ArrayList<String> orderPhotos;
    private String pendingText;
    private String audioPath;
    ArrayList<String> photos;
    private ArrayList<String> pendingPhotoPaths;
    private PatientDao patientDao;
    DoctorServiceStatusResEntity serviceStatus;
    /**
     * One fixed file under the storage root holds the single voice clip, so each new recording
     * reuses this path and playing, deleting and uploading all point at it.
     */
    private String path = StorageUtils.getRootPath() + File.separator + "ilovelly.amr";
    ProgressDialog submitProgressDialog;
    ServiceDescription serviceDescription;
    /**
     * Result code for the login screen opened from submitOrder; on success the patient info is
     * loaded again.
     */
    private final int REQUEST_LOGIN = 1011;
    PatientEntity patient;
    String time;
    private List<DepartmentEntity> departments;
    List<String> uploadedImagePaths;
    /**
     * Runs the delayed draft restore task posted by restoreDraft.
     */
    private Handler sHandler = new Handler();
    boolean fillDefaults = true;
    /**
     * When false, onStop skips writing the draft to preferences.
     */
    boolean saveDraft = true;
    private int lastSelection;
    private int selectionStart;
    private int selectionEnd;
    String name = null;
    String photoCapturePath = null;
    private boolean hasVoiceContent = false;
    private boolean hasText = false;
    /**
     * Content flags read by canSubmit; hasVoice is set by onTouch and onClick, hasPhotos by
     * onActivityResult and refreshPhotoViews.
     */
    boolean hasVoice = false;
    boolean hasPhotos = false;
    private String department_id;

    boolean uploading;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks up widgets in the tree returned by setMyContentView, so that call must
        // come first; the patient and draft restore need those widgets and come after.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setMyContentView();
        initView();
        setRightText("提交");
        loadPatientInfo();
        restoreDraft();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Puts the saved text back in the editor and the saved department id in department. Without a
     * saved department id the editor is emptied, which also discards any text restored just above.
     * Called from both onCreate and onResume.
     */
    private void restoreDraft() {
        // 恢复文字内容
        if (PrefUtils.contains(GuideActivity.this, PREF_DEFAULT_TEXT)) {
            Log.i("DEFAULTTEXT", "" + PrefUtils.getString(this, PREF_DEFAULT_TEXT));
            mEditText.setText(PrefUtils.getString(this, PREF_DEFAULT_TEXT));
        }

        // 恢复科室
        if (PrefUtils.contains(GuideActivity.this, PREF_DEPARTMENT_ID)) {
            // Setting the text here triggers afterTextChanged, which recomputes hasText and the
            // submit state.
            department = PrefUtils.getString(this, PREF_DEPARTMENT_ID);
        } else {
            mEditText.setText("");
        }

        // The rest of the restore is deferred by 100 ms on sHandler, after the current layout
        // pass.
        sHandler.postDelayed(new RestoreDraftTask(this), 100);

    }

    @Override
    protected View setMyContentView() {
        // Inflates a fresh copy of activity_guide and keeps it in view; every findViewById in
        // initView searches this tree.
        view = getLayoutInflater().inflate(R.layout.activity_guide, null);
        return view;
    }

    @Override
    protected void initView() {
        // Binds the widgets, registers with the bus, wires the photo, voice and patient listeners,
        // and starts the service description request.
        super.initView();
        BusManager.getInstance().register(this);
        setTitleText("快速问诊");
        photoClickListener = new PhotoClickListener();
        try {
            // The submit state listener is created here, before refreshSubmitState can be reached
            // from text or result callbacks.
            submitStateListener = new SubmitStateHandler(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(toString() + " must implement OnFragmentListener");
        }
        LinearLayout patient_info = (LinearLayout) view.findViewById(R.id.guide_patient_id);
        voiceRecordLayout = (RelativeLayout) view.findViewById(R.id.guide_vioce_layout);
        mEditText = (EditText) view.findViewById(R.id.guide_desc_edit);
        patientNameView = (TextView) view.findViewById(R.id.patient_name);
        patientAgeView = (TextView) view.findViewById(R.id.patient_age);
        patientSexView = (TextView) view.findViewById(R.id.patient_sex);
        imageTextTitle = (TextView) view.findViewById(R.id.image_text_title);
        uploadImgLayout = view.findViewById(R.id.lay_upload_img);
        orderInfoView = (TextView) view.findViewById(R.id.order_info);
        priceAllView = (TextView) view.findViewById(R.id.payment_order_priceall);
        speakButton = (ImageView) view.findViewById(R.id.speak_btn);
        recordShowLayout = (RelativeLayout) view.findViewById(R.id.show_record_layout);
        voiceLayout = (LinearLayout) view.findViewById(R.id.guide_voice_layout);
        recordPlayImage = (ImageView) view.findViewById(R.id.record_play_img);
        recordTimeText = (TextView) view.findViewById(R.id.record_time_text);
        recordDeleteImage = (ImageView) view.findViewById(R.id.record_delete_img);
        photoContainer = (LinearLayout) view.findViewById(R.id.guide_show_pic);
        scrollView = (ScrollView) view.findViewById(R.id.guide_scroll);
        photoImage1 = (ImageView) view.findViewById(R.id.img1);
        photoImage2 = (ImageView) view.findViewById(R.id.img2);
        photoImage3 = (ImageView) view.findViewById(R.id.img3);
        photoImage4 = (ImageView) view.findViewById(R.id.img4);

        deleteImage1 = (ImageView) view.findViewById(R.id.delete1);
        deleteImage2 = (ImageView) view.findViewById(R.id.delete2);
        deleteImage3 = (ImageView) view.findViewById(R.id.delete3);
        deleteImage4 = (ImageView) view.findViewById(R.id.delete4);

        picLayout1 = (FrameLayout) view.findViewById(R.id.pic_layout1);
        picLayout2 = (FrameLayout) view.findViewById(R.id.pic_layout2);
        picLayout3 = (FrameLayout) view.findViewById(R.id.pic_layout3);
        picLayout4 = (FrameLayout) view.findViewById(R.id.pic_layout4);
        photoImage1.setOnClickListener(photoClickListener);
        photoImage2.setOnClickListener(photoClickListener);
        photoImage3.setOnClickListener(photoClickListener);
        photoImage4.setOnClickListener(photoClickListener);

        deleteImage1.setOnClickListener(photoClickListener);
        deleteImage2.setOnClickListener(photoClickListener);
        deleteImage3.setOnClickListener(photoClickListener);
        deleteImage4.setOnClickListener(photoClickListener);

        photoContainer.setVisibility(View.GONE);
        // The play icon's background must be an AnimationDrawable; it is stopped at once so the
        // idle icon shows its first frame.
        voicePlayAnimation = (AnimationDrawable) recordPlayImage.getBackground();
        voicePlayAnimation.stop();
        voiceLayout.setOnClickListener(this);
        recordDeleteImage.setOnClickListener(this);
        recordShowLayout.setVisibility(View.GONE);
        photos = new ArrayList<String>();
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        // A length filter of 200 characters bounds typed or pasted text before afterTextChanged
        // runs.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH - 1)});
        uploadImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPicker();
            }
        });
        //EditText实现自动获取焦点
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditText.setFocusable(true);
                    mEditText.setFocusableInTouchMode(true);
                    mEditText.requestFocus();
                }
            }
        });
        // Touches on the voice area drive the whole press, slide and release recording cycle in
        // onTouch.
        voiceRecordLayout.setOnTouchListener(this);
        mEditText.addTextChangedListener(this);
        patient_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, PatientListActivity.class);
                startActivityForResult(intent, REQUEST_PATIENT_INFO);
            }
        });

        ///填充功能介绍
        loadServiceDescription();

    }

    /**
     * @description 获取服务描述
     */
    private void loadServiceDescription() {
        // Requests the service description with rid "4"; the response handler is an instance
        // field, and onRetryRequest repeats this request.
        HashMap<String, String> params = new HashMap<String, String>();
        Type type = new ServiceDescriptionTypeToken(this).getType();
        params.put("rid", "4");
        httpPost(ApiUrls.GUIDANCE_URL, "servicedescription", params, type, descriptionHandler);
    }

    /**
     * @description 服务描述请求回调
     */
    private HttpResponseHandler descriptionHandler = new ServiceDescriptionResponseHandler(this);

    /**
     * Retrying only repeats the service description request, since that is the request made when
     * the screen opens.
     */
    @Override
    protected void onRetryRequest() {
        loadServiceDescription();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored entirely, including the photo visibility
        // refresh below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Results under request code 10607 carry picked image paths in the
                // "extra_string_array_list" extra; they are appended, so earlier photos stay, and
                // refreshPhotoViews shows at most the first four.
                case 10607:
                    if (data != null) {
                        ArrayList<String> images = data.getStringArrayListExtra("extra_string_array_list");
                        photos.addAll(images);
                        refreshPhotoViews();
                    }
                    break;
                case REQUEST_CAPTURE_PHOTO:
                    // For a camera capture the path stored in photoCapturePath before launch is
                    // appended; the result intent is not read.
                    photos.add(photoCapturePath);
                    refreshPhotoViews();
                    break;
                case REQUEST_PATIENT_INFO:
                    // The chosen patient is both kept for this order and written to preferences,
                    // so loadPatientInfo restores it next time.
                    patient = (PatientEntity) data.getSerializableExtra("patient");
                    savePatientPrefs(patient);
                    patientNameView.setText(patient.getName());
                    patientAgeView.setText(patient.getAge() + "岁");
                    patientSexView.setText(patient.getSex());
                    break;
                case REQUEST_LOGIN:
                    loadPatientInfo();
                    break;
                default:
                    break;
            }

            // This runs after every successful result, not only photo ones, so the photo area and
            // hasPhotos are re-derived from the list and the submit state refreshed each time.
            if (photos != null && photos.size() > 0) {
                photoContainer.setVisibility(View.VISIBLE);
                hasPhotos = true;

            } else {
                imageTextTitle.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.GONE);
                hasPhotos = false;

            }
            refreshSubmitState();
        }
    }

    /**
     * Does nothing unless logged in. The stored patient id picks the source: "-1" means use the
     * first patient in the local database if its name, sex and birthday are all filled, else fetch
     * the list from the server; an empty id fetches the list; any other stored id rebuilds the
     * patient from the saved preferences.
     */
    private void loadPatientInfo() {
        if (patientDao == null) {
            patientDao = new PatientDao(GuideActivity.this);
        }
        //判断用户是否登录
        if (LoginManager.isLoggedIn()) {
            if (PrefUtils.getString(this, PREF_RID).equals("-1")) {
                List<PatientEntity> list = patientDao.getPatients(UserSessionManager.getInstance().getUser().getUserid());
                if (list != null && list.size() > 0) {
                    if (!TextUtils.isEmpty(list.get(0).getName()) && !TextUtils.isEmpty(list.get(0).getSex()) && !TextUtils.isEmpty(list.get(0).getBirthday())) {
                        patient = list.get(0);
                        patientNameView.setText(patient.getName());
                        patientAgeView.setText(patient.getAge() + "岁");
                        patientSexView.setText(patient.getSex());
                    } else {
                        loadPatientList();
                    }
                } else {
                    loadPatientList();
                }
            } else if (PrefUtils.getString(this, PREF_RID).isEmpty()) {
                // The server list is handled by PatientListResponseHandler; selectSelfPatient
                // below takes a list and picks the account owner's own entry.
                loadPatientList();
            } else if (PrefUtils.contains(GuideActivity.this, PREF_RID)) {
                // This patient has only id, name, age and sex, so buildGuidanceOrder sends it by
                // id.
                patient = new PatientEntity();

                patient.setRid(PrefUtils.getString(this, PREF_RID));
                patient.setName(PrefUtils.getString(this, PREF_NAME));
                patient.setAge(PrefUtils.getString(this, PREF_AGE));
                patient.setSex(PrefUtils.getString(this, PREF_SEX));

                patientNameView.setText(PrefUtils.getString(this, PREF_NAME));
                patientAgeView.setText(PrefUtils.getString(this, PREF_AGE) + "岁");
                patientSexView.setText(PrefUtils.getString(this, PREF_SEX));
            }
        }
    }

    private void loadPatientList() {
        // Passing null parameters posts the "pmypatients" action with no extra fields.
        Type type = new PatientListTypeToken(this).getType();
        httpPost(ApiUrls.PATIENT_URL, "pmypatients", null, type, new PatientListResponseHandler(this));
    }

    @Override
    public void submitOrder() {
        super.submitOrder();
        // Logged-out users go to login first; REQUEST_LOGIN then reloads patient info, and the
        // user must press submit again.
        if (!LoginManager.isLoggedIn()) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }

        // 左下角的提交按钮亮的情况下可以提交
        if (canSubmit()) {

            // 点击提交订单显示提示
            if (serviceDescription != null) {
                // With content and a patient present, a confirmation dialog opens; if the service
                // description has not loaded, the press does nothing. The confirm and cancel
                // actions are separate listener classes given this activity.
                showConfirmDialog(serviceDescription.getPromisetitle(),
                        FormatUtils.getPromiseContent(getApplicationContext()),
                        "确定提交", "取消", new SubmitConfirmListener(this), new SubmitCancelListener(this));
            }
            return;
        } else {
            // When canSubmit is false these toasts say what is missing: the patient first, then
            // the description text.
            if (patient == null) {
                Toast.makeText(GuideActivity.this, "还没有填写就诊人信息！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (orderText == null || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                Toast.makeText(GuideActivity.this, "还没有填写您的病情信息！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }


    /**
     * @description 组建导诊订单
     */
    final void buildGuidanceOrder() {
        //判断用户是否为主账号
        // 1: 主账号; 0: 非主账号
        if ("1".equals(patient.getIsself()) && (TextUtils.isEmpty(patient.getName())
                || TextUtils.isEmpty(patient.getBirthday()) || TextUtils.isEmpty(patient.getSex()))) {
            // A patient flagged "1" (the account owner) with no name, birthday or sex is sent to
            // complete their details; the result returns through REQUEST_PATIENT_INFO and no order
            // is built yet.
            Intent intent = new Intent(this, InfoAddActivity.class);
            intent.putExtra("patient", patient);
            startActivityForResult(intent, REQUEST_PATIENT_INFO);
        } else {
            // Collects only the kinds of content whose flag is set, so text, voice and photos each
            // appear in the order only when present.
            DoctorServiceEntity entity = new DoctorServiceEntity();
            entity.setCode("guidance");
            entity.setDepartment(department);
            if (hasText) {
                entity.setText(mEditText.getText().toString());
            }
            if (hasVoice) {
                entity.setRadio(path);
                // recordSeconds can pass 60 if the finger stays down; it is clamped so the sent
                // length is at most "60".
                if (recordSeconds > MAX_RECORD_SECONDS) {
                    recordSeconds = MAX_RECORD_SECONDS;
                }
                entity.setRadiolen((int) recordSeconds + "");
            }
            if (hasPhotos) {
                entity.setPhotos(photos);
            }

            if (patientDao == null) {
                patientDao = new PatientDao(GuideActivity.this);
            }
            // The patient is saved to the local database before upload, so the "-1" branch of
            // loadPatientInfo can find it later.
            patientDao.savePatient(patient);
            orderText = entity.getText();
            orderDepartment = entity.getDepartment();
            audioPath = entity.getRadio();
            Log.d(TAG, "radio=" + audioPath);
            audioLength = entity.getRadiolen();
            orderPhotos = entity.getPhotos();
            // The GuidanceOrderEntity is built from the copies taken just above, not from the
            // editor or flags directly.
            if (patient != null) {
                guidanceOrder = new GuidanceOrderEntity();
                guidanceOrder.setText(orderText);
                //若患者科室为非默认状态，设置科室id
                if (!"0".equals(orderDepartment)) {
                    guidanceOrder.setDeptid(orderDepartment);
                }
                //判断deptid是否存在
                if (PrefUtils.contains(GuideActivity.this, "com.peldenia.pt.guideActivity_departmentid")) {
                    // The saved department preference replaces the value set just above in both
                    // branches, so the order's department id is the stored one, or "" when none is
                    // stored.
                    guidanceOrder.setDeptid(PrefUtils.getString(GuideActivity.this, "com.peldenia.pt.guideActivity_departmentid"));
                } else {
                    guidanceOrder.setDeptid("");
                }
                // The agent is always the logged-in user; the patient is named by id when it has
                // one, else by name, sex and age.
                String userid = UserSessionManager.getInstance().getUser().getUserid();
                guidanceOrder.setAgentid(userid);
                if (!TextUtils.isEmpty(patient.getRid())) {
                    guidanceOrder.setPatientid(patient.getRid());
                } else {
                    guidanceOrder.setPatientname(patient.getName());
                    guidanceOrder.setPatientsex(patient.getSex());
                    guidanceOrder.setPatientage(patient.getAge());
                }
            }
            // Called only after the order entity exists, because every upload path ends in a
            // request that reads guidanceOrder.
            startUpload();
        }
    }

    private void startUpload() {
        // Shows a non-cancellable progress dialog and stamps the submission time in local time,
        // e.g. "2023-05-01 14:03:09".
        submitProgressDialog = ProgressDialog.show(this, "", "正在提交快问订单信息...", true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = format.format(new Date());
        // Picks the first stage: audio when a clip path exists, else photos, else the order
        // request directly.
        if (!TextUtils.isEmpty(audioPath)) {
            uploadAudio();
        } else if (photos != null && photos.size() > 0) {
            uploadImages();
        } else {
            submitGuidanceOrder();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Sets hasText from the trimmed text, so spaces alone do not allow submitting, then trims
        // the text to the countChars limit.
        Log.i("afterTextChanged", "" + editable.length());
        //判断情况描述是否填写
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            hasText = true;
            refreshSubmitState();
        } else {
            hasText = false;
            refreshSubmitState();
        }

        // The cursor range is read once before trimming; each loop pass removes the character just
        // before it and moves both ends back by one.
        selectionStart = mEditText.getSelectionStart();
        selectionEnd = mEditText.getSelectionEnd();
        // The listener is removed while deleting so the edits made here do not call this method
        // again, and added back right after.
        mEditText.removeTextChangedListener(this);
        // countChars adds half a point per character, so this loop only removes text beyond about
        // 402 characters.
        while (countChars(editable.toString()) > MAX_TEXT_LENGTH) {
            editable.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }

        // The cursor is placed where trimming left it, so the user keeps typing at the same spot.
        mEditText.setSelection(selectionStart);
        mEditText.addTextChangedListener(this);
        onTextStateChanged();


    }

    @Override
    protected void onStop() {
        // Saves the editor text and department even when empty; restoreDraft then puts back an
        // empty string.
        if (saveDraft) {
            // 保存文字内容
            PrefUtils.putString(GuideActivity.this, PREF_DEFAULT_TEXT, mEditText.getText().toString());

            // 保存科室
            PrefUtils.putString(GuideActivity.this, PREF_DEPARTMENT_ID, department);
        }
        super.onStop();
    }

    private long countChars(CharSequence input) {
        // Adds 0.5 for each character above zero and 1.0 for a zero character, then rounds: "abc"
        // gives 1.5, which Math.round turns into 2.
        double output = 0.0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) > 0) {
                output += 0.5;
            } else {
                output += 1.0;
            }
        }
        // Math.round rounds halves up, so an odd count of ordinary characters rounds up by half a
        // point.
        return Math.round(output);
    }

    private void onTextStateChanged() {
    }

    final void selectSelfPatient(List<PatientEntity> list) {
        // Picks the entry flagged "1" as the patient; if several are flagged the last one wins,
        // and if none is flagged patient stays as it was.
        if (list != null && list.size() > 0) {
            for (PatientEntity entity : list) {
                if ("1".equals(entity.getIsself())) {
                    patient = entity;
                    patientNameView.setText(patient.getName());
                    patientAgeView.setText(patient.getAge() + "岁");
                    patientSexView.setText(patient.getSex());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The voice bubble toggles playback; the delete icon stops playback, deletes the clip file
        // and clears hasVoice.
        switch (view.getId()) {
            case R.id.guide_voice_layout:
                // voiceRecorder is first set by a press in onTouch; the bubble only becomes
                // visible after a recording, so one exists by then.
                if (voiceRecorder.isPlaying()) {
                    voiceRecorder.stopPlay();
                    voicePlayAnimation.stop();
                    voicePlayAnimation.selectDrawable(0);
                } else {
                    // The background is set again and re-read because onTouch replaces it with a
                    // still icon after each recording, leaving the old AnimationDrawable detached.
                    recordPlayImage.setBackgroundResource(R.drawable.anim_voice_play);
                    voicePlayAnimation = (AnimationDrawable) recordPlayImage.getBackground();
                    voicePlayAnimation.start();
                    voiceRecorder.play(path);
                    System.out.println("PATH:" + path);

                    // A completion listener is attached after each play call, which can stop the
                    // animation when playback ends.
                    voiceRecorder.getMediaPlayer().setOnCompletionListener(new VoicePlayCompletionListener(this));

                }
                break;
            case R.id.record_delete_img:
                // Playback is stopped before the file is deleted; frame 0 resets the icon even if
                // nothing was playing.
                if (voiceRecorder.isPlaying()) {
                    voiceRecorder.stopPlay();
                }
                voicePlayAnimation.stop();
                voicePlayAnimation.selectDrawable(0);
                voiceRecorder.deleteRecord(path);

                recordShowLayout.setVisibility(View.GONE);
                hasVoice = false;
                refreshSubmitState();
                break;
        }

    }

    @Override
    protected void onResume() {
        // Runs restoreDraft again after onCreate's call, so the draft saved in onStop comes back
        // when returning to this screen.
        super.onResume();
        restoreDraft();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard tied to the editor whenever the screen loses the foreground.
        InputMethodManager man = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        man.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

    final void setPhotoPopupMenu(View anchor) {
        // Builds and shows the photo source menu anchored to the given view; item clicks go to
        // PhotoMenuItemClickListener.
        photoPopupMenu = new PopupMenu(this, anchor);
        getMenuInflater().inflate(R.menu.menu_guide_photo, photoPopupMenu.getMenu());
        photoPopupMenu.show();
        photoPopupMenu.setOnMenuItemClickListener(new PhotoMenuItemClickListener(this));

    }


    /**
     * Shared by the four thumbnails and four delete badges: thumbnail N opens the pager at index
     * N-1 with every photo path, and delete N removes index N-1 and redraws.
     */
    class PhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(GuideActivity.this, ImagePagerActivity.class);
            switch (view.getId()) {
                case R.id.img1:
                    intent.putExtra("position", 0);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                // Only the first delete badge checks the list size; the others rely on their badge
                // being visible only when that photo exists.
                case R.id.delete1:
                    if (photos.size() > 0) {
                        photos.remove(0);
                        refreshPhotoViews();
                    }
                    break;
                case R.id.img2:
                    intent.putExtra("position", 1);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                case R.id.delete2:
                    // Removing shifts later photos down one index, which refreshPhotoViews then
                    // redraws into the earlier slots.
                    photos.remove(1);
                    refreshPhotoViews();
                    break;
                case R.id.img3:
                    intent.putExtra("position", 2);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                case R.id.delete3:
                    photos.remove(2);
                    refreshPhotoViews();
                    break;
                case R.id.img4:
                    intent.putExtra("position", 3);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                case R.id.delete4:
                    photos.remove(3);
                    refreshPhotoViews();
                    break;
            }

        }
    }

    /**
     * 重新加载图片
     */
    private void refreshPhotoViews() {
        if (photos != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // An empty list hides the whole strip and clears hasPhotos; the non-empty branch
            // leaves hasPhotos to the caller.
            if (photos.size() == 0) {
                photoContainer.setVisibility(View.GONE);
                hasPhotos = false;
            } else {
                // The loop runs i from 0 up to size, and each i from 1 to 4 shows photo i-1 and
                // sets the slot visibility for i photos, so the last pass decides which slots
                // show. With 3 photos, i = 3 leaves slots 1 to 3 visible and slot 4 hidden; photos
                // after the fourth match no branch and are not shown.
                for (int i = 0; i <= photos.size(); i++) {
                    if (i == 1) {
                        ImageLoader.getInstance().displayImage("file://" + photos.get(0), photoImage1, options);
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.GONE);
                        picLayout3.setVisibility(View.GONE);
                        picLayout4.setVisibility(View.GONE);
                    }
                    if (i == 2) {

                        ImageLoader.getInstance().displayImage("file://" + photos.get(1), photoImage2, options);
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.VISIBLE);
                        picLayout3.setVisibility(View.GONE);
                        picLayout4.setVisibility(View.GONE);
                    }
                    if (i == 3) {
                        ImageLoader.getInstance().displayImage("file://" + photos.get(2), photoImage3, options);
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.VISIBLE);
                        picLayout3.setVisibility(View.VISIBLE);
                        picLayout4.setVisibility(View.GONE);
                    }
                    // Unlike the other slots, the fourth sets visibility before loading its image;
                    // the result is the same.
                    if (i == 4) {
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.VISIBLE);
                        picLayout3.setVisibility(View.VISIBLE);
                        picLayout4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("file://" + photos.get(3), photoImage4, options);
                    }
                }
            }
        }
    }

    /**
     * 打开图片选择器
     */
    public void openPhotoPicker() {
        // Builds a multi-select picker with three columns in the primary colour.
        new me.crosswall.photo.pick.PickConfig.Builder(this)
                .pickMode(me.crosswall.photo.pick.PickConfig.MODE_MULTIP_PICK)
                .spanCount(3)
                .toolbarColor(R.color.colorPrimary)
                .build();

    }


    /**
     * 检查是否可以提交
     */
    public boolean canSubmit() {
        // 有情况描述和就诊人才可以提交
        return (hasText || hasVoice || hasPhotos) && patient != null;
    }

    /**
     * 刷新提交按钮状态
     */
    final void refreshSubmitState() {
        if (!TextUtils.isEmpty(patientNameView.getText().toString())
                && !hasText && !hasVoice && hasPhotos) {
        }

        // Pushes canSubmit to the listener: submitting is allowed when there is text, voice or
        // photos and a patient is chosen.
        submitStateListener.onSubmitStateChanged(canSubmit());
    }

    /**
     * Receives the result of canSubmit each time refreshSubmitState runs.
     */
    public interface SubmitStateListener {
        void onSubmitStateChanged(boolean enabled);
    }

    /**
     * 返回语音布局的宽度
     */
    private int getVoiceLayoutWidth(int second) {
        // Width of the voice bubble in dp, converted to pixels: 70 under one second, 70 + 1.3 per
        // second from 1 to 60, and 150 above 60.
        int min_width = 70, max_width = 150;
        if (second < MIN_RECORD_SECONDS) {
            return DensityUtil.dp2px(this, min_width);
        } else if (second >= MIN_RECORD_SECONDS && second <= MAX_RECORD_SECONDS) {
            // Example: a 10 second clip gives 70 + 13 = 83 dp, a 60 second clip gives 148 dp; the
            // cast to int drops the fraction.
            return DensityUtil.dp2px(this, (int) (min_width + 1.3 * second));
        } else {
            return DensityUtil.dp2px(this, max_width);
        }

    }

    /**
     * 上传语音
     */
    private void uploadAudio() {
        // Starts the upload chain with the clip file from buildGuidanceOrder; AudioUploadCallback
        // gets this activity to act on the result.
        File voiceFile = new File(audioPath);
        HttpRequest.uploadGuidanceAudio(voiceFile, new AudioUploadCallback(this));
    }

    /**
     * 图片缩放
     */
    final void uploadImages() {
        // Compresses each existing photo into a temp file and uploads the resulting files in a
        // single request.
        List<File> files = new ArrayList<>();
        Log.i(TAG, "图片张数:" + photos.size());
        int count = 0;
        for (String path : photos) {
            boolean isExist = false;
            try {
                File destFile = new File(path);
                isExist = destFile.exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Missing files, or paths whose check threw, are skipped without an error, so the
            // upload can hold fewer files than photos.
            if (isExist) {
                if (uploadedImagePaths == null) {
                    uploadedImagePaths = new ArrayList<>();
                }
                count++;
                // The name adds count to the millisecond clock as numbers, not as text: at 1000 ms
                // with count 2 the file is "1002.jpg.temp", so files made in one pass get
                // different names.
                File descFile = TempFiles.create(getBaseContext(), System.currentTimeMillis() + count + ".jpg.temp");
                String descFilPath = descFile.getAbsolutePath();
                File compressedFile = null;
                try {
                    compressedFile = ImageCompressUtil.getCompressImageFile(path, descFilPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only files that compressed successfully are uploaded and recorded in
                // uploadedImagePaths, which cleanupTempImages later deletes in the background.
                if (compressedFile != null && compressedFile.exists()) {
                    uploadedImagePaths.add(descFilPath);
                    files.add(compressedFile);
                }
            }
        }
        // Runs even when no file survived, so ImageUploadCallback receives an empty list.
        HttpRequest.uploadGuidanceImg(files, new ImageUploadCallback(this));
    }


    /**
     * Recording state used by onTouch, the timer task and the dialog: current amplitude, the
     * cancel and lock flags, and seconds counted while the finger is down.
     */
    double recordAmplitude;
    private boolean recordInterrupted;
    boolean recordCancelled;
    boolean recordLocked;
    private int recordStateSnapshot;
    /**
     * Set to STATE_RECORDING on press; onTouch in this file does not set it back to STATE_IDLE.
     */
    int recordState;
    /**
     * Reset to zero on each press and read on release to decide between discarding and keeping the
     * clip.
     */
    float recordSeconds;
    Handler recordHandler;
    private Runnable recordTimerTask;
    public Handler amplitudeHandler;
    Handler uiHandler;
    private Handler mHandler;


    {
        // Runs before any constructor body, so these handlers bind to the thread creating the
        // activity and are ready before onCreate.
        recordHandler = new Handler();
        recordState = STATE_IDLE;
        recordSeconds = 0.0f;
        recordAmplitude = 0.0;
        recordInterrupted = false;
        recordCancelled = false;
        recordLocked = false;
        recordStateSnapshot = 0;
        recordTimerTask = new RecordTimerTask(this);
        amplitudeHandler = new AmplitudeHandler(this);
        uiHandler = new UiHandler(this);
        mHandler = new MainHandler(this);
    }

// 将声波转换为图片
    final void updateRecordAmplitudeIcon() {
        // Maps the amplitude to one of nine level images; a value exactly on a bound such as 600
        // or 1200 matches no branch, so the previous image stays.
        if (recordAmplitude < 600) {
            recordDialogImage.setImageResource(R.drawable.record_animate_01);
        } else if (recordAmplitude > 600 && recordAmplitude < 1200) {
            recordDialogImage.setImageResource(R.drawable.record_animate_02);
        } else if (recordAmplitude > 1200 && recordAmplitude < 1800) {
            recordDialogImage.setImageResource(R.drawable.record_animate_03);
        } else if (recordAmplitude > 1800 && recordAmplitude < 3000) {
            recordDialogImage.setImageResource(R.drawable.record_animate_04);
        } else if (recordAmplitude > 3000 && recordAmplitude < 4000) {
            recordDialogImage.setImageResource(R.drawable.record_animate_05);
        } else if (recordAmplitude > 4000 && recordAmplitude < 5000) {
            recordDialogImage.setImageResource(R.drawable.record_animate_06);
        } else if (recordAmplitude > 5000 && recordAmplitude < 7000) {
            recordDialogImage.setImageResource(R.drawable.record_animate_07);
        } else if (recordAmplitude > 7000 && recordAmplitude < 9000) {
            recordDialogImage.setImageResource(R.drawable.record_animate_08);
        } else if (recordAmplitude > 9000 && recordAmplitude < 12000) {
            recordDialogImage.setImageResource(R.drawable.record_animate_09);
        } else if (recordAmplitude > 12000) {
            recordDialogImage.setImageResource(R.drawable.record_animate_09);
        }
    }

    // 在后台线程清理压缩生成的临时图片
    final void cleanupTempImages() {
        // Deleting the compressed copies runs on a new thread so file I/O stays off the UI thread;
        // nothing runs if no image was ever compressed.
        if (uploadedImagePaths != null) {
            new Thread(new TempImageCleanupTask(this)).start();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles press, slide and release on the voice area. Any exception, such as a denied
        // microphone, shows a permission toast and the event is still consumed.
        Log.d(TAG, "recordState=" + recordState + "recordStateLock=" + recordLocked);
        if (this != null) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // recordLocked blocks a new press while a recording is in progress or in
                        // its one second cool-down after release.
                        if (recordState == STATE_RECORDING || recordLocked) {
                            return true;
                        }
                        LogUtil.d("...开始录音");
                        // The flags are set before the recorder starts, so a second touch arriving
                        // during startup is refused.
                        recordLocked = true;
                        recordState = STATE_RECORDING;
                        touchStartY = event.getY();
                        // The recorder is a singleton and writes to the shared clip path,
                        // replacing any earlier clip.
                        voiceRecorder = VoiceRecorder.getInstance();
                        voiceRecorder.startRecord(path);
                        startRecordingAudio();
                        recordSeconds = 0.0f;
                        // The timer task first runs after 150 ms, and seconds are reset to zero
                        // just before it is posted.
                        recordHandler.postDelayed(recordTimerTask, 150);
                        showRecordDialog(0);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Cancel and up are handled alike: the amplitude source stops and the
                        // timer task is removed so recordSeconds stops growing.
                        stopRecordingAudio();
                        recordHandler.removeCallbacks(recordTimerTask);
                        LogUtil.d(">>>>  ACTION_UP recordState" + recordState + "  " + recordLocked);
                        // Only a release that follows a press accepted above is processed;
                        // otherwise the event just ends here.
                        if (recordState == STATE_RECORDING && recordLocked) {
                            recordLocked = false;
                            // The lock is released at once but a RecordUnlockTask is posted for
                            // one second later, after the dialog is dismissed.
                            mHandler.postDelayed(new RecordUnlockTask(this), 1000);
                            if (recordDialog.isShowing()) {
                                recordDialog.dismiss();
                            }
                            recordAmplitude = 0.0;
                            if (!recordCancelled) {
                                // Clips under one second are discarded: the dialog shows the
                                // too-short state for 500 ms, and hasVoice is cleared even if an
                                // earlier clip existed, since the same file path was reused.
                                if (recordSeconds < MIN_RECORD_SECONDS) {
                                    voiceRecorder.cancelRecord();
                                    showRecordDialog(2);
                                    recordHandler.postDelayed(new RecordDialogDismissTask(this), 500);
                                    hasVoice = false;
                                } else {
                                    // A kept clip shows the bubble with whole seconds, e.g. 7.8 s
                                    // displays as 7" with a width of 70 + 9.1 dp.
                                    voiceRecorder.stopRecord();
                                    hasVoice = true;
                                    recordShowLayout.setVisibility(View.VISIBLE);
                                    recordTimeText.setText((int) recordSeconds + "\"");

                                    int voiceTime = (int) recordSeconds;
                                    ViewGroup.LayoutParams layoutParams = voiceLayout.getLayoutParams();
                                    // The still icon replaces the play animation until the bubble
                                    // is tapped.
                                    layoutParams.width = getVoiceLayoutWidth(voiceTime);
                                    recordPlayImage.setBackgroundResource(R.drawable.ic_left_voice3);
                                    voiceLayout.setLayoutParams(layoutParams);
                                }
                            } else if (recordCancelled) {
                                // A slide-up cancel discards the clip regardless of length.
                                voiceRecorder.cancelRecord();
                                hasVoice = false;
                            }
                            // The cancel flag is cleared so the next recording starts in the
                            // normal state.
                            recordCancelled = false;
                            refreshSubmitState();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to this view, so a negative value means the finger is
                        // above its top edge.
                        float moveY = event.getY();
                        if (recordState == STATE_RECORDING && recordLocked) {
                            // 上滑超出范围时提示取消录音
                            if (moveY < -70) {
                                // More than 70 px above the top switches to cancel mode; between 0
                                // and -70 the current mode is kept.
                                recordCancelled = true;
                                showRecordDialog(1);
                            }
                            // Moving back inside the view returns to the normal dialog and clears
                            // the cancel flag.
                            if (moveY > 0) {
                                showRecordDialog(0);
                                recordCancelled = false;
                            }
                        }
                        break;

                }
            } catch (Exception e) {
                // Exceptions from the recorder and dialog are caught here and shown as a
                // permission toast.
                ToastUtils.makeText(this, "录音权限被禁用，请在设置中开打权限!");
            }
            return true;

        }
        return false;

    }

    /**
     * 上传订单信息
     */
    final void submitGuidanceOrder() {
        // Logs the order fields and posts "orderguidancegeneration"; guidanceOrder must already be
        // built by buildGuidanceOrder.
        LogUtil.d("orderGuideReq.getRadio()=" + guidanceOrder.getRadio() + "，orderGuideReq.getPhoto()=" + guidanceOrder.getPhoto() +
                "，orderGuideReq.getText()=" + guidanceOrder.getText() + "，orderGuideReq.getAgentid()=" + guidanceOrder.getAgentid()
                + "，orderGuideReq.getDeptid()=" + guidanceOrder.getDeptid());
        // The parsed result goes to OrderResultResponseHandler, which receives this activity.
        httpPost(ApiUrls.GUIDANCE_URL, "orderguidancegeneration", guidanceOrder, new OrderResultTypeToken(this).getType(),
                new OrderResultResponseHandler(this));
    }

    //判断是否可见
    public void setMenuVisibility(boolean visible) {
        // When hidden, stops any playing clip and resets the play icon; either way, reloads
        // patient info if no patient or a patient without a name is held.
        Log.d(TAG, "setMenuVisibility" + visible);
        if (!visible && voiceRecorder != null) {
            if (voiceRecorder.isPlaying()) {
                voiceRecorder.stopPlay();
                voicePlayAnimation.stop();
                voicePlayAnimation.selectDrawable(0);
            }
        }


        // Check patient详细信息
        if (patient == null && patientNameView != null) {
            // patientNameView is checked so this is not run before initView has bound the views.
            loadPatientInfo();
        } else if (patient != null && TextUtils.isEmpty(patient.getName())) {
            loadPatientInfo();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecordingAudio() {
        // Stops the helper that start ed in startRecordingAudio; the recorder's own stop or cancel
        // is called separately in onTouch.
        AudioHelper.stop();
    }

    /**
     * 显示录音对话框
     */
    private void showRecordDialog(int state) {
        // Creates the dialog once and reuses it: full screen flags, no title, not closed by an
        // outside touch, placed at the top with a downward offset.
        if (recordDialog == null) {
            recordDialog = new Dialog(this, R.style.DialogStyle);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.setCanceledOnTouchOutside(false);
            recordDialog.getWindow().setFlags(FULLSCREEN_FLAG, FULLSCREEN_FLAG);
            recordDialog.setContentView(R.layout.guide_record_dialog);
            recordDialogImage = (ImageView) recordDialog.findViewById(R.id.record_dialog_img);
            recordDialogText = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
            int height = getWindowManager().getDefaultDisplay().getHeight();

            // The offset is a quarter of the screen height, e.g. 480 px on a 1920 px tall display.
            int y = height / 4;
            Window recordWindow = recordDialog.getWindow();
            WindowManager.LayoutParams wmlp = recordWindow.getAttributes();
            wmlp.gravity = Gravity.TOP;
            wmlp.y = y;
            Log.i(TAG, "wmlp=" + wmlp);


            recordWindow.setAttributes(wmlp);

        }

        // State 0 is normal recording, 1 is the red cancel warning, 2 is the too-short notice;
        // other values keep the current image and text.
        switch (state) {
            case 0: // 正常录音(未取消)
                recordDialogImage.setImageResource(R.drawable.record_animate_01);
                recordDialogText.setTextColor(Color.parseColor("#ffffff"));
                recordDialogText.setText("松开手指可停止录音");

                break;
            // In cancel mode the text turns red and the image changes, so the user sees that
            // releasing will discard the clip.
            case 1: // 取消录音
                recordDialogImage.setImageResource(R.drawable.record_cancel);
                recordDialogText.setTextColor(Color.parseColor("#ff5230"));
                recordDialogText.setText("向上滑动可取消录音");
                break;
            // Shown after a release under one second; onTouch dismisses it 500 ms later.
            case 2: // 录音时间太短
                recordDialogImage.setImageResource(R.drawable.record_short);
                recordDialogText.setTextColor(Color.parseColor("#ffffff"));
                recordDialogText.setText("录音时间太短");
                break;
            default:
                break;
        }
        recordDialogText.setTextSize(14);
        // show is skipped when already visible, so state changes during a slide only update the
        // image and text.
        if (!recordDialog.isShowing()) {
            recordDialog.show();
        }
    }

    /**
     * 开始录音
     */
    private void startRecordingAudio() {
        // Starts the helper alongside the recorder; onTouch calls it right after
        // voiceRecorder.startRecord.
        AudioHelper.start(this);
    }

    /**
     * 保存就诊人信息
     */
    private void savePatientPrefs(PatientEntity entity) {
        // Written when a patient is picked, so loadPatientInfo can rebuild it from these keys even
        // without a database entry.
        PrefUtils.putString(this, PREF_RID, entity.getRid());
        PrefUtils.putString(this, PREF_NAME, entity.getName());
        PrefUtils.putString(this, PREF_AGE, entity.getAge());
        PrefUtils.putString(this, PREF_SEX, entity.getSex());
    }


    /**
     * 清除所有的信息
     */
    final void clearDraft() {
        //删除科室
        if (PrefUtils.contains(GuideActivity.this, "com.peldenia.pt.guideActivity_departmentid")) {
            // Removes the saved department and description so the next restoreDraft starts empty;
            // the patient keys are kept.
            PrefUtils.remove(GuideActivity.this, "com.peldenia.pt.guideActivity_departmentid");
        }
        //删除科室
        if (PrefUtils.contains(GuideActivity.this, "com.peldenia.pt.guideActivity_department")) {
            PrefUtils.remove(GuideActivity.this, "com.peldenia.pt.guideActivity_department");
        }
        //删除病情描述
        if (PrefUtils.contains(GuideActivity.this, "com.peldenia.pt.guideActivity_default_text")) {
            PrefUtils.remove(GuideActivity.this, "com.peldenia.pt.guideActivity_default_text");
        }
        //删除照片
        if (photos.size() > 0) {
            // Photos are cleared and redrawn, which hides the strip and clears hasPhotos.
            photos.clear();
            refreshPhotoViews();
        }
        //删除语音
        if (voiceRecorder != null) {
            // The voice part is skipped when no recording was ever started, since voiceRecorder is
            // created only by the first press in onTouch.
            if (voiceRecorder.isPlaying()) {
                voiceRecorder.stopPlay();
            }
            voicePlayAnimation.stop();
            voicePlayAnimation.selectDrawable(0);
            voiceRecorder.deleteRecord(path);
            recordShowLayout.setVisibility(View.GONE);
            hasVoice = false;
            refreshSubmitState();
        }

    }


}
