/*
 * Packs one group of hospital search hits, a more-results flag and the search keyword into one
 * list row whose getItemType returns HOSPITAL_TYPE, which is 2. The single constructor sets all
 * three fields. The setters let a caller change isMore, the list or the keyword later, and the
 * list is stored, not copied.
 */
package com.peldenia.pt.entities.search;

import com.peldenia.pt.entities.search.categroy.SearchHospitalEntity;

import java.util.List;

public class SearchResultHospitalEntity extends BaseSearchResultEntity {

    public List<SearchHospitalEntity> getSearchHospitalEntities() {
        return searchHospitalEntities;
    }

    public void setSearchHospitalEntities(List<SearchHospitalEntity> searchHospitalEntities) {
        this.searchHospitalEntities = searchHospitalEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }


    private List<SearchHospitalEntity> searchHospitalEntities;
    private boolean isMore = false;
    private String keyWord;

    public SearchResultHospitalEntity(List<SearchHospitalEntity> searchHospitalEntities, boolean isMore, String keyWord) {
        this.searchHospitalEntities = searchHospitalEntities;
        this.isMore = isMore;
        this.keyWord = keyWord;
    }

    @Override
    public int getItemType() {
        return BaseSearchResultEntity.HOSPITAL_TYPE;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
