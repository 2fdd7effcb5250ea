/*
 * Write-only search request with keyWord, type and a teamType list; the list is stored by
 * reference, so changing it after setTeamType also changes what this object holds.
 */
package com.peldenia.pt.entities.search;

import java.util.ArrayList;

/**
 * 搜索请求
 */
public class SearchParamEntity {
    private String keyWord;
    private String type;
    private ArrayList<String> teamType;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTeamType(ArrayList<String> teamType) {
        this.teamType = teamType;
    }
}
