/*
 * Read-only record of an order's first review and its follow-up: content, date and rating for the
 * first, and addcontent, adddesc and addrating for the follow-up. iscontent is a string flag whose
 * values are not checked here.
 */
package com.peldenia.pt.entities;

/**
 * 订单评价
 */
public class HistoryOrderDoctorEvaluationEntity {
    private String content;
    private String date;
    private String rating;
    private String iscontent;    // 是否已追评
    private String addcontent;
    private String adddesc;
    private String addrating;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getRating() {
        return rating;
    }

    public String getIscontent() {
        return iscontent;
    }

    public String getAddcontent() {
        return addcontent;
    }

    public String getAdddesc() {
        return adddesc;
    }

    public String getAddrating() {
        return addrating;
    }
}
