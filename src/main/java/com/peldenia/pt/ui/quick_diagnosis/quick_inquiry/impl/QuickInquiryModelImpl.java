/*
 * Runs the network and storage work for the quick-inquiry screen and reports results back through
 * the presenter passed in. The model also asks that presenter for the context, the user id and the
 * current patient. Initial loading fetches service and patient data, and committing submits the
 * order; on success the commit clears the form and opens payment. Refreshing takes the first
 * patient in the fetched list, and the patient cached on disk for the current user can be read or
 * removed.
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.impl;

import android.app.Activity;
import android.content.Context;

import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.exception.ResponseException;
import com.peldenia.pt.api.GuidanceDao;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.guide.AskInitEntity;
import com.peldenia.pt.entities.guide.GuidanceOrderEntity;
import com.peldenia.pt.ui.LoadState;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryModel;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryPresenter;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickInquiryModelImpl implements IQuickInquiryModel {
    private IQuickInquiryPresenter quickInquiryPresenter;

    public QuickInquiryModelImpl(IQuickInquiryPresenter quickInquiryPresenter) {
        this.quickInquiryPresenter = quickInquiryPresenter;
    }

    @Override
    public Subscription loadSeviceData() {
        // Loading state is set before subscribing; onCompleted moves it to success and onError to
        // error, so the view leaves the loading state on either path.
        quickInquiryPresenter.loadState(LoadState.STATE_LOADING);
        return GuidanceDao.askInitData(quickInquiryPresenter.getContext(),
                4,
                quickInquiryPresenter.getUserId(),
                quickInquiryPresenter.getPatient())
                .subscribe(new ResonseObserver<AskInitEntity>() {
                    @Override
                    public void onCompleted() {
                        quickInquiryPresenter.loadState(LoadState.STATE_SUCCESS);
                    }

                    @Override
                    public void onNext(AskInitEntity askInitEntity) {
                        if (askInitEntity != null) {
                            quickInquiryPresenter.setInitData(askInitEntity);
                        } else {
                            onError(new ResponseException("99999", "服务器异常"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        quickInquiryPresenter.loadState(LoadState.STATE_ERROR);
                    }
                });
    }

    /**
     * 提交咨询需要的信息
     *
     * @param context
     * @param oEntity 单纯的转诊数据
     * @param netCount 网络图片的数量
     * @return
     */
    @Override
    public Subscription loadCommitInfo(Context context,
                                       GuidanceOrderEntity oEntity,
                                       List<String> photos,
                                       int netCount) {
        quickInquiryPresenter.commitState(LoadState.STATE_LOADING);
        // The request runs on the io scheduler and results arrive on the main thread, which the
        // callbacks need because they touch views and start an activity.
        return GuidanceDao.commit(context, oEntity, photos, "", 0,
                4, netCount, quickInquiryPresenter.getPatient(), quickInquiryPresenter.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<DoctorServiceStatusResEntity>() {
                    @Override
                    public void onCompleted() {
                        quickInquiryPresenter.commitState(LoadState.STATE_SUCCESS);
                    }

                    @Override
                    public void onNext(DoctorServiceStatusResEntity doctorServiceStatusResEntity) {
                        // On a non-null result the form is cleared before the payment page opens.
                        // For a transfer-order submission the hosting activity's result is also
                        // set to RESULT_OK. A null result only shows a toast.
                        if (doctorServiceStatusResEntity != null) {
                            //清空自身界面的数据
                            quickInquiryPresenter.clearUIData();
                            //跳转到支付页面
                            quickInquiryPresenter.jumpToPayPage(doctorServiceStatusResEntity);
                            //如果为转诊单提交，设置返回结果
                            if (quickInquiryPresenter.isTransOrder()) {
                                quickInquiryPresenter.setResult(Activity.RESULT_OK);
                            }
                        } else {
                            ToastUtils.makeTextOnceShow(context, "未获取到服务器信息, 请稍候再试~");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        quickInquiryPresenter.commitState(LoadState.STATE_ERROR);
                    }
                });
    }

    @Override
    public Patient getLocalPatient() {
        // Passes the same literal 4 as the other GuidanceDao calls in this class, together with
        // the current user id.
        return GuidanceDao.getLocalPatient(
                quickInquiryPresenter.getContext(),
                4,
                quickInquiryPresenter.getUserId());
    }

    @Override
    public void deleteLocalPatient() {
        // The file is in the app's internal files directory under the name GuidanceDao derives
        // from the user id and 4. A missing file is skipped, and any exception is printed and
        // swallowed, so callers never see a failure.
        File file = new File(quickInquiryPresenter.getContext().getFilesDir(),
                GuidanceDao.getPatientFile(quickInquiryPresenter.getUserId(), 4));
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Subscription updatePatient() {
        return GuidanceDao.pmypatients().subscribe(new ResonseObserver<List<Patient>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<Patient> patients) {
                // A null or empty list sets the presenter's patient to null; otherwise the first
                // patient is used. The view is then refreshed from the presenter.
                Patient patient = null;
                if (patients != null && patients.size() > 0) {
                    patient = patients.get(0);
                }
                quickInquiryPresenter.setPatient(patient);
                quickInquiryPresenter.updatePatientInterface();
            }
        });
    }
}
