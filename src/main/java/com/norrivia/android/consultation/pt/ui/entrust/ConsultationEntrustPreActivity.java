/*
 * Shows a read-only preview of one consultation entrust, identified by a service-detail id that
 * comes either from an intent extra or from the query of a VIEW link. onCreate reads the id, then
 * builds the bar and views, then starts the fetch. The fetched entity is kept in statusEntity, and
 * clicks on the rows do nothing until it has arrived. The patient and description rows open
 * screens for a result, and a RESULT_OK from either one fetches the data again. The empty layout
 * is set to one state before each request and to another when the request completes or fails, and
 * tapping it retries.
 */
package com.norrivia.android.consultation.pt.ui.entrust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.ServiceDao;
import com.norrivia.android.consultation.pt.entities.Doctor;
import com.norrivia.android.consultation.pt.entities.EntruststatusEntity;
import com.norrivia.android.consultation.pt.ui.patient.ContentActivity;
import com.norrivia.android.consultation.pt.ui.patient.PatientHistoryActivity;
import com.norrivia.android.consultation.pt.ui.patient.PatientModifyActivity;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.entities.Complaint;
import com.norrivia.view.widget.AsyncImageView;

import java.util.ArrayList;

/**
 * 会诊信息预览
 */
public class ConsultationEntrustPreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the intent-extra key and also as the query-parameter name read from a VIEW link, so
     * both launch paths must use this exact spelling.
     */
    public static final String SERVICE_DETAIL_ID = "servicedetailid";
    /**
     * The empty default is overwritten in initData, and getStringExtra returns null when the extra
     * is absent, so loadData can receive null.
     */
    private String servicedetailid = "";
    /**
     * Last entity delivered by loadData. It is null until the first response, and onClick uses
     * that to ignore taps before the data is shown.
     */
    private EntruststatusEntity statusEntity;

    /**
     * Puts the id under SERVICE_DETAIL_ID, the same key initData reads back.
     */
    public static void startActivityByParams(Context context, String servicedetailid) {
        Intent intent = new Intent(context, ConsultationEntrustPreActivity.class);
        intent.putExtra(SERVICE_DETAIL_ID, servicedetailid);
        context.startActivity(intent);
    }

    private EmptyLayout emptyLayout;
    private AsyncImageView doctorAvatarAsyncImageView;
    private TextView doctorNameTextView;
    private TextView doctorDegreeTextView;
    private TextView doctorDescTextView;
    private TextView doctorHospitalTextView;
    private TextView mTvConsultationPatient;
    private TextView mTvConsultationDescription;
    private TextView mTvConsultationServiceStatus;
    private TextView mTvConsultationServiceStatusDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_entrust_pre);
        initData();
        initBar();
        initView();
    }

    /**
     * The extra is read first and a VIEW link's query parameter then replaces it, so a deep link
     * takes precedence over any extra.
     */
    private void initData() {
        if (getIntent() != null) {
            servicedetailid = getIntent().getStringExtra(SERVICE_DETAIL_ID);
        }
        if (getIntent().getAction() != null &&
                getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            // For example, a link ending in ?servicedetailid=42 sets the id to "42", and a link
            // without that parameter sets it to null.
            servicedetailid = getIntent().getData().getQueryParameter(SERVICE_DETAIL_ID);
        }
    }

    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("会诊信息");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

    }

    /**
     * Must run after setContentView and initData, because it ends by calling loadData, which needs
     * both the bound views and the id.
     */
    private void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        doctorAvatarAsyncImageView = (AsyncImageView) findViewById(R.id.image_icon);
        doctorNameTextView = (TextView) findViewById(R.id.text_name);
        doctorDegreeTextView = (TextView) findViewById(R.id.text_degree);
        doctorDescTextView = (TextView) findViewById(R.id.text_description);
        doctorHospitalTextView = (TextView) findViewById(R.id.text_hospital);

        mTvConsultationPatient = (TextView) findViewById(R.id.tv_consultation_patient);
        mTvConsultationDescription = (TextView) findViewById(R.id.tv_consultation_description);
        mTvConsultationServiceStatus = (TextView) findViewById(R.id.tv_consultation_service_status);
        mTvConsultationServiceStatusDesc = (TextView) findViewById(R.id.tv_consultation_service_status_desc);

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retrying puts the layout back into the state used before the first load, then
                // repeats the same request for the same id.
                emptyLayout.setType(2);
                loadData();
            }
        });
        findViewById(R.id.ll_consultation_patient).setOnClickListener(this);
        findViewById(R.id.ll_consultation_description).setOnClickListener(this);
        findViewById(R.id.ll_consultation_history).setOnClickListener(this);
        findViewById(R.id.layout_doctor_info).setOnClickListener(this);

        emptyLayout.setType(2);
        loadData();
    }


    /**
     * Called on first display, on retry and after a successful edit. Each call adds another
     * subscription, onNext fills the views, and onCompleted and onError set the final layout
     * state.
     */
    private void loadData() {
        addSubscription(ServiceDao.pentruststatus(servicedetailid).subscribe(new ResonseObserver<EntruststatusEntity>() {

            @Override
            public void onCompleted() {
                emptyLayout.setType(4);
            }

            @Override
            public void onNext(EntruststatusEntity entity) {
                // Stored before any view is filled so the click handlers see the newest patient
                // and complaint, even when some parts of the entity are null.
                statusEntity = entity;

                // Patient, complaint and doctor are each null-checked, so a missing part leaves
                // that view's previous text unchanged on a reload.
                if (entity.getPatient() != null) {
                    mTvConsultationPatient.setText(entity.getPatient().getName());
                }

                if (entity.getComplaint() != null) {
                    mTvConsultationDescription.setText(entity.getComplaint().getChiefcomplaint());
                }

                Doctor doctor = entity.getDoctor();
                if (doctor != null) {
                    doctorAvatarAsyncImageView.loadImageFromURL(doctor.getHeadphoto());
                    doctorNameTextView.setText(doctor.getDoctorname());
                    doctorDegreeTextView.setText(doctor.getTitlename());
                    doctorHospitalTextView.setText(doctor.getHospname());
                    doctorDescTextView.setText(doctor.getSubdeptname());
                }
                mTvConsultationServiceStatusDesc.setText(entity.getStatusdesc());
                // The status text gets the same orange colour whatever status name the server
                // returns.
                mTvConsultationServiceStatus.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_status_orange, getTheme()));
                mTvConsultationServiceStatus.setText(entity.getStatusname());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error state is what the empty layout's click listener reacts to, so the user
                // can retry from here.
                emptyLayout.setType(1);
            }
        }));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (statusEntity != null) {
            if (view.getId() == R.id.ll_consultation_patient) {
                Intent intent = new Intent(view.getContext(), PatientModifyActivity.class)
                        .putExtra("patient", statusEntity.getPatient());
                // Request code 2 is one of the two codes onActivityResult treats as a reason to
                // reload.
                startActivityForResult(intent, 2);
            } else if (view.getId() == R.id.ll_consultation_description) {
                Intent intent = new Intent(view.getContext(), ContentActivity.class);
                Complaint complaint = statusEntity.getComplaint();
                if (complaint != null) {
                    String txt = complaint.getChiefcomplaint();
                    if (!TextUtils.isEmpty(txt)) {
                        intent.putExtra("content", txt);
                    }
                    ArrayList<String> imageUrls = complaint.getUrls();
                    if (imageUrls != null && imageUrls.size() > 0) {
                        intent.putStringArrayListExtra("pictures", imageUrls);
                    }
                    // networkCount is 0 when the URL list is null and otherwise its size. With 3
                    // URLs, "pictures" carries 3 entries and networkCount is 3. An empty list
                    // sends no "pictures" extra but still sends a count of 0.
                    intent.putExtra("networkCount", imageUrls == null ? 0 : imageUrls.size());
                }
                // The service id, and the patient rid when a patient exists, are sent even when
                // the complaint is missing.
                intent.putExtra("serviceDetailId", servicedetailid);
                if (statusEntity.getPatient() != null) {
                    intent.putExtra("patientId", statusEntity.getPatient().getRid());
                }
                startActivityForResult(intent, 1);

            } else if (view.getId() == R.id.ll_consultation_history) {
                startActivity(new Intent(view.getContext(), PatientHistoryActivity.class)
                        .putExtra("patient", statusEntity.getPatient())
                        .putExtra("hide_patient_line", true));
            } else if (view.getId() == R.id.layout_doctor_info) {
                // The doctor's id becomes the id query parameter of a custom-scheme VIEW link,
                // which the system resolves to whichever activity handles that link.
                String doctorId = statusEntity.getDoctor() == null ? null : statusEntity.getDoctor().getDoctorid();
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("norrivia://clinic?id=" + doctorId)));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the description (1) and patient (2) screens are started for a result. History and
        // doctor screens use plain startActivity, so they never trigger a reload here.
        if ((requestCode == 1
                || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
