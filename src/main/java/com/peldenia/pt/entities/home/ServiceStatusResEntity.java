/*
 * Read-only status record of seven string fields, from catalogcode to servicestatus, exposed
 * through getters only.
 */
package com.peldenia.pt.entities.home;

/**
 * 服务状态
 */
public class ServiceStatusResEntity {
    private String catalogcode;
    private String doctorid;
    /**
     * iscomment and iscreatebyself are strings, not booleans, so callers compare their text;
     * orderservicetime is likewise kept unparsed.
     */
    private String iscomment;
    private String iscreatebyself;
    private String orderdetailid;
    private String orderservicetime;
    private String servicestatus;

    public String getCatalogcode() {
        return catalogcode;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getIscreatebyself() {
        return iscreatebyself;
    }

    public String getOrderdetailid() {
        return orderdetailid;
    }

    public String getOrderservicetime() {
        return orderservicetime;
    }

    public String getServicestatus() {
        return servicestatus;
    }
}
