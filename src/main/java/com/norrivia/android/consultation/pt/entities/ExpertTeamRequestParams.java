/*
 * Carries filter and paging values (disease ID, date, sort mode, page index and page size), which
 * Gson writes under the keys diseaseid, date, sort, page and pagesize.
 */
package com.norrivia.android.consultation.pt.entities;

import com.google.gson.annotations.SerializedName;

public class ExpertTeamRequestParams {
    @SerializedName("diseaseid")
    private String mDiseaseid;

    @SerializedName("date")
    private String mDate;

    /**
     * The three int fields default to 0, and Gson writes primitives even when unset, so an unset
     * page size is sent as 0.
     */
    @SerializedName("sort")
    private int mSort;

    @SerializedName("page")
    private int mPageIndex;

    @SerializedName("pagesize")
    private int mPageSize;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDiseaseid() {
        return mDiseaseid;
    }

    public void setDiseaseid(String diseaseid) {
        mDiseaseid = diseaseid;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }
}
