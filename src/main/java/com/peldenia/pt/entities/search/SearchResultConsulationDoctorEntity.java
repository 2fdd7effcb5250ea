/*
 * Packs one group of doctor search hits, a more-results flag and the search keyword into one list
 * row whose getItemType returns CONSULATION_DOCTOR_TYPE, which is 8. It holds the same
 * SearchDoctorEntity data as SearchResultDoctorEntity and differs only in that item type, so a
 * multi-type list can show the same data under two layouts.
 */
package com.peldenia.pt.entities.search;

import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;

import java.util.List;

public class SearchResultConsulationDoctorEntity extends BaseSearchResultEntity {
    public List<SearchDoctorEntity> getSearchDoctorEntities() {
        return searchDoctorEntities;
    }

    public void setSearchDoctorEntities(List<SearchDoctorEntity> searchDoctorEntities) {
        this.searchDoctorEntities = searchDoctorEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }


    private List<SearchDoctorEntity> searchDoctorEntities;
    private boolean isMore = false;
    private String keyWord;

    public SearchResultConsulationDoctorEntity(List<SearchDoctorEntity> searchDoctorEntities, boolean isMore, String keyWord) {
        this.searchDoctorEntities = searchDoctorEntities;
        this.isMore = isMore;
        this.keyWord = keyWord;
    }

    @Override
    public int getItemType() {
        return BaseSearchResultEntity.CONSULATION_DOCTOR_TYPE;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
