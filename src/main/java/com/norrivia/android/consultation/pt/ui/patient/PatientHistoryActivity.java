/*
 * Shows one patient's header details and list of visit records, and lets the user add, edit or
 * delete records and open the patient's profile screens. onCreate checks the "patient" extra,
 * builds the header and list, and calls loadPatientData, which fetches the patient by rid,
 * replaces mPatient, then fetches the record list into mObserver. mObserver fills the header and
 * adapter. Delete, refresh, retry and each successful child-screen result reload the same way. The
 * "consultation_type" extra picks a PatientHistoryList that supplies the layout and any extra
 * button wiring.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.PayDao;
import com.norrivia.android.consultation.pt.entities.Order;
import com.norrivia.android.consultation.pt.widget.AuthTextView;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.api.PatientDao;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.PatientHistory;
import com.norrivia.consulation.ui.patient.PatientBasicInfoActivity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class PatientHistoryActivity extends BaseActivity {

    public static final int REQUEST_CODE_ADD = 1;
    private static final int REQUEST_CODE_EDIT = 3;
    private static final int REQUEST_CODE_SHOW = 2;
    private static final String TAG = PatientHistoryActivity.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mPatientName;
    private TextView mPatientSex;
    private TextView mPatientAge;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private TextView mPatientInfoLevel;
    private AuthTextView authTextView;
    /**
     * Set once the profile screen returns RESULT_OK, and reported back to the caller by
     * onBackPressed.
     */
    private boolean isEditPatientInfo = false;

    /**
     * Replaced from inside the Rx chain in loadPatientData and read from UI callbacks and click
     * handlers, so each read sees the latest fetched patient.
     */
    private volatile Patient mPatient;

    /**
     * Receives the record list fetched for mPatient; it runs only after the concatMap step has
     * already stored the new patient.
     */
    private Observer<List<PatientHistory>> mObserver = new ResonseObserver<List<PatientHistory>>() {
        @Override
        public void onError(Throwable e) {
            // Sets the full-screen layout to type 1, which the empty-layout click listener turns
            // into a retry, and stops the pull-to-refresh spinner.
            super.onError(e);
            mEmptyLayout.setType(1);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onCompleted() {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onNext(List<PatientHistory> patientHistories) {
            // Guard runs before any view is touched; with RxJava's subscribe the thrown exception
            // is delivered to onError above, so the error layout shows instead of a partial
            // header.
            if (TextUtils.isEmpty(mPatient.getRid()))
                throw new IllegalArgumentException("不存在此患者");
            updateHeadData();
            updateSelfInfo(mPatient);
            // Replaces the whole list rather than appending, so a reload after add or delete never
            // duplicates rows.
            mAdapter.setNewData(patientHistories);
            mEmptyLayout.dismiss();
        }
    };

    private PatientHistoryAdapter mAdapter = new PatientHistoryAdapter();

    private RecyclerView.OnItemTouchListener mItemListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Editing reuses REQUEST_CODE_ADD, so a RESULT_OK from the edit screen triggers the
            // same reload and spinner as adding.
            startActivityForResult(new Intent(PatientHistoryActivity.this, PatientHistoryModifyActivity.class)
                    .putExtra("history", mAdapter.getData().get(position))
                    .putExtra("patient", mPatient)
                    , REQUEST_CODE_ADD);
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            super.onItemLongClick(adapter, view, position);
            new AlertDialog.Builder(PatientHistoryActivity.this)
                    .setMessage("删除就诊记录：确定删除此就诊记录？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Deletes by the record id at the position captured when the
                            // long-press happened; on success the observer below reloads both
                            // patient and list.
                            PatientDao.medicalrecorddelete(mAdapter.getData().get(position).getId())
                                    .subscribe(delMedicalRecordObserver);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }

        private Observer<Object> delMedicalRecordObserver = new ResonseObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object o) {
                // Full reload rather than removing the row locally, so the header and list reflect
                // the server state.
                loadPatientData();
            }
        };
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private View.OnClickListener mAddHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(
                    new Intent(PatientHistoryActivity.this, PatientHistoryModifyActivity.class)
                            .putExtra("patient", mPatient)
                    , REQUEST_CODE_ADD);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadPatientData();
        }
    };

    /**
     * Skipped when mPatient is null; a RESULT_OK from the profile screen marks the patient as
     * edited.
     */
    private View.OnClickListener mPatientClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPatient != null) {
                startActivityForResult(new Intent(v.getContext(), PatientModifyActivity.class)
                        .putExtra("patient", mPatient), REQUEST_CODE_SHOW);
            }
        }
    };

    private View.OnClickListener mPatientHealthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), PatientBasicInfoActivity.class);
            intent.putExtra("patient", mPatient);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        }
    };

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadPatientData();
        }
    };

    /**
     * Only a patient whose isself value is exactly "1" is pushed to the sync service; the intent
     * is limited to this app's package and carries command 9 plus the refreshed patient.
     */
    private void updateSelfInfo(Patient patient) {
        if (patient != null && "1".equals(patient.getIsself())) {
            String action = "com.norrivia.pt.SyncService";
            Intent intent = new Intent(action);
            intent.setPackage(getPackageName());
            intent.putExtra("CMD", 9);
            intent.putExtra("data", patient);
            startService(intent);
        }
    }

    /**
     * Two requests run in sequence: the patient is re-fetched by the current rid, and its returned
     * rid is then used for the record list. A failure in either request reaches mObserver.onError.
     */
    private void loadPatientData() {
        addSubscription(PatientDao.getpatientbyid(mPatient.getRid())
                .concatMap(new Func1<Patient, Observable<List<PatientHistory>>>() {
                    @Override
                    public Observable<List<PatientHistory>> call(Patient patient) {
                        // Stored before the list request starts, so onNext reads the fresh name,
                        // age and rid.
                        mPatient = patient;
                        return PatientDao.medicalrecordlist(patient.getRid());
                    }
                }).subscribe(mObserver));
    }

    private void updateHeadData() {
        mPatientName.setText(mPatient.getName());
        mPatientSex.setText(mPatient.getSex());
        // Empty fields show as blank text. For example, age "35" shows "35岁", and integrity "80"
        // shows "完成度80" followed by two spaces.
        mPatientAge.setText(TextUtils.isEmpty(mPatient.getAge())
                ? "" : String.format("%s岁", mPatient.getAge()));
        mPatientInfoLevel.setText(TextUtils.isEmpty(mPatient.getIntegrity())
                ? "" : String.format("完成度%s  ", mPatient.getIntegrity()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a patient that has a rid, no request can be made, so the screen closes before
        // any layout is set.
        mPatient = getIntent().getParcelableExtra("patient");
        if (mPatient == null || TextUtils.isEmpty(mPatient.getRid())) {
            Log.e(TAG, "onCreate: patient is null");
            finish();
            return;
        }

        // Picked before setContentView because it supplies the layout resource to inflate.
        PatientHistoryList patientHistoryList = getPatientHistoryList();

        setContentView(patientHistoryList.getLayoutRes());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        View headerView = getLayoutInflater().inflate(R.layout.layout_patient_history_head, mRecyclerView, false);

        mPatientName = (TextView) headerView.findViewById(R.id.text_patient_name);
        mPatientSex = (TextView) headerView.findViewById(R.id.text_patient_sex);
        mPatientAge = (TextView) headerView.findViewById(R.id.text_patient_age);
        authTextView = (AuthTextView) headerView.findViewById(R.id.text_patient_auth);
        mPatientInfoLevel = (TextView) headerView.findViewById(R.id.button_next);

        headerView.findViewById(R.id.patient_item).setOnClickListener(mPatientClickListener);
        headerView.findViewById(R.id.patient_health_item).setOnClickListener(mPatientHealthClickListener);
        headerView.findViewById(R.id.add_patient_history).setOnClickListener(mAddHistoryListener);

        mAdapter.addHeaderView(headerView);
        // This empty view comes with the header layout and leaves it to become the list's empty
        // view, unlike mEmptyLayout below, which covers the whole screen for load errors.
        View itemEmptyView = headerView.findViewById(R.id.empty_layout);
        ((ViewGroup) itemEmptyView.getParent()).removeView(itemEmptyView);
        // The adapter only stores this view and toggles its visibility from the item count.
        mAdapter.setEmptyView(itemEmptyView);

        // Runs after setContentView and after the header views are bound.
        patientHistoryList.onContentView(this);

        Bar bar = new Bar(this);
        bar.setNavigationOnClickListener(mBackListener);

        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(mItemListener);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);

        // "hide_patient_line" hides the patient row and both dividers and switches the title;
        // otherwise the full profile title is used.
        if (getIntent().getBooleanExtra("hide_patient_line", false)) {
            headerView.findViewById(R.id.patient_item).setVisibility(View.GONE);
            headerView.findViewById(R.id.patient_divider_line).setVisibility(View.GONE);
            headerView.findViewById(R.id.patient_divider).setVisibility(View.GONE);
            bar.setTitle("就诊史");
        } else bar.setTitle("档案详情");
        // First load; the later reload paths all call this same method.
        loadPatientData();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PatientInfoChange", isEditPatientInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @NonNull
    private PatientHistoryList getPatientHistoryList() {
        // Only type 1 selects the consign-doctor variant; a missing extra defaults to 0 and gets
        // the plain list.
        int consultationType = getIntent().getIntExtra("consultation_type", 0);
        return consultationType == 1 ? new ConsignDoctorPatientHistoryList() : new PatientHistoryList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored. Add/edit and health-info results show the
        // spinner while reloading; a profile result also sets the edited flag.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD) {
            loadPatientData();
            mSwipeRefreshLayout.setRefreshing(true);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SHOW) {
            isEditPatientInfo = true;
            loadPatientData();
        } else if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            mSwipeRefreshLayout.setRefreshing(true);
            loadPatientData();
        }
    }

    /**
     * Default variant: the standard layout and no extra wiring after the content view is set.
     */
    private static class PatientHistoryList {

        @LayoutRes
        protected int getLayoutRes() {
            return R.layout.activity_patient_history;
        }

        protected void onContentView(Activity context) {

        }
    }

    /**
     * Uses the consign-doctor layout and wires R.id.button_next to place an entrust order.
     */
    private static class ConsignDoctorPatientHistoryList extends PatientHistoryList {

        @Override
        protected int getLayoutRes() {
            return R.layout.activity_patient_history_consign_doctor;
        }

        @Override
        protected void onContentView(final Activity context) {
            context.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Observer<Order> observer = new ResonseObserver<Order>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Order o) {

                        }
                    };
                    // Patient and doctor id come from the launching intent, not from mPatient, so
                    // the order always uses the rid the screen was opened with.
                    Patient patient = context.getIntent().getParcelableExtra("patient");
                    String doctorid = context.getIntent().getStringExtra("doctorid");
                    // The Order result isn't read; onNext and onCompleted do nothing here.
                    PayDao.porderconsultationentrust(patient.getRid(), doctorid).subscribe(observer);
                }
            });
        }
    }
}
