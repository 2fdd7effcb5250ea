/*
 * Describes what the search screen offers its presenter. It covers toggling the loading, error,
 * empty, history, hint and result states, reacting to taps on items, keeping Rx subscriptions, and
 * supplying the current search and team type.
 */
package com.peldenia.pt.ui.search.view;

import android.view.View;

import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.pt.entities.search.BaseSearchResultEntity;
import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;
import com.peldenia.pt.entities.search.categroy.SearchHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchTeamEntity;

import java.util.List;

import rx.Subscription;

public interface ISearchView {

    void showSoftKeyBoard();
    void hideSoftKeyBoard();

    void showLoadingView();
    void hideLoadingView();

    void showErrorView();

    void showNoDataView();

    void showProgress();
    void hideProgress();

    void showHistory(List<DoctorSearchHistoryEntity> searchHistories);
    void hideHistory();
    void clickHistoryData();//点击历史搜索
    void clearHistories();

    void showHint(List<String> searchs);
    void hideHint();
    /**
     * Unlike the other click methods, this returns a listener built for the given hint instead of
     * acting directly.
     */
    View.OnClickListener clickHintData(String hint);//点击提示数据

    void showResult(List<BaseSearchResultEntity> baseResults);
    void hideResult();
    void clickMoreDoctor(String keyWords);
    void clickSingleDoctor(SearchDoctorEntity doctor);
    void clickMoreNetDoctor(String keyWords);
    void clickSingleNetDoctor(SearchNetHospitalEntity netDoctor);
    void clickHospital(SearchHospitalEntity hospital);
    void clickTeam(SearchTeamEntity team);
    void clickConsulation(SearchTeamEntity team);

    void clickCancelBtn();


    /**
     * The presenter passes each hint and result Subscription here.
     */
    void addRxSubscription(Subscription subscription);

    /**
     * Read by the presenter on every result search and forwarded to the interactor as searchType
     * and teamtype.
     */
    String getSearchType();
    String getTeamType();

}
