/*
 * Lets a logged-in user describe a case to a doctor team with text, one voice clip and photos,
 * choose the patient, and submit a team consultation order that carries the team's rid and price.
 * initView wires the widgets. From then on the flags hasText, hasVoice and hasPhotos, together
 * with the chosen patient, decide through canSubmit whether submit is enabled. The patient comes
 * from preferences, the local PatientDao or a server list. The text and department are kept as a
 * draft in preferences, written in onStop and read back in onCreate and onResume. Submitting runs
 * onSubmitClick, a confirmation prompt, buildOrder and then startUpload, which starts with the
 * audio upload, then the images, or goes straight to submitOrder. Recording is press-and-hold on
 * the voice area, handled by onTouch together with a floating dialog.
 */
package com.peldenia.pt.ui.team;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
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
import com.peldenia.pt.share.ShareHelper;
import com.peldenia.pt.base.BaseActivity2;
import com.peldenia.pt.api.ApiUrls;
import com.peldenia.pt.entities.doctor.DoctorServiceEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.doctor.DoctorTeamEntity;
import com.peldenia.pt.entities.guide.DepartmentEntity;
import com.peldenia.pt.entities.guide.ServiceDescription;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.entity.team.TeamOrderReq;
import com.peldenia.pt.db.PatientDao;
import com.peldenia.pt.h.AppInjector;
import com.peldenia.pt.util.AudioHelper;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.ImageCompressUtil;
import com.peldenia.pt.utils.LogUtil;
import com.peldenia.pt.utils.StorageUtils;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.ui.guidance.audio.AudioRecorder;
import com.peldenia.pt.ui.login.InfoAddActivity;
import com.peldenia.pt.ui.login.LoginState;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.TempFileHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.common.permission.PermissionHelper;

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

@Deprecated
public class GuideTeamQuestionActivity extends BaseActivity2 implements TextWatcher,View.OnClickListener, View.OnTouchListener, PermissionHelper.PermissionCallback {

    final static String TAG = GuideTeamQuestionActivity.class.getSimpleName();

    /**
     * Permission request codes passed to PermissionHelper. onPermissionsGranted branches on these
     * two to decide between enabling recording and opening the camera.
     */
    private final static int RC_CAMERA_PERM = 31;
    private static final int RC_AUDIO_PERM = 33;


    private static final int RC_SET_PERM = 37;
    /**
     * Activity result codes handled in onActivityResult. One is for the completed patient returned
     * by InfoAddActivity, one for a photo taken with the camera.
     */
    private static final int REQUEST_PATIENT_INFO = 1023;
    private static final int REQUEST_TAKE_PHOTO = 1025;
    private static final int REQUEST_UNUSED_1024 = 1024;
    /**
     * A successful login result comes back under this code and triggers loadSelectedPatient.
     */
    private final int REQUEST_LOGIN = 1011;

    private LinearLayout photoContainer;

    private TextView patientAgeView;
    private TextView patientSexView;
    private TextView patientNameView;
    ServiceDescription serviceDescription;

    private RelativeLayout voiceLayout;
    private boolean unusedFlagM = false;

    ScrollView scrollView;
    EditText mEditText;
    ImageView playImg;
    private ImageView recordDeleteImg;
    LinearLayout voiceBtnLayout;
    TextView recordTimeText;

    /**
     * mHandler receives RecordStopTask one second after a recording ends. sHandler runs the
     * delayed RestoreDraftTask.
     */
    private Handler mHandler = new RecordStateHandler(this);
    private Handler sHandler = new Handler();
    private TextView unusedTextP;
    AnimationDrawable playAnimation;
    boolean unusedFlagD = false;
    private PopupWindow unusedPopup;
    List<ConsultEntity> consultList;
    DoctorTeamEntity.DoctorTeamRes doctorTeam;
    private boolean unusedFlagE = false;

    boolean defaultTextFlag = true;
    /**
     * Receives the response of the servicedescription request sent by loadServiceDescription.
     */
    private HttpResponseHandler serviceDescriptionHandler = new ServiceDescriptionHandler(this);

    /**
     * Single fixed file used for every recording. onTouch prepares it, onClick plays and deletes
     * it, clearDraft deletes it and buildOrder sends it as the order's audio, so each new
     * recording targets the same path.
     */
    private String path = StorageUtils.getRootPath() + File.separator + "ilovelly.amr";


    /**
     * Path returned by startTakePicActivity in takePhoto. It is appended to photos only when the
     * camera result comes back OK.
     */
    private String photoPath2;
    private String name;
    private int pendingCount = 0;

    RelativeLayout recordLayout;
    private TextView textPicNum;
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private ImageView deleteBtn1;
    private ImageView deleteBtn2;
    private ImageView deleteBtn3;
    private ImageView deleteBtn4;
    private boolean unusedFlag = false;

    /**
     * Limit checked against countChars in afterTextChanged. Because countChars gives half a unit
     * per ordinary character, 201 units allow about 402 characters before trimming starts.
     */
    private static final int MAX_COUNT = 201;


    private static final int RECORD_STATE_IDLE = 0;
    private static final int RECORD_STATE_RECORDING = 1;
    /**
     * RECORD_STATE_RECORDING from press until release. Together with recordLocked it keeps a
     * second ACTION_DOWN from restarting a recording that is already running.
     */
    int recordState;
    private static final int MAX_VOICE_SECONDS = 60;
    /**
     * Reset to 0 on each press and read on release. Under 1 second the clip is discarded;
     * otherwise its whole seconds label the bubble and set its width. buildOrder caps it at
     * MAX_VOICE_SECONDS before sending.
     */
    float recordSeconds;
    private Runnable recordTimerTask = new RecordTimerTask(this);
    private static final int UNUSED_FLAG_ONE = 1;

