/*
 * Reads the launching activity's intent and builds one of two PredestineConsultation variants: an
 * expert-team booking or an entrusted booking with a single doctor. A non-empty "service_catalog"
 * extra is required. A missing doctor or team also finishes the activity, and every failure path
 * returns null, so callers must handle null. Each private subclass takes its title, name, price
 * and readme text from the entity it holds. Before opening ContentActivity, each checks that a
 * patient with a rid has been chosen. Each submits its order through ExpertDao on the io scheduler
 * and delivers the result to the given observer on the main thread.
 */
package com.norrivia.android.consultation.pt.ui.consultation;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.ExpertDao;
import com.norrivia.android.consultation.pt.entities.ExpertTeam;
import com.norrivia.android.consultation.pt.entities.Order;
import com.norrivia.android.consultation.pt.entities.OrderDoctorEntity;
import com.norrivia.android.consultation.pt.ui.patient.ContentActivity;
import com.norrivia.app.http.RxUploadTask;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.consulation.entities.Patient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PredestineConsultationFactory {

    /**
     * Example: with no "consultation_type" extra the value defaults to 1, so an intent with only
     * service_catalog and a doctor parcel that has a doctorId yields the entrust variant. The same
     * intent with consultation_type 0, or any value other than 1, reads "expert_team" instead.
     */
    public static PredestineConsultation createPredestineConsultation(final BaseActivity ctx) {

        Intent intent = ctx.getIntent();

        PredestineConsultation consultation = null;

        String serviceCatalog = intent.getStringExtra("service_catalog");

        // An empty catalog only logs and returns null; unlike the doctor and team checks below, it
        // leaves the activity running.
        if (TextUtils.isEmpty(serviceCatalog)) {

            Log.e("PredestineConsultation", "service_catalog is null");

        } else {

            // 1 = entrusted consultation with a single doctor, otherwise an expert team
            int type = intent.getIntExtra("consultation_type", 1);

            if (type == 1) {

                OrderDoctorEntity doctor = intent.getParcelableExtra("doctor");

                if (doctor == null || TextUtils.isEmpty(doctor.getDoctorId())) {

                    Log.e("PredestineConsultation", "doctor is null");

                    // finish() only asks the activity to close; execution continues and null is
                    // still returned, so the caller must not use the result.
                    ctx.finish();

                } else {

                    consultation = new PredestineConsultationEntrust(ctx, serviceCatalog, doctor);
                }

            } else {

                ExpertTeam team = intent.getParcelableExtra("expert_team");

                if (team == null || TextUtils.isEmpty(team.getId())) {

                    Log.e("PredestineConsultation", "ExpertTeam is null");

                    // Same handling as a bad doctor parcel: the screen is closed and null is
                    // returned.
                    ctx.finish();

                } else {

                    consultation = new PredestineConsultationTeam(ctx, serviceCatalog, team);
                }
            }
        }

        return consultation;
    }

    /**
     * Team variant; the team id, name and price all come from the ExpertTeam parcel given at
     * construction.
     */
    private static class PredestineConsultationTeam extends PredestineConsultation {

        private ExpertTeam team;

        PredestineConsultationTeam(BaseActivity activity, String serviceCatalog, ExpertTeam team) {
            super(activity, serviceCatalog);
            this.team = team;
        }

        @Override
        public Subscription submit(Observer<Order> observer, final String content, List<String> picturePaths) {
            // picturePaths must not be null. With pictures, the local paths are uploaded first and
            // flatMap feeds the returned list into the order call, so the order is placed only
            // after the upload emits. Without pictures, the same call runs directly with null for
            // the image list.
            if (picturePaths.size() > 0) {
                return RxUploadTask.uploadGuideImgPaths(picturePaths)
                        .flatMap(new Func1<List<String>, Observable<Order>>() {
                            @Override
                            public Observable<Order> call(List<String> objects) {
                                return ExpertDao.porderconsultation(getPatient().getRid(), team.getId(), 0L, content, objects);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                return ExpertDao.porderconsultation(getPatient().getRid(), team.getId(), 0L, content, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        }

        @Override
        public String getTitle() {
            Log.e("预约会诊","预约会诊");
            return "预约会诊";
        }

        @Override
        public String getPredestineName() {
            return team.getName();
        }

        @Override
        public String getPrice() {
            return team.getPrice();
        }

        /**
         * If no patient with a rid is selected, a toast is shown through VdsAgent and nothing
         * starts. Otherwise ContentActivity opens with consultation_type 0, and its result returns
         * to the hosting activity under requestCode.
         */
        @Override
        public void navigateToContent(int requestCode, String content, ArrayList<String> pictures) {
            Patient patient = getPatient();
            if (patient == null || TextUtils.isEmpty(patient.getRid())) {
                Toast toast = Toast.makeText(getActivity(), "请先选择就诊人", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            } else {
                getActivity().startActivityForResult(new Intent(getActivity(), ContentActivity.class)
                        .putStringArrayListExtra("pictures", pictures)
                        .putExtra("content", content)
                        .putExtra("consultation_type", 0), requestCode);
            }
        }

        @Override
        public String getReadMeText() {
            // Fills the readme_format string resource with the team price.
            return getActivity().getResources().getString(R.string.readme_format,team.getPrice());
        }
    }

    /**
     * Entrust variant; name, id and price come from the doctor parcel passed in by the factory.
     */
    private static class PredestineConsultationEntrust extends PredestineConsultation {
        private final OrderDoctorEntity doctor;

        protected PredestineConsultationEntrust(final BaseActivity activity, final String serviceCatalog, OrderDoctorEntity doctor) {
            super(activity, serviceCatalog);
            this.doctor = doctor;
        }

        @Override
        public Subscription submit(Observer<Order> observer, final String content, List<String> paths) {
            // Only the patient rid and the doctor id are sent, so content and paths have no effect
            // here. getPatient() must return a patient, because its rid is read without a check.
            return ExpertDao.porderconsultationentrust(getPatient().getRid(), doctor.getDoctorId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }

        @Override
        public String getTitle() {
            return "委托会诊";
        }

        @Override
        public String getPredestineName() {
            return doctor.getDoctorName();
        }

        @Override
        public String getPrice() {
            return doctor.getPrice();
        }

        /**
         * Same patient check as the team variant, but it sends consultation_type 1 and also passes
         * the patient rid to ContentActivity.
         */
        @Override
        public void navigateToContent(int requestCode, String content, ArrayList<String> pictures) {
            Patient patient = getPatient();
            if (patient == null || TextUtils.isEmpty(patient.getRid())) {
                Toast toast = Toast.makeText(getActivity(), "请先选择就诊人", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            } else {
                getActivity().startActivityForResult(new Intent(getActivity(), ContentActivity.class)
                        .putStringArrayListExtra("pictures", pictures)
                        .putExtra("content", content)
                        .putExtra("consultation_type", 1)
                        .putExtra("patientId", getPatient().getRid()), requestCode);
            }
        }

        @Override
        public String getReadMeText() {
            // Uses readme_format_1, not the team's readme_format, filled with the doctor price.
            return getActivity().getResources().getString(R.string.readme_format_1,doctor.getPrice());
        }
    }
}
