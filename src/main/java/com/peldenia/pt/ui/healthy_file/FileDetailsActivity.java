/*
 * Shows one patient's file: header fields from a Patient passed in the fileDetail extra, a list of
 * medical records, and four history sections. onCreate reads the patient, fills the header through
 * initDetail, then mPresenter asks the presenter for records, history and a fresh patient. Results
 * come back through onMedicalRecords, onMedicalHistory and onPatientData. Tapping the completion
 * text, the add button or a record opens an editing screen for a result, and any return reloads
 * all three. mPatient and mPatientHealthInfo are the shared state those launches send onward.
 */
package com.peldenia.pt.ui.healthy_file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrivia.android.consultation.pt.ui.patient.PatientHistoryModifyActivity;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.PatientHistory;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.peldenia.pt.R;
import com.peldenia.pt.adapter.FileDetailsAdapter;
import com.peldenia.pt.base.BaseMVPActivity;
import com.peldenia.pt.presenter.FileDetailsPresenter;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.pt.util.ACache;
import com.peldenia.pt.view.FileDetailsView;

import java.util.ArrayList;
import java.util.List;

public class FileDetailsActivity extends BaseMVPActivity<FileDetailsPresenter> implements FileDetailsView {

    @BindView(R.id.file_details_back)
    ImageView fileDetailsBack;
    @BindView(R.id.file_details_more)
    ImageView fileDetailsMore;
    @BindView(R.id.file_details_name)
    TextView fileDetailsName;
    @BindView(R.id.file_details_sex)
    TextView fileDetailsSex;
    @BindView(R.id.file_details_age)
    TextView fileDetailsAge;
    @BindView(R.id.file_details_success)
    TextView fileDetailsSuccess;
    @BindView(R.id.file_details_one)
    TextView fileDetailsOne;
    @BindView(R.id.file_details_two)
    TextView fileDetailsTwo;
    @BindView(R.id.file_details_three)
    TextView fileDetailsThree;
    @BindView(R.id.file_details_four)
    TextView fileDetailsFour;
    @BindView(R.id.file_details_add)
    TextView fileDetailsAdd;
    @BindView(R.id.file_details_recycler)
    RecyclerView fileDetailsRecycler;
    @BindView(R.id.file_details_non)
    RelativeLayout fileDetailsNon;
    @BindView(R.id.file_detail_ry_one)
    RelativeLayout fileDetailRyOne;
    @BindView(R.id.file_detail_ry_two)
    RelativeLayout fileDetailRyTwo;
    @BindView(R.id.file_detail_ry_three)
    RelativeLayout fileDetailRyThree;
    @BindView(R.id.file_detail_ry_four)
    RelativeLayout fileDetailRyFour;

    /**
     * Created anew on every records result, so it holds the latest list; the row click listener
     * reads its rows from this adapter's data.
     */
    private FileDetailsAdapter fileDetailsAdapter;
    /**
     * The patient that every request and launched screen uses; it is set from the intent extra and
     * replaced whenever onPatientData delivers a newer copy.
     */
    private volatile Patient mPatient;
    /**
     * Request code for the base health info screen; the other launches use 1, but onActivityResult
     * reloads for either code.
     */
    public static final int REQUEST_CODE_MODIFY = 4;
    /**
     * Starts as an empty object so the completion click has something to send before any history
     * arrives; onMedicalHistory overwrites it, even with null.
     */
    private PatientHealthInfo mPatientHealthInfo = new PatientHealthInfo();


    @Override
    protected FileDetailsPresenter createPresenter() {
        return new FileDetailsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // There is no null check here: the extra must be present, because initDetail and
        // mPresenter both dereference the patient right away.
        mPatient = getIntent().getParcelableExtra("fileDetail");
        initDetail();
        mPresenter();
    }

    /**
     * Fires the three loads that refresh the screen, keyed by the current patient and its rid; it
     * also runs again on every return from a launched screen.
     */
    private void mPresenter() {
        presenter.medicalRecords(mPatient);
        presenter.medicalHistory(mPatient.getRid());
        presenter.getPatientById(mPatient.getRid());
    }

    /**
     * Writes the header from mPatient; the age gets a years suffix and the integrity value a
     * completion prefix. Runs again after onPatientData so the header matches the latest patient.
     */
    private void initDetail() {
        fileDetailsName.setText(mPatient.getName());
        fileDetailsAge.setText(mPatient.getAge() + "岁");
        fileDetailsSex.setText(mPatient.getSex());
        fileDetailsSuccess.setText("完成度" + mPatient.getIntegrity());
    }