    /**
     * In this class these are used only as preference keys. EXTRA_DEFAULT_TEXT and
     * EXTRA_DEPARTMENT_ID hold the draft written in onStop. EXTRA_RID, NAME, AGE and SEX hold the
     * last chosen patient, written by savePatientToPrefs.
     */
    public static final String EXTRA_DEFAULT_TEXT = "com.peldenia.pt.team.guideActivity_default_text";
    public static final String EXTRA_RID = "com.peldenia.pt.team.guideActivity_rid";
    public static final String EXTRA_NAME = "com.peldenia.pt.team.guideActivity_name";
    public static final String EXTRA_AGE = "com.peldenia.pt.team.guideActivity_age";
    public static final String EXTRA_SEX = "com.peldenia.pt.team.guideActivity_sex";
    public static final String EXTRA_DEPARTMENT = "com.peldenia.pt.team.guideActivity_department";
    public static final String EXTRA_DEPARTMENT_ID = "com.peldenia.pt.team.guideActivity_departmentid";


    /**
     * Department id sent with the order. It starts as "0" and is replaced by the saved draft value
     * in restoreDraft when that key exists.
     */
    private String department = "0";
    private String departmentName;

    private List<DepartmentEntity> departments;
    private PopupMenu photoMenu;
    /**
     * Copies of the built order's fields, set in buildOrder. startUpload reads radioPath to decide
     * whether the audio upload goes first.
     */
    private ArrayList<String> orderPhotos;
    String radioLength;
    private String radioPath;
    private String orderText;
    private String orderDepartment;

    private PatientDao patientDao;
    private PatientEntity patient = null;
    private ArrayList<String> pendingPhotos;
    // Record
    AudioRecorder audioRecorder;
    ProgressDialog progressDialog;
    private String time;
    /**
     * Read by updateVoiceLevelImage to choose the level frame. It is reset to 0 when a recording
     * ends.
     */
    double volumeLevel;
    private ImageView voiceLevelImg;
    private float recordStartY;
    private TextView recordDialogTxt;
    /**
     * Built once by the first showRecordDialog call and reused for every later recording.
     */
    Dialog recordDialog;

    private String pendingText;
    /**
     * Cursor range captured in afterTextChanged, so overflowing text is deleted just before the
     * cursor rather than at the end.
     */
    private int selectionStart;
    private int selectionEnd;
    private View mView;
    private View view;
    DoctorServiceStatusResEntity serviceStatus;
    /**
     * Temp files produced by uploadImages. It stays null until a photo is found on disk, and
     * deleteTempFiles starts its cleanup thread only when it is non-null.
     */
    List<String> compressedPaths = null;
    /**
     * Content flags read by canSubmit and buildOrder. Text is set in afterTextChanged. Voice is
     * set on a saved recording and cleared on delete or cancel. Photos is recomputed after
     * activity results and in refreshPhotoViews.
     */
    private boolean hasText = false;
    boolean hasVoice = false;
    boolean hasPhotos = false;
    private View uploadImgLayout;
    /**
     * Built by buildOrder and sent by submitOrder. It is null until the first successful build.
     */
    TeamOrderReq orderReq;
    /**
     * Receives the result of canSubmit every time refreshSubmitState runs.
     */
    private SubmitStateListener submitStateListener;
    private PhotoClickListener photoClickListener;

    boolean cancelRecord;

    public static final int UNUSED_CODE_80 = 80;
    public static final int UNUSED_CODE_81 = 81;
    private int unusedCount = 0;


