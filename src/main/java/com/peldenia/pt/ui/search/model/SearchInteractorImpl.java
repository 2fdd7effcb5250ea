/*
 * Backs the search screen's model. It keeps search history in a local database through a lazily
 * created DAO and turns network hint and result responses into lists for the presenter's
 * listeners. Every history path opens the database before use, and onDestroy closes it and drops
 * the DAO, so a later call recreates it. A result response is split into up to four typed
 * sections, each flagged with whether more items exist.
 */
package com.peldenia.pt.ui.search.model;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.api.SearchDao;
import com.peldenia.pt.db.SearchDoctorHistoryDao;
import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.pt.entities.search.BaseSearchResultEntity;
import com.peldenia.pt.entities.search.SearchResultConsulationDoctorEntity;
import com.peldenia.pt.entities.search.SearchResultConsulationTeamEntity;
import com.peldenia.pt.entities.search.SearchResultDoctorEntity;
import com.peldenia.pt.entities.search.SearchResultEntity;
import com.peldenia.pt.entities.search.SearchResultHospitalEntity;
import com.peldenia.pt.entities.search.SearchResultNetHospitalEntity;
import com.peldenia.pt.entities.search.SearchResultTeamEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SearchInteractorImpl implements ISearchInteractor {
    /**
     * One list is reused across queries: queryHistory clears and refills it and passes the same
     * instance to the listener, so a held reference changes on the next query or delete.
     */
    private ArrayList<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();
    private SearchDoctorHistoryDao historyDao;
    private final Context context;

    public SearchInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void queryHistory(OnSearchHistoryFinishedListener historyFinishedListener) {
        if (histories != null) {
            histories.clear();
        }
        if (historyDao == null) {
            historyDao = new SearchDoctorHistoryDao(context);
        }
        historyDao.openDatabase();
        histories.addAll(historyDao.queryAll());
        historyFinishedListener.success(histories);
    }

    @Override
    public void deleteHistory(OnSearchHistoryFinishedListener historyFinishedListener) {
        if (historyDao == null) {
            historyDao = new SearchDoctorHistoryDao(context);
        }
        historyDao.openDatabase();
        historyDao.deleteAll();
        histories.clear();
        historyFinishedListener.deleteSuccess();
    }

    @Override
    public void addHistory(String history) {
        final DoctorSearchHistoryEntity historyData = new DoctorSearchHistoryEntity();
        historyData.setHistory(history);
        // The insert runs on a new thread, so addHistory returns before the row is written, while
        // reads and clears run on the calling thread.
        new Thread(new Runnable() {
            @Override public void run() {
                if (historyDao == null) {
                    historyDao = new SearchDoctorHistoryDao(context);
                }
                historyDao.openDatabase();
                historyDao.insert1(historyData);
            }
        }).start();
    }

    @Override
    public Subscription queryHint(String keyWords,final OnSearchHintFinishedListener hintFinishedListener) {
        // Only onNext is forwarded; this observer does not override onError, so the hint
        // listener's error callback is not invoked from here.
        return SearchDao.searchKeyWord(keyWords).subscribe(new ResonseObserver<List<String>>() {
            @Override public void onCompleted() {

            }

            @Override public void onNext(List<String> keyWords) {
                hintFinishedListener.success(keyWords);
            }
        });
    }

    @Override
    public Subscription queryResult(final String searchType, final String keyWords, final String teamtype,final OnSearchResultFinishedListener resultFinishedListener) {
        // The keyword is stored in history before the request starts, so it is kept even when the
        // search fails.
        addHistory(keyWords);
        return SearchDao.search(searchType,keyWords,teamtype).subscribe(new ResonseObserver<SearchResultEntity>(){
            @Override public void onCompleted() {

            }
            @Override public void onNext(SearchResultEntity searchResultEntity) {
                ArrayList<BaseSearchResultEntity> resultData = new ArrayList<>();
                String isMore = searchResultEntity.getIsmore();
                // isMore is a binary string of flags. For example, "10" parses to 2, which gives
                // true for bit 2 (doctors) and false for bit 1 (net hospital); an empty or null
                // string leaves 0.
                int isMoreBinary  = 0 ;
                if (!TextUtils.isEmpty(isMore)) {
                    isMoreBinary = Integer.parseInt(isMore, 2);
                }
                // Sections are appended in a fixed order: doctors, net hospital doctors, teams,
                // then hospitals. A null or empty group is skipped, so an all-empty response
                // yields an empty list.
                if (searchResultEntity.getLeleydoctor() != null && searchResultEntity.getLeleydoctor().size()>0){
                    // Search type "7" selects the consultation variant of the doctor section.
                    if ("7".equals(searchType)){
                        resultData.add(new SearchResultConsulationDoctorEntity(searchResultEntity.getLeleydoctor(),getIsmore(isMoreBinary,2),keyWords));
                    } else {
                        resultData.add(new SearchResultDoctorEntity(searchResultEntity.getLeleydoctor(),getIsmore(isMoreBinary,2),keyWords));
                    }
                }
                if (searchResultEntity.getNethospitaldoctor() != null && searchResultEntity.getNethospitaldoctor().size()>0){
                    resultData.add(new SearchResultNetHospitalEntity(searchResultEntity.getNethospitaldoctor(),getIsmore(isMoreBinary,1),keyWords,searchResultEntity.getNetHospitalUrl()));
                }
                if (searchResultEntity.getTeam() != null && searchResultEntity.getTeam().size()>0) {
                    // Teams and hospitals always pass false for more; team type "4" under search
                    // type "3" selects the consultation team variant.
                    if ("3".equals(searchType) && "4".equals(teamtype)){
                        resultData.add(new SearchResultConsulationTeamEntity(searchResultEntity.getTeam(), false, keyWords));
                    } else {
                        resultData.add(new SearchResultTeamEntity(searchResultEntity.getTeam(), false, keyWords));
                    }
                }
                if (searchResultEntity.getHospital() != null && searchResultEntity.getHospital().size()>0 ){
                    resultData.add(new SearchResultHospitalEntity(searchResultEntity.getHospital(),false,keyWords));
                }
                resultFinishedListener.success(resultData);
            }

            // The base handling runs first, then the listener's error callback.
            @Override public void onError(Throwable e) {
                super.onError(e);
                resultFinishedListener.error();
            }
        });
    }

    // true when the bit given by prepare is set in num
    private boolean getIsmore(int num,int prepare){
        // With a power of two such as 1 or 2, num & prepare is either 0 or prepare, so exceeding
        // prepare-1 means the bit is set.
        return (num & prepare)>(prepare-1);
    }
    @Override
    public void onDestroy() {
        // Nulling the DAO after closing means the next history call builds and opens a new one.
        if (historyDao != null) {
            historyDao.closeDatabase();
            historyDao = null;
        }
    }
}