    /**
     * Ignores requestCode and resultCode, so even a cancelled edit triggers a full reload of
     * records, history and patient.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter();
    }

    @OnClick({R.id.file_details_back, R.id.file_details_more, R.id.file_details_success, R.id.file_details_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.file_details_back:
                finish();
                break;
            case R.id.file_details_success:
                Intent intent = new Intent(FileDetailsActivity.this, BaseHealthInfoActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("patient_detail", mPatient);
                intent.putExtra("patient_history", mPatientHealthInfo);
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
                break;
            case R.id.file_details_add:
                startActivityForResult(new Intent(this, PatientHistoryModifyActivity.class)
                        .putExtra("patient", mPatient), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Installs a new adapter over the received list and wires two listeners: a row tap opens the
     * record for editing, and the item_fd_btn child button forwards the record to the quick
     * inquiry screen.
     */
    @Override
    public void onMedicalRecords(List<PatientHistory> list) {
        // Kept as a final local so the anonymous child-click listener can capture it; that
        // listener indexes this list, while the row listener indexes the adapter's data.
        final List<PatientHistory> patientHistories = list;
        // Reads element 0 only when the record list is not empty.
        if (!list.isEmpty()) {
            Log.e("---------------", "" + list.get(0).getPictures().toString());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileDetailsRecycler.setLayoutManager(layoutManager);
        fileDetailsAdapter = new FileDetailsAdapter(R.layout.item_file_details, list);
        fileDetailsRecycler.setAdapter(fileDetailsAdapter);
        fileDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Request code 1 brings the user back through onActivityResult, which reloads the
                // list after the edit.
                startActivityForResult(new Intent(FileDetailsActivity.this, PatientHistoryModifyActivity.class)
                        .putExtra("history", (Parcelable) fileDetailsAdapter.getData().get(position))
                        .putExtra("patient", mPatient), 1);
            }
        });

        // Hand the record's content and pictures to the quick inquiry screen via the cache
        fileDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_fd_btn:
                        ACache acache = ACache.get(FileDetailsActivity.this);
                        ArrayList<String> img = new ArrayList<String>();
                        // Copies the record's pictures one by one into a new ArrayList before
                        // caching; a record with no pictures caches an empty list.
                        for (int i = 0; i < patientHistories.get(position).getPictures().size(); i++) {
                            img.add(patientHistories.get(position).getPictures().get(i));
                        }
                        // The intent below carries no extras, so the content and pictures travel
                        // only through these two cache entries, and both must be written before
                        // the activity starts.
                        acache.put("qi_content", patientHistories.get(position).getContent());
                        acache.put("qi_img", img);
                        Intent intent = new Intent(FileDetailsActivity.this, QuickInquiryActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onMedicalHistory(PatientHealthInfo patientHealthInfo) {
        // Stored before the null check, so a null result also replaces the previous info and
        // becomes what the completion click sends next.
        mPatientHealthInfo = patientHealthInfo;
        // On null, the four history rows keep whatever visibility they had; on a non-null result
        // all four are shown.
        if (patientHealthInfo != null) {
            fileDetailRyOne.setVisibility(View.VISIBLE);
            fileDetailRyTwo.setVisibility(View.VISIBLE);
            fileDetailRyThree.setVisibility(View.VISIBLE);
            fileDetailRyFour.setVisibility(View.VISIBLE);
            // Each section text is the checked items joined by ListToString, plus the free-text
            // other value when it is not null; for example, checked [a, b] with other c gives a,b,
            // followed by c, that is a,b,c.
            String strOn = ListToString(patientHealthInfo.getAllergyhistory().getChecked());
            String strtwo = ListToString(patientHealthInfo.getMedicalhistory().getChecked());
            String strthree = ListToString(patientHealthInfo.getOperationhistory().getChecked());
            String strfour = ListToString(patientHealthInfo.getFamilymedicalhistory().getChecked());

            if (patientHealthInfo.getAllergyhistory().getOther() != null) {
                fileDetailsOne.setText(strOn +
                        patientHealthInfo.getAllergyhistory().getOther());
            } else {
                fileDetailsOne.setText(strOn);
            }
            if (patientHealthInfo.getMedicalhistory().getOther() != null) {
                fileDetailsTwo.setText(strtwo +
                        patientHealthInfo.getMedicalhistory().getOther());
            } else {
                fileDetailsTwo.setText(strtwo);
            }

            if (patientHealthInfo.getOperationhistory().getOther() != null) {
                fileDetailsThree.setText(strthree +
                        patientHealthInfo.getOperationhistory().getOther());
            } else {
                fileDetailsThree.setText(strthree);
            }
            if (patientHealthInfo.getFamilymedicalhistory().getOther() != null) {
                fileDetailsFour.setText(strfour +
                        patientHealthInfo.getFamilymedicalhistory().getOther());
            } else {
                fileDetailsFour.setText(strfour);
            }
        }
    }

    /**
     * 获取最新的患者数据。（健康信息）
     *
     * @param patient
     */
    @Override
    public void onPatientData(Patient patient) {
        // Replacing the patient here also changes what later reloads and launched screens receive.
        mPatient = patient;
        initDetail();
    }


    /**
     * Joins elements with a comma after each one, flattens nested lists recursively and skips
     * nulls. For [a, null, [b, c]] it returns a,b,c,, because the nested call ends with a comma
     * and the outer loop adds another. A null or empty list yields an empty string.
     */
    public static String ListToString(List<?> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i) != "") {
                    if (list.get(i) instanceof List) {
                        sb.append(ListToString((List<?>) list.get(i)));
                        sb.append(",");
                    } else {
                        sb.append(list.get(i));
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }
}
