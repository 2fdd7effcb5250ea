/*
 * Shows one doctor's service details and lets the user pick a patient to book an entrusted
 * consultation with that doctor. onCreate binds the views, labels the repeated rows and calls
 * loadData. loadData fetches the detail for the intent's "doctorid" through DoctorDao. A fresh
 * subscriber moves the empty layout through loading, error and dismissed states while mObserver
 * fills the views. The action button opens the patient list in selection mode. When that returns
 * OK, onActivityResult builds an OrderDoctorEntity and opens PredestineConsultationActivity with
 * the extras its factory reads.
 */
package com.norrivia.android.consultation.pt.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.DoctorDao;
import com.norrivia.android.consultation.pt.entities.OrderDoctorEntity;
import com.norrivia.android.consultation.pt.ui.consultation.PredestineConsultationActivity;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.api.ObserverSubscriber;

import rx.Observer;

@Deprecated
public class DoctorActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the return from the patient list.
     */
    private static final int REQUEST_PATIENT = 1;
    private SimpleDraweeView mDoctorAvatarDraweeView;
    private TextView mNameTextView;
    private TextView mDegreeTextView;
    private TextView mHospitalTextView;
    private TextView mDepartmentTextView;
    private TextView mConsignCountTextView;
    private TextView mScoreTextView;
    private TextView mPriceTextView;
    private TextView mDiseasesTextView;
    private TextView mDescriptionTextView;
    private Button mActionButton;
    private EmptyLayout mEmptyLayout;
    private View mDoctorContent;

    private View.OnClickListener mActionListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // All extras of this activity's own intent, including doctorid, are copied after
            // consultation_type is set, so an incoming consultation_type extra would replace the
            // 1.
            startActivityForResult(PatientListActivity.INTENT_PROVIDER.provideIntent(view.getContext(), PatientListActivity.Type.SELECTION)
                    .putExtra("consultation_type", 1)
            .putExtras(getIntent()), REQUEST_PATIENT);
        }
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            finish();
        }
    };

    /**
     * mObserver is shared by every subscriber that newSubscriber creates. Its onCompleted stays
     * empty because the wrapping subscriber dismisses the empty layout itself.
     */
    private Observer<ServiceDetail> mObserver = new ResonseObserver<ServiceDetail>(){
        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(ServiceDetail serviceDetail) {
            FrescoImageLoader.displayImagePublic(mDoctorAvatarDraweeView, serviceDetail.getHeadphoto());
            mNameTextView.setText(serviceDetail.getDoctorname());
            mDegreeTextView.setText(serviceDetail.getTitlename());
            mHospitalTextView.setText(serviceDetail.getHospname());
            mDepartmentTextView.setText(serviceDetail.getDeptname());
            mConsignCountTextView.setText(serviceDetail.getUsagecount());
            mScoreTextView.setText(serviceDetail.getScore());
            mPriceTextView.setText(serviceDetail.getPrice());
            mDescriptionTextView.setText(serviceDetail.getDesc());
            mDiseasesTextView.setText(serviceDetail.getDiseases());
            // The price fills the consign_action_format placeholder, replacing the unformatted
            // label set in onCreate.
            mActionButton.setText(getString(R.string.consign_action_format, serviceDetail.getPrice()));
            // The detail content is made visible only here, after a successful response.
            mDoctorContent.setVisibility(View.VISIBLE);
        }
    };

    /**
     * A new subscriber instance is created for every loadData call, including retries from the
     * empty layout.
     */
    private ObserverSubscriber<ServiceDetail> mSubscriber;

    /**
     * Each wrapper forwards data to mObserver and adds the empty-layout transitions. The super
     * calls come first, so ObserverSubscriber's own handling runs before the layout changes.
     */
    private ObserverSubscriber<ServiceDetail> newSubscriber() {
        return new ObserverSubscriber<ServiceDetail>(mObserver) {
        @Override
        public void onStart() {
            super.onStart();
            // loading state
            mEmptyLayout.setType(2);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // error state
            mEmptyLayout.setType(1);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            mEmptyLayout.dismiss();
        }
        };
    }

    /**
     * Tapping the empty layout, for example after an error, reruns loadData as a retry.
     */
    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        Bar bar = new Bar(this);
        bar.setTitle("医生详情");
        bar.setNavigationOnClickListener(mBackListener);

        mDoctorContent = findViewById(R.id.doctor_content);
        mEmptyLayout =(EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);
        mDoctorAvatarDraweeView = (SimpleDraweeView)findViewById(R.id.image_icon);
        mNameTextView = (TextView)findViewById(R.id.text_name);
        mDegreeTextView = (TextView)findViewById(R.id.text_degree);
        mHospitalTextView = (TextView)findViewById(R.id.text_hospital);
        mDepartmentTextView = (TextView)findViewById(R.id.text_department);
        mConsignCountTextView = (TextView)findViewById(R.id.text_consultation_count);
        mScoreTextView = (TextView)findViewById(R.id.text_user_comment_score);
        mPriceTextView = (TextView)findViewById(R.id.text_consultation_price);
        mActionButton = (Button)findViewById(R.id.button_action) ;
        mActionButton.setText(R.string.consign_action_format);
        mActionButton.setOnClickListener(mActionListener);

        // The three generic caption views get their labels here; the values beside them are filled
        // by onNext.
        TextView mCountTextView = (TextView) findViewById(R.id.text_name_1);
        mCountTextView.setText(R.string.consign_count);
        TextView mCommentScoreTextView = (TextView) findViewById(R.id.text_name_2);
        mCommentScoreTextView.setText(R.string.patient_comment_score);
        TextView mConsignPriceTextView = (TextView) findViewById(R.id.text_name_3);
        mConsignPriceTextView.setText(R.string.consign_price);

        // item_2 and item_3 are rows that share the text_title and text_content ids, so each
        // lookup runs inside its own row view to reach the right TextView.
        View disease =findViewById(R.id.item_2);
        TextView diseaseTitleTextView = (TextView) disease.findViewById(R.id.text_title);
        diseaseTitleTextView.setText(R.string.be_good_at);
        mDiseasesTextView = (TextView)disease.findViewById(R.id.text_content);

        View description =findViewById(R.id.item_3);
        TextView descriptionTitleTextView = (TextView) description.findViewById(R.id.text_title);
        descriptionTitleTextView.setText(R.string.introduction);
        mDescriptionTextView = (TextView)description.findViewById(R.id.text_content);
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, leaves this screen unchanged.
        if (requestCode == REQUEST_PATIENT && resultCode == RESULT_OK) {
            // The picked patient goes on to the booking with this doctor, as ClinicActivity.gotoEntrustPage books.
            OrderDoctorEntity doctor = new OrderDoctorEntity();
            // Price and name are read back from the text views, so they hold whatever onNext last
            // displayed rather than a stored ServiceDetail.
            doctor.setPrice(mPriceTextView.getText().toString());
            doctor.setDoctorName(mNameTextView.getText().toString());
            doctor.setDoctorId(getIntent().getStringExtra("doctorid"));
            // putExtras(data) copies the patient list's result extras first; the three extras
            // added after it override any extras with the same name.
            startActivity(new Intent(this, PredestineConsultationActivity.class).putExtras(data)
                    .putExtra("doctor", doctor)
                    .putExtra("service_catalog", "consultationentrust")
                    .putExtra("consultation_type", 1));
        }
    }

    private void loadData(){
        // The doctor id is read from the intent on every call, so a retry queries the same doctor.
        String rid = getIntent().getStringExtra("doctorid");
        mSubscriber = newSubscriber();
        addSubscription(DoctorDao.dservicedetail(rid).subscribe(mSubscriber));
    }
}
