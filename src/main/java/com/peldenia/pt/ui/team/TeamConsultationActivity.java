/*
 * Builds a team-consultation order. The screen opens with a team rid, an optional service text and
 * a type, then loads the default patient and the image hint for that team. The user may pick
 * another patient and attach photos, then submits a description and the images and moves on to
 * payment. A picked patient returns through patientResultDispatcher, and camera and gallery picks
 * come back through onActivityResult into imageAdapter. commit() reads the fields those paths
 * fill. The extras read in initParam must be in place before initView runs, because the service
 * row and loadData both use them.
 */
package com.peldenia.pt.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityResultReceiver;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.api.TeamDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entity.team.TableBean;
import com.peldenia.pt.entity.team.TeamOrderResultEntity;
import com.peldenia.pt.entity.team.TeamTotalEntity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 团队咨询：选择患者、描述病情、添加图片，提交团队咨询订单后去支付
 */
public class TeamConsultationActivity extends BaseTextActionBarActivity implements View.OnClickListener {

    /**
     * These intent extra keys are shared by the two start methods and initParam. Renaming one side
     * alone would make the extras read back as null, or as the default type.
     */
    private static final String EXTRA_RID = "rid";
    private static final String EXTRA_SERVICE = "service";
    private static final String EXTRA_TYPE = "type";

    /**
     * Request codes routed in onActivityResult. REQUEST_PATIENT goes to the dispatcher.
     * REQUEST_CAMERA is given to SelectIamgeController for launching the camera. REQUEST_GALLERY
     * is matched for results that carry a list of picked paths.
     */
    private static final int REQUEST_PATIENT = 0x601;
    private static final int REQUEST_CAMERA = 0x602;
    private static final int REQUEST_GALLERY = 10607;

    /**
     * 带咨询项目(用户在团队页选择的咨询内容)进入
     */
    public static void startActivityWithTable(Activity activity, String rid, String service, int type) {
        // service may be null. A null service hides the service row and leaves the order without a
        // question table.
        Intent intent = new Intent(activity, TeamConsultationActivity.class);
        intent.putExtra(EXTRA_RID, rid);
        intent.putExtra(EXTRA_SERVICE, service);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * 团队没有咨询项目时进入
     */
    public static void startActivityNoTable(Activity activity, String rid, int type) {
        // Passes a null service, so both entry points share one intent layout.
        startActivityWithTable(activity, rid, null, type);
    }

    /**
     * rid, service and type come from the intent. patient comes from the initial load or a pick.
     * cameraPath is the file added when the next camera result returns OK.
     */
    private String rid;
    private String service;
    private int type;
    private Patient patient;
    private String cameraPath;

    private TextView patientText;
    private TextView serviceText;
    private TextView imageHintText;
    private EditText descEdit;
    private Button commitButton;
    /**
     * imageAdapter holds the picked image paths. Its free space caps how many more images the
     * controller allows.
     */
    private PickImageAdapter imageAdapter;
    private SelectIamgeController selectImageController;

    /**
     * Built with REQUEST_PATIENT and the patient list's parser. It turns a matching result into a
     * Patient for the receiver set in initView.
     */
    private ActivityResultDispatcher<Patient, Void, Void> patientResultDispatcher =
            new ActivityResultDispatcher<>(REQUEST_PATIENT, PatientListActivity.RESULT_PARSER);

    @Override
    protected void initParam() {
        super.initParam();
        rid = getIntent().getStringExtra(EXTRA_RID);
        service = getIntent().getStringExtra(EXTRA_SERVICE);
        // type defaults to 7 when the extra is missing. It is passed unchanged to
        // TeamDao.loadData.
        type = getIntent().getIntExtra(EXTRA_TYPE, 7);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_team_consultation, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("团队咨询");
        patientText = (TextView) findViewById(R.id.team_consult_patient);
        serviceText = (TextView) findViewById(R.id.team_consult_service);
        imageHintText = (TextView) findViewById(R.id.team_consult_image_hint);
        descEdit = (EditText) findViewById(R.id.team_consult_desc);
        commitButton = (Button) findViewById(R.id.team_consult_commit);
        RecyclerView imageList = (RecyclerView) findViewById(R.id.team_consult_images);

        // The service row shows only when a non-empty service text was passed. Null or empty hides
        // it.
        serviceText.setVisibility(TextUtils.isEmpty(service) ? View.GONE : View.VISIBLE);
        serviceText.setText(service);
        patientText.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Camera captures come back under REQUEST_CAMERA, which is handed to the controller here.
        selectImageController = new SelectIamgeController(this, REQUEST_CAMERA, me.crosswall.photo.pick.PickConfig.MODE_MULTIP_PICK);
        // Tapping the add cell opens the image source menu anchored on that cell. Tapping an
        // existing image does nothing.
        imageAdapter = new PickImageAdapter(this, new PickImageAdapter.ImageClickCallBack() {
            @Override
            public void onAddClick(int position, View view) {
                selectImageController.showSelectImagePopupMenu(view);
            }

            @Override
            public void onLookClick(int position) {
            }
        });
        // The controller asks this provider each time, so the limit follows the current free slots
        // in imageAdapter rather than a fixed number.
        selectImageController.setMaxPickSizeProvider(new SelectIamgeController.MaxPickSizeProvider() {
            @Override
            public int getMaxPickSize() {
                return imageAdapter.getFreeSpace();
            }
        });
        // The path reported here is the one onActivityResult adds when a REQUEST_CAMERA result
        // comes back OK.
        selectImageController.setSelectImageListener(new SelectIamgeController.SelectImageListener() {
            @Override
            public void onCameraPath(String picPath) {
                cameraPath = picPath;
            }
        });
        // Four images per row.
        imageList.setLayoutManager(new GridLayoutManager(this, 4));
        imageList.setAdapter(imageAdapter);

        // Only an OK result with a non-null patient replaces the current one. Cancel and user
        // results leave it as is.
        patientResultDispatcher.setReceiver(new IActivityResultReceiver<Patient, Void, Void>() {
            @Override
            public void onResultOk(Patient result) {
                if (result != null) {
                    setPatient(result);
                }
            }

            @Override
            public void onResultCanceled(Void result) {
            }

            @Override
            public void onResultUser(Void result) {
            }
        });
        // loadData runs last, after the views it writes to (patientText, imageHintText) have been
        // found.
        loadData();
    }

    /**
     * 默认患者和团队的咨询说明
     */
    private void loadData() {
        // The loading view is hidden in both onCompleted and onError, so the request clears it
        // whether it succeeds or fails.
        showLoadingView();
        String userId = UserManager.getInstance().getUser().getUserid();
        // A null entity changes nothing. A null patient entity clears the stored patient but
        // leaves the label text (see setPatient). The image hint changes only when team info is
        // present.
        addSubscription(TeamDao.loadData(this, rid, userId, type).subscribe(new ResonseObserver<TeamTotalEntity>() {
            @Override
            public void onNext(TeamTotalEntity teamTotalEntity) {
                if (teamTotalEntity != null) {
                    setPatient(teamTotalEntity.getPatientEntity());
                    if (teamTotalEntity.getTeamInfoListEntity() != null) {
                        imageHintText.setText(teamTotalEntity.getTeamInfoListEntity().getImgremake());
                    }
                }
            }

            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }
        }));
    }

