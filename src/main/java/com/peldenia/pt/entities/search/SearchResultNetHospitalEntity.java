/*
 * Packs one group of SearchNetHospitalEntity hits, a more-results flag, the search keyword and an
 * address string into one list row whose getItemType returns NET_HOS_TYPE, which is 7. Unlike its
 * sibling row classes, it carries netHospitalUrl. That field is final, set once by the constructor
 * and exposed only through a getter, so a row that needs a different address has to be built anew.
 */
package com.peldenia.pt.entities.search;

import com.peldenia.pt.entities.search.categroy.SearchNetHospitalEntity;

import java.util.List;

public class SearchResultNetHospitalEntity extends BaseSearchResultEntity {

    public List<SearchNetHospitalEntity> getSearchNetHospitalEntities() {
        return searchNetHospitalEntities;
    }

    public void setSearchNetHospitalEntities(List<SearchNetHospitalEntity> searchNetHospitalEntities) {
        this.searchNetHospitalEntities = searchNetHospitalEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }


    private List<SearchNetHospitalEntity> searchNetHospitalEntities;
    private boolean isMore = false;
    private String keyWord;
    private final String netHospitalUrl;

    public SearchResultNetHospitalEntity(List<SearchNetHospitalEntity> searchNetHospitalEntities, boolean isMore, String keyWord, String netHospitalUrl) {
        this.searchNetHospitalEntities = searchNetHospitalEntities;
        this.isMore = isMore;
        this.keyWord = keyWord;
        this.netHospitalUrl = netHospitalUrl;
    }

    @Override
    public int getItemType() {
        return BaseSearchResultEntity.NET_HOS_TYPE;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getNetHospitalUrl() {
        return netHospitalUrl;
    }
}
