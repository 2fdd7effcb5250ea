/*
 * Drives the search screen. Each public action first switches the view's panels and loading state,
 * then asks the interactor for history, hints or results. The three listener fields turn the
 * interactor's callbacks back into view calls. Pending hint and result Subscriptions are kept in
 * fields so a later action can cancel them before it starts.
 */
package com.peldenia.pt.ui.search.presenter;

import android.content.Context;

import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.pt.entities.search.BaseSearchResultEntity;
import com.peldenia.pt.ui.search.model.ISearchInteractor;
import com.peldenia.pt.ui.search.model.SearchInteractorImpl;
import com.peldenia.pt.ui.search.view.ISearchView;

import java.util.List;

import rx.Subscription;

public class SearchPresenterImpl implements ISearchPresenter {
    private ISearchView searchView;
    private ISearchInteractor searchInteractor;
    /**
     * Each holds the latest pending request, or null; each is also handed to the view through
     * addRxSubscription.
     */
    private Subscription searchResultSubscription;
    private Subscription searchHintSubscription;

    public SearchPresenterImpl(Context context, ISearchView searchView) {
        this.searchView = searchView;
        searchInteractor = new SearchInteractorImpl(context);
    }

    private ISearchInteractor.OnSearchHistoryFinishedListener historyFinishedListener
            = new ISearchInteractor.OnSearchHistoryFinishedListener() {
        @Override public void error() {

        }

        @Override public void success(List<DoctorSearchHistoryEntity> histories) {
            // A null or empty history list hides the history panel rather than showing an empty
            // one.
            searchView.hideLoadingView();
            if (histories ==null || histories.size() == 0){
                searchView.hideHistory();
            } else{
                searchView.showHistory(histories);
            }
        }

        @Override public void deleteSuccess() {
            searchView.hideHistory();
        }
    };

    private ISearchInteractor.OnSearchHintFinishedListener hintFinishedListener
            = new ISearchInteractor.OnSearchHintFinishedListener() {
        @Override public void error() {
            searchView.showErrorView();
        }

        @Override public void success(List<String> hintData) {
            // On an empty hint list the no-data view is shown; hideLoadingView is only called on
            // the non-empty branch.
            if (hintData ==null || hintData.size() == 0){
                searchView.showNoDataView();
            } else{
                searchView.hideLoadingView();
                searchView.showHint(hintData);
            }
        }
    };

    private ISearchInteractor.OnSearchResultFinishedListener resultFinishedListener
            = new ISearchInteractor.OnSearchResultFinishedListener() {
        @Override public void error() {
            searchView.showErrorView();
        }

        @Override public void success(List<BaseSearchResultEntity> resultData) {
            if (resultData ==null || resultData.size() == 0){
                searchView.showNoDataView();
            } else{
                searchView.hideLoadingView();
                searchView.showResult(resultData);
                // The soft keyboard is hidden only once results are shown.
                searchView.hideSoftKeyBoard();
            }
        }
    };

    @Override
    public void searchHistory() {
        searchView.showLoadingView();
        searchView.hideResult();
        searchView.hideHint();

        // Cancelling both pending requests stops a late hint or result callback from drawing over
        // the history.
        if (searchResultSubscription != null){
            searchResultSubscription.unsubscribe();
            searchResultSubscription = null;
        }
        if (searchHintSubscription != null){
            searchHintSubscription.unsubscribe();
            searchHintSubscription = null;
        }
        searchInteractor.queryHistory(historyFinishedListener);
    }

    @Override
    public void clearHistories() {
        searchInteractor.deleteHistory(historyFinishedListener);
    }

    @Override
    public void searchHint(String keyWords) {
        searchView.showLoadingView();
        searchView.hideHistory();
        searchView.hideResult();
        // The assignment keeps the new Subscription so searchHistory or searchResult can cancel
        // it; an earlier hint request is not cancelled here.
        searchView.addRxSubscription(searchHintSubscription = searchInteractor.queryHint(keyWords,hintFinishedListener));
    }

    @Override
    public void searchResult(String keyWords) {
        searchView.hideHint();
        searchView.hideHistory();
        searchView.showLoadingView();
        // Only the hint request is cancelled; an earlier result request keeps running.
        if (searchHintSubscription != null){
            searchHintSubscription.unsubscribe();
            searchHintSubscription = null;
        }
        // Search and team type are read from the view at call time and passed straight to the
        // interactor.
        searchView.addRxSubscription(searchResultSubscription = searchInteractor.queryResult(searchView.getSearchType(),keyWords,searchView.getTeamType(),resultFinishedListener));
    }

    @Override
    public void onDestroy() {
        // Only the interactor's database is closed here.
        searchInteractor.onDestroy();
    }
}