    /**
     * Stores the patient even when it is null, and commit() then asks for one. The label is
     * rewritten only for a non-null patient: name, sex and age joined by two tabs, with 岁 appended
     * to the age.
     */
    private void setPatient(Patient patient) {
        this.patient = patient;
        if (patient != null) {
            patientText.setText(patient.getName() + "\t\t" + patient.getSex() + "\t\t" + patient.getAge() + "岁");
        }
    }

    @Override
    public void onClick(View v) {
        // The patient row opens the patient list in selection mode under REQUEST_PATIENT. The
        // answer arrives through patientResultDispatcher.
        switch (v.getId()) {
            case R.id.team_consult_patient:
                startActivityForResult(PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(),
                        PatientListActivity.Type.SELECTION), REQUEST_PATIENT);
                break;
            case R.id.team_consult_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Checks run patient first, then the trimmed description. A description made only of
        // spaces is rejected like an empty one.
        String text = descEdit.getText().toString().trim();
        if (patient == null) {
            showToast("请选择患者", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            showToast("请描述病情", Toast.LENGTH_SHORT);
            return;
        }
        // table stays null without a service. With a service it holds a single question, 咨询内容,
        // whose only answer is the service text.
        List<TableBean> table = null;
        if (!TextUtils.isEmpty(service)) {
            TableBean bean = new TableBean();
            bean.setQuestion("咨询内容");
            bean.setAnswer(Collections.singletonList(service));
            table = Collections.singletonList(bean);
        }
        // The button stays disabled until onCompleted or onError, so repeated taps during the
        // request cannot send a second order.
        commitButton.setEnabled(false);
        showLoadingView();
        // The image paths are copied into a new list, so later changes in imageAdapter do not
        // alter what this request sends.
        addSubscription(TeamDao.commit(this, rid, patient.getRid(), text,
                new ArrayList<>(imageAdapter.getImagePaths()), table)
                .subscribe(new ResonseObserver<ResultResponse<TeamOrderResultEntity>>() {
                    @Override
                    public void onNext(ResultResponse<TeamOrderResultEntity> response) {
                        // Success needs both a result object and a non-empty order rid. Anything
                        // else shows the server message, or 提交失败 when that message is empty.
                        if (response.t != null && !TextUtils.isEmpty(response.t.getRid())) {
                            // 团队咨询下单后关注列表需要刷新
                            PrefUtils.putString(getBaseContext(), "com.peldenia.pt.ui.doctor.isAttention", "arg_change");
                            // The payment screen receives the new order rid and the order type
                            // teamservice. This screen then finishes, so Back does not return to a
                            // submitted form.
                            Intent intent = new Intent(TeamConsultationActivity.this, OrderPaymentActivity.class);
                            intent.putExtra("rid", response.t.getRid());
                            intent.putExtra("orderType", "teamservice");
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(TextUtils.isEmpty(response.msg) ? "提交失败" : response.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        hideLoadingView();
                        commitButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        commitButton.setEnabled(true);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatcher was built with REQUEST_PATIENT and sees every result. The camera and
        // gallery branches below act only on RESULT_OK.
        patientResultDispatcher.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A camera result adds the single file remembered from onCameraPath. A gallery result
            // adds the path list from its extra, and a result without data adds nothing.
            if (requestCode == REQUEST_CAMERA && cameraPath != null) {
                imageAdapter.addImages(cameraPath);
            } else if (requestCode == REQUEST_GALLERY && data != null) {
                imageAdapter.addImages(data.getStringArrayListExtra("extra_string_array_list"));
            }
        }
    }
}
