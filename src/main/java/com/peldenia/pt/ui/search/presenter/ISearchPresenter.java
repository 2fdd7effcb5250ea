/*
 * Actions the search screen drives: history, clearing, hints, results, teardown.
 */
package com.peldenia.pt.ui.search.presenter;

public interface ISearchPresenter {

    void searchHistory();

    void clearHistories();

    void searchHint(String keyWords);

    void searchResult(String keyWords);

    void onDestroy();
}
