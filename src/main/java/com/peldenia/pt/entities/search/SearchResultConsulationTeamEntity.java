/*
 * Packs one group of team search hits, a more-results flag and the search keyword into one list
 * row whose getItemType returns CONSULATION_TYPE, which is 9. It holds the same data as
 * SearchResultTeamEntity and differs only in that item type, so the two can be told apart in a
 * mixed list.
 */
package com.peldenia.pt.entities.search;

import com.peldenia.pt.entities.search.categroy.SearchTeamEntity;

import java.util.List;

public class SearchResultConsulationTeamEntity extends BaseSearchResultEntity {
    public List<SearchTeamEntity> getSearchTeamEntities() {
        return searchTeamEntities;
    }

    public void setSearchTeamEntities(List<SearchTeamEntity> searchTeamEntities) {
        this.searchTeamEntities = searchTeamEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    private List<SearchTeamEntity> searchTeamEntities;
    private boolean isMore = false;
    private String keyWord;

    public SearchResultConsulationTeamEntity(List<SearchTeamEntity> searchTeamEntities, boolean isMore, String keyWord) {
        this.searchTeamEntities = searchTeamEntities;
        this.isMore = isMore;
        this.keyWord = keyWord;
    }

    @Override
    public int getItemType() {
        return BaseSearchResultEntity.CONSULATION_TYPE;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
