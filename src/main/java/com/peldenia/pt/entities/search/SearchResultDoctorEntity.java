/*
 * Packs one group of doctor search hits, a flag for whether more hits exist and the search keyword
 * into one list row of type DOCTOR_TYPE, which is 0. The only constructor takes all three values,
 * so the false initializer on isMore is always replaced. Setters allow later changes, and the list
 * is kept by reference, not copied.
 */
package com.peldenia.pt.entities.search;

import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;

import java.util.List;

public class SearchResultDoctorEntity extends BaseSearchResultEntity {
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

    public SearchResultDoctorEntity(List<SearchDoctorEntity> searchDoctorEntities, boolean isMore, String keyWord) {
        this.searchDoctorEntities = searchDoctorEntities;
        this.isMore = isMore;
        this.keyWord = keyWord;
    }

    @Override
    public int getItemType() {
        return BaseSearchResultEntity.DOCTOR_TYPE;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
