/*
 * Booking screen where the user picks a patient, writes a description with pictures, places an
 * order and moves on to payment. PredestineConsultationFactory decides which consultation kind is
 * booked. The resulting PredestineConsultation supplies the texts, holds the patient and performs
 * the submit. Patient and description come back from two child screens through onActivityResult,
 * told apart by the two request codes. A successful order opens a payment link and closes this
 * screen.
 */
package com.norrivia.android.consultation.pt.ui.consultation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.entities.Order;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.consulation.entities.Patient;

import java.util.ArrayList;

/**
 * 会诊预约：选就诊人、填病情描述后下单，再去支付
 */
public class PredestineConsultationActivity extends BaseActivity {

    /**
     * The two request codes must differ so that onActivityResult can tell the patient picker's
     * result from the description page's.
     */
    private static final int REQUEST_PATIENT = 1;

    private static final int REQUEST_CONTENT = 2;

    private PredestineConsultation mConsultation;

    private TextView mPatientTextView;

    private TextView mContentTextView;

    private String mContent;

    /**
     * Never null: it starts empty, and a missing extra is replaced by an empty list.
     */
    private ArrayList<String> mPictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConsultation = PredestineConsultationFactory.createPredestineConsultation(this);
        if (mConsultation == null) {
            // When the factory returns null, the screen closes before setContentView, so no view
            // code runs.
            finish();
            return;
        }
        setContentView(R.layout.activity_predestine_consultation);
        Bar bar = new Bar(this);
        bar.setTitle(mConsultation.getTitle());
        ((TextView) findViewById(R.id.text_name)).setText(mConsultation.getPredestineName());
        ((TextView) findViewById(R.id.text_consultation_price)).setText(mConsultation.getPrice());
        ((TextView) findViewById(R.id.text_description)).setText(mConsultation.getReadMeText());
        mPatientTextView = (TextView) findViewById(R.id.text_patient_name);
        mContentTextView = (TextView) findViewById(R.id.text_patient_content);
        // 医生页(DoctorActivity)选好的就诊人随 Intent 带来
        Patient patient = PatientListActivity.RESULT_PARSER.onParseResultOk(getIntent());
        mConsultation.setPatient(patient);
        // The patient can be null here, for example when none came with the Intent; the name then
        // stays blank until one is picked.
        mPatientTextView.setText(patient == null ? "" : patient.getName());
        findViewById(R.id.line_patient).setOnClickListener(mPatientListener);
        findViewById(R.id.line_patient_content).setOnClickListener(mContentListener);
        findViewById(R.id.button_action).setOnClickListener(mSubmitListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the current patient and description
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PATIENT) {
            Patient patient = PatientListActivity.RESULT_PARSER.onParseResultOk(data);
            mConsultation.setPatient(patient);
            mPatientTextView.setText(patient == null ? "" : patient.getName());
        } else if (requestCode == REQUEST_CONTENT) {
            // mContent stays null if the description page never returns a result, and submit then
            // receives null content.
            mContent = data.getStringExtra("content");
            ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
            mPictures = pictures == null ? new ArrayList<String>() : pictures;
            mContentTextView.setText(mContent);
        }
    }

    /**
     * These listeners are instance field initializers, so they exist before onCreate runs even
     * though they are declared below it.
     */
    private final View.OnClickListener mPatientListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(),
                    PatientListActivity.Type.SELECTION), REQUEST_PATIENT);
        }
    };

    private final View.OnClickListener mContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mConsultation.navigateToContent(REQUEST_CONTENT, mContent, mPictures);
        }
    };

    private final View.OnClickListener mSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Patient patient = mConsultation.getPatient();
            // An order needs a patient with a non-empty rid; a patient without one is treated the
            // same as no patient.
            if (patient == null || TextUtils.isEmpty(patient.getRid())) {
                VdsAgent.showToast(Toast.makeText(v.getContext(), "请先选择就诊人", Toast.LENGTH_SHORT));
                return;
            }
            addSubscription(mConsultation.submit(mOrderObserver, mContent, mPictures));
        }
    };

    private final ResonseObserver<Order> mOrderObserver = new ResonseObserver<Order>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Order order) {
            // 下单后去支付页
            String url = String.format("norrivia://orderpayment?rid=%s&service_catalog=%s",
                    order.getRid(), mConsultation.getServiceCatalog());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
        }
    };
}