    /**
     * onStop writes the text and department draft only while this is true.
     */
    boolean saveDraftOnStop = true;
    TextView orderInfoView;
    TextView orderPriceView;
    TextView imageTitle;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must run before initView, because initView looks up every widget in the tree this call
        // stores in view. Without it, view would be null.
        setMyContentView();
        initView();
        setRightText("提交");
        // Needs the patient TextViews found by initView, so it comes after it.
        loadSelectedPatient();
        // Runs again from onResume, so the draft is reapplied each time the screen comes back.
        restoreDraft();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reloads the draft saved by onStop. When the department key is missing, the text field is
     * cleared even if a draft text was just set. Example: text key present and department key
     * absent, so the text is set and then reset to empty.
     */
    private void restoreDraft() {
        if (PrefUtils.contains(GuideTeamQuestionActivity.this, EXTRA_DEFAULT_TEXT)) {

            Log.i("DEFAULTTEXT", "" + PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_DEFAULT_TEXT));
            mEditText.setText(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_DEFAULT_TEXT));
        }

        if (PrefUtils.contains(GuideTeamQuestionActivity.this, EXTRA_DEPARTMENT_ID)) {
            department = PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_DEPARTMENT_ID);
        } else {

            mEditText.setText("");
        }

            // Posted 100 ms later on sHandler. Since restoreDraft runs from both onCreate and
            // onResume, a task is posted on each of those calls.
            sHandler.postDelayed(new RestoreDraftTask(this), 100);

    }



    @Override
    protected View setMyContentView() {
        // Inflates its own copy of activity_guide. initView reads widgets from this copy, not from
        // the layout passed to setContentView.
        view = getLayoutInflater().inflate(R.layout.activity_guide, null);
        return view;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Team passed in the intent under "teamres". buildOrder copies its rid and price only when
        // it is non-null.
        doctorTeam = (DoctorTeamEntity.DoctorTeamRes) getIntent().getSerializableExtra("teamres");

    }

    @Override
    protected void initView() {
        super.initView();
        AppInjector.get().inject(this);
        setMyActionBarTitle("团队咨询");
        photoClickListener = new PhotoClickListener();
        try {
            submitStateListener = new SubmitStateListenerImpl(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(toString() + " must implement OnFragmentListener");
        }


        LinearLayout patientLayout = (LinearLayout) view.findViewById(R.id.guide_patient_id);
        voiceLayout = (RelativeLayout) view.findViewById(R.id.guide_vioce_layout);
        mEditText = (EditText) view.findViewById(R.id.guide_desc_edit);
        patientNameView = (TextView) view.findViewById(R.id.patient_name);
        patientAgeView = (TextView) view.findViewById(R.id.patient_age);
        patientSexView = (TextView) view.findViewById(R.id.patient_sex);
        imageTitle = (TextView) view.findViewById(R.id.image_text_title);
        uploadImgLayout = view.findViewById(R.id.lay_upload_img);
        orderInfoView = (TextView) view.findViewById(R.id.order_info);
        orderPriceView = (TextView) view.findViewById(R.id.payment_order_priceall);

        speakBtn = (ImageView) view.findViewById(R.id.speak_btn);
        recordLayout = (RelativeLayout) view.findViewById(R.id.show_record_layout);
        voiceBtnLayout = (LinearLayout) view.findViewById(R.id.guide_voice_layout);
        playImg = (ImageView) view.findViewById(R.id.record_play_img);
        recordTimeText = (TextView) view.findViewById(R.id.record_time_text);
        recordDeleteImg = (ImageView) view.findViewById(R.id.record_delete_img);


        photoContainer = (LinearLayout) view.findViewById(R.id.guide_show_pic);
        scrollView = (ScrollView) view.findViewById(R.id.guide_scroll);
        photoView1 = (ImageView) view.findViewById(R.id.img1);
        photoView2 = (ImageView) view.findViewById(R.id.img2);
        photoView3 = (ImageView) view.findViewById(R.id.img3);
        photoView4 = (ImageView) view.findViewById(R.id.img4);
        deleteBtn1 = (ImageView) view.findViewById(R.id.delete1);
        deleteBtn2 = (ImageView) view.findViewById(R.id.delete2);
        deleteBtn3 = (ImageView) view.findViewById(R.id.delete3);
        deleteBtn4 = (ImageView) view.findViewById(R.id.delete4);
        picLayout1 = (FrameLayout) view.findViewById(R.id.pic_layout1);
        picLayout2 = (FrameLayout) view.findViewById(R.id.pic_layout2);
        picLayout3 = (FrameLayout) view.findViewById(R.id.pic_layout3);
        picLayout4 = (FrameLayout) view.findViewById(R.id.pic_layout4);
        photoView1.setOnClickListener(photoClickListener);
        photoView2.setOnClickListener(photoClickListener);
        photoView3.setOnClickListener(photoClickListener);
        photoView4.setOnClickListener(photoClickListener);
        deleteBtn1.setOnClickListener(photoClickListener);
        deleteBtn2.setOnClickListener(photoClickListener);
        deleteBtn3.setOnClickListener(photoClickListener);
        deleteBtn4.setOnClickListener(photoClickListener);


        // The photo row and the recorded-clip bubble start hidden. onActivityResult,
        // refreshPhotoViews and onTouch reveal them.
        photoContainer.setVisibility(View.GONE);
        // Holds the play button's animation. onClick replaces it before each playback and resets
        // it to frame 0 when playback is stopped.
        playAnimation = (AnimationDrawable) playImg.getBackground();
        playAnimation.stop();
        voiceBtnLayout.setOnClickListener(this);
        recordDeleteImg.setOnClickListener(this);
        recordLayout.setVisibility(View.GONE);


        // Created here; every later method assumes photos is non-null.
        photos = new ArrayList<>();
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        // Caps input at 200 characters before afterTextChanged applies its weighted count.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        uploadImgLayout.setOnClickListener(new ViewClickListener(this));
        mEditText.setOnFocusChangeListener(new FocusChangeListener(this));
        // Touches on the voice area go to onTouch for press-and-hold recording.
        voiceLayout.setOnTouchListener(this);
        mEditText.addTextChangedListener(this);
        patientLayout.setOnClickListener(new LayoutClickListener(this));

        loadServiceDescription();
    }

    /**
     * Posts the servicedescription request with rid "7", and serviceDescriptionHandler receives
     * the parsed result. onSubmitClick shows its confirmation prompt only while serviceDescription
     * is non-null.
     */
    private void loadServiceDescription() {
        HashMap<String, String> mParams = new HashMap<>();
        Type context2 = new ServiceDescriptionTypeToken(this).getType();
        mParams.put("rid", "7");
        httpPost(ApiUrls.SERVICE_URL, "servicedescription", mParams, context2, serviceDescriptionHandler);


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * Local file paths of attached photos in display order. For the first four, index i appears in
     * slot i+1.
     */
    ArrayList<String> photos;
    private FrameLayout picLayout1;
    private FrameLayout picLayout2;
    private FrameLayout picLayout3;
    private FrameLayout picLayout4;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled camera, is ignored, so photoPath2 is not added
        // and no state changes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    loadSelectedPatient();
                    break;
                case REQUEST_TAKE_PHOTO:
                    photos.add(photoPath2);
                    refreshPhotoViews();
                    break;
                case REQUEST_PATIENT_INFO:
                    // The patient completed in InfoAddActivity is saved to preferences, so
                    // loadSelectedPatient can rebuild it from there later.
                    patient = (PatientEntity) data.getSerializableExtra("patient");
                    savePatientToPrefs(patient);
                    patientNameView.setText(patient.getName());
                    patientAgeView.setText(patient.getAge() + "岁");
                    patientSexView.setText(patient.getSex());
                    break;
                // Results under 10607 carry a string list of file paths that is appended after the
                // existing photos. A null intent adds nothing.
                case 10607:
                    if (data != null) {
                        ArrayList<String> pendingPhotos = data.getStringArrayListExtra("extra_string_array_list");
                        photos.addAll(pendingPhotos);
                        refreshPhotoViews();
                    }
                    break;
            }

            // Runs after every OK result of any code, so hasPhotos, the photo row and the submit
            // button follow the current list.
            if (photos != null && photos.size() > 0) {
                photoContainer.setVisibility(View.VISIBLE);
                hasPhotos = true;
            } else {
                imageTitle.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.GONE);
                hasPhotos = false;
            }
            refreshSubmitState();
        }
    }

    /**
     * Chooses the patient shown on screen, and does so only when the user is logged in. A stored
     * rid of "-1" means the first patient in the local database for this user. It falls back to
     * the server list when there is none, or when that patient lacks a name, sex or birthday. An
     * empty rid also asks the server. Any other stored rid rebuilds the patient from the saved
     * name, age and sex preferences.
     */
    private void loadSelectedPatient() {
        if (patientDao == null) {
            patientDao = new PatientDao(this);
        }
        if (LoginState.isLoggedIn()) {
            if (PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_RID).equals("-1")) {
                List<PatientEntity> list = patientDao.queryPatients(UserManager.getInstance().getUser().getUserid());
                if ((list != null) && (list.size() > 0)) {
                    if (TextUtils.isEmpty(list.get(0).getName()) || TextUtils.isEmpty(list.get(0).getSex()) || TextUtils.isEmpty(list.get(0).getBirthday())) {
                        loadPatientList();
                    } else {
                        patient = list.get(0);
                        patientNameView.setText(patient.getName());
                        patientAgeView.setText(patient.getAge() + "岁");
                        patientSexView.setText(patient.getSex());
                    }
                } else {
                    loadPatientList();
                }
            } else if (PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_RID).isEmpty()) {
                loadPatientList();
            } else {
                if (PrefUtils.contains(GuideTeamQuestionActivity.this, EXTRA_RID)) {
                    patient = new PatientEntity();
                    patient.setRid(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_RID));
                    patient.setName(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_NAME));
                    patient.setAge(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_AGE));
                    patient.setSex(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_SEX));

                    patientNameView.setText(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_NAME));
                    patientAgeView.setText(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_AGE) + "岁");
                    patientSexView.setText(PrefUtils.getString(GuideTeamQuestionActivity.this, EXTRA_SEX));
                }
            }
        }
    }

    /**
     * Requests the user's patient list, whose response goes to PatientListHandler.
     * selectSelfPatient picks the entry marked as self from such a list.
     */
    private void loadPatientList() {
        httpPost(ApiUrls.PATIENT_URL, "pmypatients", null, new PatientListTypeToken(this).getType(), new PatientListHandler(this));
    }


    /**
     * Login comes first: a logged-out user goes to LoginActivity, and a successful result reloads
     * the patient. With content and a patient, the confirmation prompt appears only once
     * serviceDescription has loaded; otherwise the tap does nothing. When submitting is not
     * possible, a missing patient is reported before missing text.
     */
    @Override
    public void onSubmitClick() {
        super.onSubmitClick();
        if (!LoginState.isLoggedIn()) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        } else if (canSubmit()) {
            if (serviceDescription != null) {
                showPromptDialog(serviceDescription.getPromisetitle(), ShareHelper.getPromiseContent(getApplicationContext()), "确定提交", "取消",
                        new ConfirmSubmitListener(this), new CancelSubmitListener(this));
            }
        } else if (patient == null) {
            Toast.makeText(this, "还没有填写就诊人信息！", Toast.LENGTH_SHORT).show();
        } else if (orderText == null || (TextUtils.isEmpty(mEditText.getText().toString().trim()))) {
            Toast.makeText(this, "还没有填写您的病情信息！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A self patient missing a name, birthday or sex is first sent to InfoAddActivity, and no
     * order is built on this call. Otherwise only content whose flag is set goes into the order.
     * The patient is saved locally, and a TeamOrderReq is filled before startUpload.
     */
    final void buildOrder() {
        if ("1".equals(patient.getIsself()) && (TextUtils.isEmpty(patient.getName()) || TextUtils.isEmpty(patient.getBirthday()) || TextUtils.isEmpty(patient.getSex()))) {
            Intent intent = new Intent(this, InfoAddActivity.class);
            intent.putExtra("patient", patient);
            startActivityForResult(intent, REQUEST_PATIENT_INFO);
        } else {
            // build order and submit
            DoctorServiceEntity orderEntity = new DoctorServiceEntity();
            orderEntity.setCode("guidance");
            orderEntity.setDepartment(department);
            if (hasText) {
                orderEntity.setText(mEditText.getText().toString());
            }
            if (hasVoice) {
                orderEntity.setRadio(path);
                // Caps and truncates the clip length. Example: 63.4 seconds becomes 60 and is sent
                // as "60"; 12.8 is sent as "12" because the cast drops the fraction.
                if (recordSeconds > MAX_VOICE_SECONDS) {
                    recordSeconds = MAX_VOICE_SECONDS;
                }
                orderEntity.setRadiolen("" + (int) recordSeconds);
            }
            if (hasPhotos) {
                orderEntity.setPhotos(photos);
            }

            if (patientDao == null) {
                patientDao = new PatientDao(this);
            }
            // Stores the chosen patient in the local database before anything is uploaded.
            patientDao.savePatient(patient);
            // text
            orderText = orderEntity.getText();
            // department
            orderDepartment = orderEntity.getDepartment();
            // radio
            radioPath = orderEntity.getRadio();
            Log.d(TAG, "radio=" + radioPath);
            // radiolen
            radioLength = orderEntity.getRadiolen();
            // photo
            orderPhotos = orderEntity.getPhotos();
            // patient
            if (patient != null) {
                // Only the text, the team rid and price, the agent id and the patient id are set
                // here. Rid and price stay unset when no team came with the intent, and the
                // patient id stays unset when its rid is empty.
                orderReq = new TeamOrderReq();
                orderReq.setText(orderText);
                if (doctorTeam != null) {
                    orderReq.setRid(doctorTeam.getRid());
                    orderReq.setPrice(doctorTeam.getPrice());
                }
                String agentid = UserManager.getInstance().getUser().getUserid();
                orderReq.setAgentid(agentid);
                if (!TextUtils.isEmpty(patient.getRid())) {
                    orderReq.setPatientid(patient.getRid());
                }
            }
            startUpload();
        }
    }

    private void startUpload() {
        // Indeterminate dialog shown while the uploads and the order request run.
        progressDialog = ProgressDialog.show(this, "", "正在提交团队咨询信息...", true);
        // Second-precision timestamp kept in time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = sdf.format(new Date());
        // Only one step is started here, chosen in this order: the audio upload if a clip path was
        // set, otherwise the image upload, otherwise the order request right away.
        if (!TextUtils.isEmpty(radioPath)) {

            uploadAudio();
        } else if (photos != null && photos.size() > 0) {
            uploadImages();
        } else {
            submitOrder();
        }
    }

    /**
     * Compresses each photo that still exists into a fresh temp file named from the current time
     * in milliseconds, then uploads all compressed files in one call. Missing files and failed
     * compressions are skipped, so the uploaded list can be shorter than photos, or empty. Each
     * successful temp path is recorded in compressedPaths for deleteTempFiles.
     */
    final void uploadImages() {
        List<File> files = new ArrayList<>();
        Log.i(TAG, "图片张数:" + photos.size());
        int count = 0;
        for (String localPath : photos) {
            boolean isExists = false;
            try {
                isExists = new File(localPath).exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isExists) {
                if (compressedPaths == null) {
                    compressedPaths = new ArrayList<>();
                }
                count++;
                String compressedPath = TempFileHelper.createTempFile(this, String.format("%s.jpg.temp", System.currentTimeMillis())).getAbsolutePath();
                File compressedFile = null;
                try {
                    compressedFile = ImageCompressUtil.getCompressImageFile(localPath, compressedPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (compressedFile != null && compressedFile.exists()) {
                    compressedPaths.add(compressedPath);
                    files.add(compressedFile);
                }
            }

        }
        HttpRequest.uploadGuidanceImg(files, new ImageUploadCallback(this));
    }

    @Override
    public void afterTextChanged(Editable s) {


        Log.i("afterTextChanged", "" + s.length());
        // Whitespace alone does not count as text, because hasText is decided on the trimmed
        // content.
        String strTrim = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(strTrim)) {
            hasText = true;
            refreshSubmitState();
        } else {
            hasText = false;
            refreshSubmitState();
        }

        selectionStart = mEditText.getSelectionStart();
        selectionEnd = mEditText.getSelectionEnd();

        // The listener is detached while text is deleted, so those edits do not call
        // afterTextChanged again. It is reattached after the loop.
        mEditText.removeTextChangedListener(this);
        // Each pass deletes from one character before the selection start up to the selection end,
        // then moves both ends back one. This repeats until countChars is within MAX_COUNT.
        while (countChars(s.toString()) > MAX_COUNT) // 当输入字符个数超过限制的大小时，进行截断操作
        {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart = selectionStart - 1;
            selectionEnd = selectionEnd - 1;

        }
        mEditText.setSelection(selectionStart);
        mEditText.addTextChangedListener(this);

        onTextUpdated();

    }

    @Override
    protected void onStop() {

        // Saves the current text and department so restoreDraft can bring them back on the next
        // onCreate or onResume.
        if (saveDraftOnStop) {
            PrefUtils.putString(this, EXTRA_DEFAULT_TEXT, mEditText.getText().toString());
            PrefUtils.putString(this, EXTRA_DEPARTMENT_ID, department);
        }

        super.onStop();
    }

    /**
     * 计算内容的字数：每个非空字符按0.5计算，结果四舍五入
     */
    private long countChars(CharSequence c) {
        // Example: "abc" adds 0.5 three times for 1.5, which Math.round turns into 2. Only a
        // character with code 0 would add a full 1.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int charCode = c.charAt(i);
            if (charCode > 0) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);

    }

    private void onTextUpdated() {
    }

    /**
     * Scans the list for entries whose isself is "1" and shows each match, so with several matches
     * the last one wins. A null or empty list, or no match, leaves the current patient unchanged.
     */
    final void selectSelfPatient(List<PatientEntity> list) {
        if ((list != null) && (list.size() > 0)) {
            for (PatientEntity n : list) {
                if ("1".equals(n.getIsself())) {
                    patient = n;
                    patientNameView.setText(patient.getName());
                    patientAgeView.setText(patient.getAge() + "岁");
                    patientSexView.setText(patient.getSex());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_voice_layout:
                // audioRecorder is assigned in onTouch when a recording starts. A tap while
                // playing stops playback and rewinds the animation to its first frame.
                if (!audioRecorder.isPlaying()) {
                    playImg.setBackgroundResource(R.drawable.anim_voice_play);
                    playAnimation = (AnimationDrawable) playImg.getBackground();
                    playAnimation.start();
                    audioRecorder.play(path);
                    System.out.println("PATH:" + path);
                    // Set after play starts; PlayCompletionListener handles the end of playback.
                    audioRecorder.getPlayer().setOnCompletionListener(new PlayCompletionListener(this));
                } else {
                    audioRecorder.stopPlaying();
                    playAnimation.stop();
                    playAnimation.selectDrawable(0);
                }
                break;
            // Stops any playback, resets the animation, deletes the recording file and clears
            // hasVoice, so canSubmit is checked again.
            case R.id.record_delete_img:
                if (audioRecorder.isPlaying()) {
                    audioRecorder.stopPlaying();
                }
                playAnimation.stop();
                playAnimation.selectDrawable(0);
                audioRecorder.delete(path);
                recordLayout.setVisibility(View.GONE);
                hasVoice = false;
                refreshSubmitState();
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved draft on every resume, not only after creation.
        restoreDraft();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard tied to the text field whenever the screen pauses.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    /**
     * Builds a new popup from menu_guide_photo anchored to v on every call. PhotoMenuListener
     * handles the chosen item.
     */
    final void setPhotoPopupMenu(View v) {
        photoMenu = new PopupMenu(this, v);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_guide_photo, photoMenu.getMenu());
        photoMenu.show();
        photoMenu.setOnMenuItemClickListener(new PhotoMenuListener(this));
    }


    /**
     * Configures multi-pick mode with three columns and the primary toolbar color.
     */
    public void openPhotoPicker() {
        new me.crosswall.photo.pick.PickConfig.Builder(this).pickMode(me.crosswall.photo.pick.PickConfig.MODE_MULTIP_PICK).spanCount(3).toolbarColor(R.color.colorPrimary).build();
    }

    /**
     * Pushes the result of canSubmit to submitStateListener. Called after each change to the
     * content flags.
     */
    final void refreshSubmitState() {
        if (!TextUtils.isEmpty(patientNameView.getText().toString()) && !hasText && !hasVoice && hasPhotos) {
        }
        submitStateListener.setSubmitEnabled(canSubmit());
    }


    /**
     * Bubble width grows with clip length. Under 1 s it is 70 dp. From 1 to 60 s it is 70 + 1.3 ×
     * seconds, truncated, so 10 s gives 83 dp and 60 s gives 148 dp. Above 60 s it is 150 dp. The
     * result is converted to pixels.
     */
    final int calcVoiceWidth(int seconds) {
        final int smallWidth = 70;
        int base = smallWidth;
        int width = 0;
        if (seconds < 1) {
            width = base; //70dp
        } else if (seconds >= 1 && seconds <= 60) {
            width = (int) (base + 1.3 * seconds); //1 -60增长的幅度是 70dp - 150dp
        } else {
            width = 150;
        }
        return DensityUtil.dp2px(this, width);
    }

    /**
     * Uploads the clip at radioPath, and AudioUploadCallback receives the outcome.
     */
    private void uploadAudio() {
        HttpRequest.uploadGuidanceAudio(new File(radioPath), new AudioUploadCallback(this));
    }


    /**
     * A thumbnail tap opens ImagePagerActivity at that index with the whole list. A delete tap
     * removes the photo at that index, shifting later photos forward, and redraws the slots.
     */
    class PhotoClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {


            Intent intent = new Intent(GuideTeamQuestionActivity.this, ImagePagerActivity.class);
            switch (view.getId()) {
                case R.id.img1:

                    intent.putExtra("position", 0);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                case R.id.img2:
                    intent.putExtra("position", 1);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                case R.id.img3:

                    intent.putExtra("position", 2);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                case R.id.img4:
                    intent.putExtra("position", 3);
                    intent.putExtra("images", photos.toArray(new String[photos.size()]));
                    startActivity(intent);
                    break;
                case R.id.delete1:
                    if (photos.size() > 0) {
                        photos.remove(0);
                        refreshPhotoViews();
                    }
                    break;
                case R.id.delete2:
                    photos.remove(1);
                    refreshPhotoViews();
                    break;
                case R.id.delete3:
                    photos.remove(2);
                    refreshPhotoViews();
                    break;
                case R.id.delete4:
                    photos.remove(3);
                    refreshPhotoViews();
                    break;

            }
        }
    }

    /**
     * Maps volumeLevel onto level frames in steps. Below 600 uses frame 01, 1800 to 3000 uses
     * frame 04 (a level of 2500 shows 04), and both 9000 to 12000 and above 12000 use frame 09.
     * voiceLevelImg exists only after showRecordDialog has built the dialog.
     */
    final void updateVoiceLevelImage() {
        if (volumeLevel < 600.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_01);

        } else if (volumeLevel > 600.0 && volumeLevel < 1200.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_02);

        } else if (volumeLevel > 1200.0 && volumeLevel < 1800.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_03);

        } else if (volumeLevel > 1800.0 && volumeLevel < 3000.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_04);

        } else if (volumeLevel > 3000.0 && volumeLevel < 4000.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_05);

        } else if (volumeLevel > 4000.0 && volumeLevel < 5000.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_06);

        } else if (volumeLevel > 5000.0 && volumeLevel < 7000.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_07);

        } else if (volumeLevel > 7000.0 && volumeLevel < 9000.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_08);

        } else if (volumeLevel > 9000.0 && volumeLevel < 12000.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_09);

        } else if (volumeLevel > 12000.0) {
            voiceLevelImg.setImageResource(R.drawable.record_animate_09);
        }
    }

    /**
     * True only when a patient is chosen and at least one of text, voice or photos is present; a
     * patient alone is not enough.
     */
    public boolean canSubmit() {
        if ((hasText || hasVoice || hasPhotos) && patient != null) {
            return true;
        }
        return false;
    }


    /**
     * Receives the enabled state computed by canSubmit each time refreshSubmitState runs.
     */
    public interface SubmitStateListener {
        void setSubmitEnabled(boolean enabled);
    }


    /**
     * Starts TempFileCleaner on a background thread only when uploadImages has recorded temp
     * paths.
     */
    final void deleteTempFiles() {
        if (compressedPaths != null) {
            new Thread(new TempFileCleaner(this)).start();
        }
    }


    /**
     * Press-and-hold recorder for the voice area. A press without permission asks for it and
     * returns false, so the rest of that gesture is not delivered here, and the user presses again
     * once audioPermitted is true. Any exception inside is treated as a disabled permission: a
     * toast is shown and audioPermitted is reset, so the next press asks again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "recordState=" + recordState + "recordStateLock=" + recordLocked);
        if (this == null) {
            return false;
        }
        int action = event.getAction();
        if (!audioPermitted && action == MotionEvent.ACTION_DOWN) {
            requestAudioPermission();
            return false;
        }
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // recordLocked blocks a second start while a recording is already running.
                    if (recordState != RECORD_STATE_RECORDING && !recordLocked) {
                        LogUtil.d("...开始录音");
                        recordLocked = true;
                        recordState = RECORD_STATE_RECORDING;
                        recordStartY = event.getY();
                        audioRecorder = AudioRecorder.getInstance();
                        audioRecorder.prepare(path);
                        startRecording();

                        recordSeconds = 0;
                        // The timer task first runs 150 ms after the press, counting from
                        // recordSeconds of 0.
                        recordHandler.postDelayed(recordTimerTask, 150);
                        showRecordDialog(0);
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // getY is relative to the voice view, so negative values mean the finger is
                    // above it. More than 70 px upward marks the clip for cancel, and coming back
                    // below the top edge clears it. Between -70 and 0 the current mode is kept.
                    float moveY = event.getY();
                    if (recordState == RECORD_STATE_RECORDING && recordLocked) {
                        if (moveY < -70) {
                            cancelRecord = true;
                            showRecordDialog(1);
                        }
                        if (moveY > 0) {
                            showRecordDialog(0);
                            cancelRecord = false;
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Recording and the timer are stopped on every release or cancel, even when no
                    // recording was running.
                    stopRecording();
                    recordHandler.removeCallbacks(recordTimerTask);
                    LogUtil.d(">>>>  ACTION_UP recordState" + recordState + "  " + recordLocked);
                    // Only a release that ends a real recording goes further; any other release
                    // leaves the switch here.
                    if (recordState == RECORD_STATE_RECORDING && recordLocked) {
                        recordLocked = false;
                        // RecordStopTask runs one second later on mHandler.
                        mHandler.postDelayed(new RecordStopTask(this), 1000);
                        if (recordDialog.isShowing()) {
                            recordDialog.dismiss();
                        }
                        volumeLevel = 0;
                    } else {
                        break;
                    }
                    if (!cancelRecord) {
                        // Under one second the clip is discarded, the too-short notice is shown
                        // and RecordShortTask is posted for 500 ms later. Otherwise the clip is
                        // saved and the bubble shows whole seconds: 7.6 s shows 7" at 79 dp.
                        if (recordSeconds < 1) {
                            audioRecorder.cancel();
                            showRecordDialog(2);
                            recordHandler.postDelayed(new RecordShortTask(this), 500);
                            hasVoice = false;
                        } else {
                            audioRecorder.save();
                            hasVoice = true;
                            recordLayout.setVisibility(View.VISIBLE);
                            recordTimeText.setText((int) recordSeconds + "\"");
                            int curSeconds = (int) recordSeconds;
                            ViewGroup.LayoutParams layoutParams = voiceBtnLayout.getLayoutParams();
                            layoutParams.width = calcVoiceWidth(curSeconds);
                            playImg.setBackgroundResource(R.drawable.ic_left_voice3);
                            voiceBtnLayout.setLayoutParams(layoutParams);
                        }
                    } else {
                        // A clip swiped up to cancel is discarded and hasVoice is cleared.
                        audioRecorder.cancel();
                        hasVoice = false;
                    }
                    // Cleared so the next gesture starts in normal mode.
                    cancelRecord = false;
                    refreshSubmitState();
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtils.makeText(this, "录音权限被禁用，请在设置中开打权限!");
            audioPermitted = false;
            return true;
        }
        return true;
    }

    /**
     * Sends orderReq to the orderteamadvisorygeneration endpoint, and OrderHandler receives the
     * parsed response. buildOrder must have run first, because orderReq is read in the log line.
     */
    final void submitOrder() {
        LogUtil.d("orderGuideReq.getRadio()=" + orderReq.getRadio() + "，orderGuideReq.getPhoto()=" + orderReq.getPhoto() + "，orderGuideReq.getText()=" +
                orderReq.getText() + "，orderGuideReq.getAgentid()=" + orderReq.getAgentid());

        httpPost(ApiUrls.SERVICE_URL, "orderteamadvisorygeneration", orderReq, new OrderTypeToken(this).getType(), new OrderHandler(this));
    }

    /**
     * When the screen is hidden, any playback is stopped and the animation reset. In either case
     * the patient is reloaded when none is set and the name view exists, or when the current
     * patient has an empty name.
     */
    public void setMenuVisibility(boolean menuVisible) {
        Log.d(TAG, "setMenuVisibility" + menuVisible);
        if (!menuVisible && (audioRecorder != null) && (audioRecorder.isPlaying())) {
            audioRecorder.stopPlaying();
            playAnimation.stop();
            playAnimation.selectDrawable(0);
        }

        if (patient == null && patientNameView != null) {
            loadSelectedPatient();
        } else if (patient != null && TextUtils.isEmpty(patient.getName())) {
            loadSelectedPatient();
        }
    }


    // 语音相关
    private boolean audioPermitted;

    private ImageView speakBtn;

    /**
     * Runs the timer task and RecordShortTask. removeCallbacks on release drops any timer run
     * still queued here.
     */
    Handler recordHandler = new Handler();
    Handler uiHandler = new UiHandler(this);

    /**
     * Set on press and cleared on release. onTouch requires it together with recordState before
     * acting on a move or release.
     */
    boolean recordLocked = false;


    public Handler dialogHandler = new DialogHandlerImpl(this);

    private void stopRecording() {
        AudioHelper.stop();
    }

    /**
     * Builds the floating dialog once: no title, fullscreen flag, anchored at the top and pushed
     * down a quarter of the display height (1920 px gives 480 px). Type 0 is the normal hint, 1
     * the cancel hint in a distinct color, and 2 the too-short notice. Any other type only resets
     * the text size. The dialog is shown if it is not already visible.
     */
    private void showRecordDialog(int type) {
        if (recordDialog == null) {
            recordDialog = new Dialog(this, R.style.DialogStyle);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.setCanceledOnTouchOutside(false);
            Window window = recordDialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recordDialog.setContentView(R.layout.guide_record_dialog);
            voiceLevelImg = (ImageView) recordDialog.findViewById(R.id.record_dialog_img);
            recordDialogTxt = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
            int offsetY = getWindowManager().getDefaultDisplay().getHeight() / 4;
            window = recordDialog.getWindow();
            WindowManager.LayoutParams wmlp = window.getAttributes();
            wmlp.gravity = (Gravity.TOP | Gravity.NO_GRAVITY);
            wmlp.y = offsetY;
            Log.i(TAG, "wmlp=" + wmlp);
            window.setAttributes(wmlp);
        }
        switch (type) {
            case 0:
                voiceLevelImg.setImageResource(R.drawable.record_animate_01);
                recordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
                recordDialogTxt.setText("松开手指可停止录音");
                break;
            case 1:
                voiceLevelImg.setImageResource(R.drawable.record_cancel);
                recordDialogTxt.setTextColor(Color.parseColor("#ff5230"));
                recordDialogTxt.setText("向上滑动可取消录音");
                break;
            case 2:
                voiceLevelImg.setImageResource(R.drawable.record_short);
                recordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
                recordDialogTxt.setText("录音时间太短");
                break;
        }
        recordDialogTxt.setTextSize(14);

        if (!recordDialog.isShowing()) {
            recordDialog.show();
        }
    }


    private void startRecording() {
        AudioHelper.start(this);
    }

    // 图片部分
    private void refreshPhotoViews() {
        // Redraws the four thumbnail slots from photos. The loop runs i from 0 to photos.size().
        // Each step i from 1 to 4 loads photo i-1 and shows the first i slots, so the last step
        // leaves min(size, 4) slots visible. Example: two photos, so step 1 shows slot 1, and step
        // 2 loads the second photo and shows slots 1–2 while hiding 3 and 4.
        if (photos != null) {

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                    .build(); // 构建完成

            // An empty list only hides the row and clears hasPhotos; the individual slot layouts
            // keep their last visibility.
            if (photos.size() == 0) {
                photoContainer.setVisibility(View.GONE);
                hasPhotos = false;

            } else {
                // Photos past the fourth stay in the list and are uploaded, but no step here
                // displays them.
                for (int i = 0; i <= photos.size(); i++) {
                    if (i == 1) {
                        ImageLoader.getInstance().displayImage("file://" + photos.get(0), photoView1, options);
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.GONE);
                        picLayout3.setVisibility(View.GONE);
                        picLayout4.setVisibility(View.GONE);


                    }
                    if (i == 2) {
                        ImageLoader.getInstance().displayImage("file://" + photos.get(1), photoView2, options);
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.VISIBLE);
                        picLayout3.setVisibility(View.GONE);
                        picLayout4.setVisibility(View.GONE);
                    }
                    if (i == 3) {
                        ImageLoader.getInstance().displayImage("file://" + photos.get(2), photoView3, options);
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.VISIBLE);
                        picLayout3.setVisibility(View.VISIBLE);
                        picLayout4.setVisibility(View.GONE);
                    }
                    if (i == 4) {
                        photoContainer.setVisibility(View.VISIBLE);
                        picLayout1.setVisibility(View.VISIBLE);
                        picLayout2.setVisibility(View.VISIBLE);
                        picLayout3.setVisibility(View.VISIBLE);
                        picLayout4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("file://" + photos.get(3), photoView4, options);
                    }
                }


            }
        }

    }

    /**
     * Writes the patient's rid, name, age and sex under the EXTRA_ keys. loadSelectedPatient
     * rebuilds the patient from these when the stored rid is neither "-1" nor empty.
     */
    private void savePatientToPrefs(PatientEntity patient) {
        PrefUtils.putString(GuideTeamQuestionActivity.this, EXTRA_RID, patient.getRid());
        PrefUtils.putString(GuideTeamQuestionActivity.this, EXTRA_NAME, patient.getName());
        PrefUtils.putString(GuideTeamQuestionActivity.this, EXTRA_AGE, patient.getAge());
        PrefUtils.putString(GuideTeamQuestionActivity.this, EXTRA_SEX, patient.getSex());
    }

    /**
     * Removes the saved draft keys, empties photos and, if a recorder was ever created, stops
     * playback, deletes the clip and clears hasVoice. The patient preferences are left in place.
     */
    final void clearDraft() {
        if (PrefUtils.contains(this, EXTRA_DEPARTMENT_ID)) {
            PrefUtils.remove(this, EXTRA_DEPARTMENT_ID);
        }
        if (PrefUtils.contains(this, EXTRA_DEPARTMENT)) {
            PrefUtils.remove(this, EXTRA_DEPARTMENT);
        }
        if (PrefUtils.contains(this, EXTRA_DEFAULT_TEXT)) {
            PrefUtils.remove(this, EXTRA_DEFAULT_TEXT);
        }
        // refreshPhotoViews sees the empty list and sets hasPhotos to false.
        if (photos.size() > 0) {
            photos.clear();
            refreshPhotoViews();
        }
        if (audioRecorder != null) {
            if (audioRecorder.isPlaying()) {
                audioRecorder.stopPlaying();
            }
            playAnimation.stop();
            playAnimation.selectDrawable(0);
            audioRecorder.delete(path);
            recordLayout.setVisibility(View.GONE);
            hasVoice = false;
            refreshSubmitState();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome to PermissionHelper, with this activity as its PermissionCallback.
        PermissionHelper.dispatchResult(requestCode, permissions, grantResults, this);
    }

    /**
     * An audio grant only enables the next press on the voice area. A camera grant opens the
     * camera right away.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Real permission granted
        if (requestCode == RC_AUDIO_PERM) {
            audioPermitted = true;
        } else if (requestCode == RC_CAMERA_PERM) {
            takePhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Offers an action leading to the settings screen through PermissionSettingsListener.
        Snackbar.make(getMyContentView(), "前往设置打开权限", Snackbar.LENGTH_SHORT)
                .setAction("前往设置", new PermissionSettingsListener(this))
                .show();

    }

    /**
     * Opens the camera at once when CAMERA is already granted. Otherwise it asks under
     * RC_CAMERA_PERM, and onPermissionsGranted opens the camera after approval.
     */
    final void requestOpenCamera() {
        boolean hasPermission = PermissionHelper.hasPermissions(getApplicationContext(), Manifest.permission.CAMERA);
        if (hasPermission) {
            // Have permission, do things
            takePhoto();
        } else {
            // Ask for one permission
            PermissionHelper.requestPermissions(this, "获取拍照权限", RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }


    private void requestAudioPermission() {
        // Both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are required. With both granted,
        // audioPermitted is set at once; otherwise both are requested together under
        // RC_AUDIO_PERM.
        boolean hasPermission = PermissionHelper.hasPermissions(getApplicationContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            // Have permission, do things
            audioPermitted = true;
        } else {
            // Ask for the permissions
            PermissionHelper.requestPermissions(this, "获取录制音频权限", RC_AUDIO_PERM, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /* 拍照 */
    public void takePhoto() {
        // The returned path is stored now and added to photos only when REQUEST_TAKE_PHOTO returns
        // OK.
        photoPath2 = ActivityUtils.startTakePicActivity(this, REQUEST_TAKE_PHOTO);
    }
}
