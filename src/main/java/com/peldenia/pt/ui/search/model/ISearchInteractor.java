/*
 * Defines the model contract for search: reading, clearing and adding local search history, plus
 * hint and result lookups whose outcomes come back through three callback interfaces. Hint and
 * result lookups return an RxJava Subscription so the caller can cancel a pending request.
 */
package com.peldenia.pt.ui.search.model;

import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.pt.entities.search.BaseSearchResultEntity;

import java.util.List;

import rx.Subscription;

public interface ISearchInteractor {
    interface OnSearchHistoryFinishedListener{
        void success(List<DoctorSearchHistoryEntity> histories);
        void error();//预留接口
        /**
         * Called instead of success once all stored history has been removed.
         */
        void deleteSuccess();
    }

    interface OnSearchHintFinishedListener{
        void success(List<String> hintData);
        void error();//预留接口
    }

    interface OnSearchResultFinishedListener{
        void success(List<BaseSearchResultEntity> resultData);
        void error();
    }

    void queryHistory(OnSearchHistoryFinishedListener historyFinishedListener);//查询本地数据库 历史记录
    void deleteHistory(OnSearchHistoryFinishedListener historyFinishedListener);//清除历史搜索记录
    void addHistory(String history);//添加历史记录
    Subscription queryHint(String keyWords,OnSearchHintFinishedListener hintFinishedListener);//提示查询
    Subscription queryResult(String searchType,String keyWords,String teamtype,OnSearchResultFinishedListener resultFinishedListener);//搜索结果
    void onDestroy();
}
