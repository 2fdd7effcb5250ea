/*
 * Holds the detail of one past order as strings, together with a list of comment ids. It
 * implements Serializable so an instance can be written out with Java serialization, for example
 * to pass it between screens. It has no logic beyond plain getters and setters, and every field is
 * null until set.
 */
package com.peldenia.pt.entities;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding or
 * removing a member changes that value and can break reading data that was serialized earlier.
 */
public class HistoryOrderDetailEntity implements Serializable{
    private String rid;

    private String servicedetailid;

    private String date;

    private String catalogcode;

    private String price;

    private String isrevaluation;

    private String servicestatus;

    /**
     * Serializing this object only works if the list actually stored here is itself serializable.
     */
    private List<String> commentid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsrevaluation() {
        return isrevaluation;
    }

    public void setIsrevaluation(String isrevaluation) {
        this.isrevaluation = isrevaluation;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    public List<String> getCommentid() {
        return commentid;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getCommentid.
     */
    public void setCommentid(List<String> commentid) {
        this.commentid = commentid;
    }
}
