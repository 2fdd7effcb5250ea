/*
 * Base for one kind of consultation booking, used by PredestineConsultationActivity. Subclasses
 * supply the page texts, open the description page and place the order. The activity stores the
 * chosen patient here and reads it back before submitting. After an order succeeds, serviceCatalog
 * goes into the payment link, and submit returns a Subscription that the activity registers.
 */
package com.norrivia.android.consultation.pt.ui.consultation;

import com.norrivia.android.consultation.pt.entities.Order;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.consulation.entities.Patient;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 会诊预约的一种（委托会诊 / 专家团队会诊）：预约页显示的文字、病情描述页和下单
 */
public abstract class PredestineConsultation {

    private final BaseActivity activity;

    private final String serviceCatalog;

    private Patient patient;

    protected PredestineConsultation(BaseActivity activity, String serviceCatalog) {
        this.activity = activity;
        this.serviceCatalog = serviceCatalog;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public String getServiceCatalog() {
        return serviceCatalog;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public abstract String getTitle();

    public abstract String getPredestineName();

    public abstract String getPrice();

    public abstract String getReadMeText();

    /**
     * 打开病情描述页
     */
    public abstract void navigateToContent(int requestCode, String content, ArrayList<String> pictures);

    /**
     * 下单
     */
    public abstract Subscription submit(Observer<Order> observer, String content, List<String> picturePaths);
}
