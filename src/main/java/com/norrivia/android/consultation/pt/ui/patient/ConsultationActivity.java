/*
 * Loads a consultation record for the service_id intent extra, shows the patient's name and chief
 * complaint, and lets the user edit the complaint in ContentActivity and save it from the "更新"
 * menu. mConsultation holds the latest loaded or edited record. mNetworkCount counts the leading
 * picture entries that are already server links; the entries after them are local paths still to
 * upload. Saving uploads only that tail, rebuilds the list as old links followed by new ones,
 * posts it, reloads, and then finishes.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.app.http.RxUploadTask;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.api.ConsultationDao;
import com.norrivia.consulation.entities.Complaint;
import com.norrivia.consulation.entities.Consultation;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConsultationActivity extends BaseActivity {

    private EmptyLayout mEmptyLayout;
    private TextView mPatientNameTextView;
    private TextView mPatientContentTextView;

    /**
     * Example: with 5 picture entries and a count of 3, entries 3 and 4 are local and get
     * uploaded. Each load from the server sets this to the full list size, and a ContentActivity
     * result replaces it.
     */
    private int mNetworkCount;
    private Consultation mConsultation;

    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);
        Log.e("会诊页面", "会诊页面");

        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mPatientNameTextView = (TextView) findViewById(R.id.text_patient_name);
        mPatientContentTextView = (TextView) findViewById(R.id.text_patient_content);

        Bar bar = new Bar(this);
        bar.setTitle("患者资料");
        bar.setNavigationOnClickListener(mBackListener);
        bar.setMenu("更新", mUpdateListener);

        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);

        findViewById(R.id.line_patient).setOnClickListener(mPatientListener);
        findViewById(R.id.line_patient_content).setOnClickListener(mContentListener);
        findViewById(R.id.line_patient_history).setOnClickListener(mHistoryListener);

        // First load. A click on the empty layout after a failure runs loadData again.
        loadData();
    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finish();
        }
    };

    private View.OnClickListener mPatientListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ConsultationActivity.this.startActivity(new Intent(v.getContext(), PatientModifyActivity.class)
                    .putExtra("patient", mConsultation.getPatient()));
        }
    };

    private View.OnClickListener mContentListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Before the first successful load there is nothing to edit, so the click is ignored.
            if (mConsultation == null)
                return;

            Intent intent = new Intent(v.getContext(), ContentActivity.class);
            Complaint complaint = mConsultation.getComplaint();
            if (complaint != null) {
                if (!TextUtils.isEmpty(complaint.getChiefcomplaint())) {
                    intent.putExtra("content", complaint.getChiefcomplaint());
                }

                ArrayList<String> datas = complaint.getUrls();
                if (datas != null && datas.size() > 0) {
                    intent.putStringArrayListExtra("pictures", datas);
                }
                // The count is sent only when a complaint exists; otherwise ContentActivity gets
                // no networkCount extra.
                intent.putExtra("networkCount", mNetworkCount);
            }

            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(intent, 1);
        }
    };

    private View.OnClickListener mHistoryListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ConsultationActivity.this.startActivity(new Intent(v.getContext(), PatientHistoryActivity.class)
                    .putExtra("patient", mConsultation.getPatient())
                    .putExtra("hide_patient_line", true));
        }
    };

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            loadData();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from ContentActivity with RESULT_OK is used. It overwrites the held
        // record's text, pictures and count, then redraws with isInitNetwork false, so any newly
        // added local paths stay marked for upload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mConsultation.getComplaint().setChiefcomplaint(data.getStringExtra("content"));
            mConsultation.getComplaint().setUrls(data.getStringArrayListExtra("pictures"));

            mNetworkCount = data.getIntExtra("networkCount", 0);
            refreshUi(mConsultation, false);
        }
    }

    private void loadData() {
        // The subscription goes through addSubscription, and the result arrives in mObserver.
        addSubscription(ConsultationDao.dgetpatientinfo(getIntent().getStringExtra("service_id"))
                .subscribe(mObserver));
    }

    private ResonseObserver<Consultation> mObserver = new ResonseObserver<Consultation>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Type 1 is the state whose click calls loadData again.
            mEmptyLayout.setType(1);

        }

        @Override
        public void onCompleted() {
            mEmptyLayout.dismiss();
        }

        @Override
        public void onNext(Consultation consultation) {
            refreshUi(consultation, true);

        }
    };

    /**
     * Pass isInitNetwork true only for data from the server, where every picture is a link, so the
     * count equals the list size. Pass false for local edits so the count from ContentActivity is
     * kept.
     */
    private void refreshUi(Consultation consultation, boolean isInitNetwork) {
        mConsultation = consultation;
        if (isInitNetwork)
            mNetworkCount = mConsultation.getComplaint().getUrls().size();

        mPatientNameTextView.setText(consultation.getPatient().getName());
        mPatientContentTextView.setText(consultation.getComplaint().getChiefcomplaint());
    }

    private View.OnClickListener mUpdateListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // 更新网络上传区域
            if (mConsultation == null || mConsultation.getComplaint() == null)
                return;
            // Shown before either request starts; mUpdateObserver dismisses it on error or
            // completion.
            mProgressDialog = DialogUtils.progressIndeterminateDialog(ConsultationActivity.this, "正在提交", false);
            ArrayList<String> paths = mConsultation.getComplaint().getUrls();
            int size = paths == null ? 0 : paths.size();

            // Example: 5 entries with mNetworkCount 3 uploads subList(3, 5), the two newest local
            // paths.
            if (mNetworkCount < size) { // 是否有新的本地图片
                addSubscription(RxUploadTask.uploadGuideImgPaths(mConsultation.getComplaint().getUrls().subList(mNetworkCount, size))
                        .flatMap(new Func1<List<String>, Observable<EmptyEntity>>() {
                            @Override
                            public Observable<EmptyEntity> call(List<String> strings) {
                                // Continuing the example, the list becomes the first 3 existing
                                // links plus the 2 returned ones, 5 entries in all. It replaces
                                // the held list before the save request is built.
                                ArrayList<String> urls = new ArrayList<>();
                                if (mNetworkCount > 0) {    // 已经存在的网络图片链接
                                    urls.addAll(mConsultation.getComplaint().getUrls().subList(0, mNetworkCount));
                                }
                                // 刚上传的网络图片链接
                                urls.addAll(strings);

                                mConsultation.getComplaint().setUrls(urls);
                                // 更新服务器数据
                                return ConsultationDao.psetpatientdata(mConsultation.getPatient().getRid()
                                        , mConsultation.getComplaint().getChiefcomplaint(), mConsultation.getComplaint().getUrls(), ConsultationActivity.this.getIntent().getStringExtra("service_id"));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mUpdateObserver));
            } else {    // 网络上传区域没有变化
                // With no new local pictures, the complaint is saved exactly as held.
                addSubscription(ConsultationDao.psetpatientdata(mConsultation.getPatient().getRid()
                        , mConsultation.getComplaint().getChiefcomplaint(), mConsultation.getComplaint().getUrls(), ConsultationActivity.this.getIntent().getStringExtra("service_id"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mUpdateObserver));
            }
        }
    };

    private Observer<EmptyEntity> mUpdateObserver = new ResonseObserver<EmptyEntity>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
        }

        @Override
        public void onCompleted() {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            // The activity closes after a successful save, even though onNext has just started a
            // reload.
            finish();
        }

        @Override
        public void onNext(EmptyEntity emptyEntity) {
            // After the success toast, reloading resets mConsultation and mNetworkCount from the
            // server, so every picture is counted as a link again.
            Toast toast = Toast.makeText(ConsultationActivity.this, "更新成功", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            // 重新更新页面数据
            loadData();
        }
    };
}
