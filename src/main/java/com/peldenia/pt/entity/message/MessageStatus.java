/*
 * Read-only view of a session's service state: eight String fields with getters and no setters, so
 * nothing in this class changes them. Start and end times stay raw Strings that are not parsed or
 * compared here.
 */
package com.peldenia.pt.entity.message;

/**
 * 会话的服务状态
 */
public class MessageStatus {
    private String rid;
    private String name;
    private String catalogcode;
    private String servicestatus;
    private String starttime;
    private String endtime;
    private String doctoruserid;
    private String doctorphoto;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }
}
