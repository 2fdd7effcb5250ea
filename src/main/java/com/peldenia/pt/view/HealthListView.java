/*
 * Callbacks giving the implementing screen a list of patients or a parameterless error signal.
 */
package com.peldenia.pt.view;

import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.base.BaseView;

import java.util.List;

/**
 * 健康档案列表setView
 */
public interface HealthListView extends BaseView{


    void onHealthyList(List<Patient> data);

    void onError();
}
