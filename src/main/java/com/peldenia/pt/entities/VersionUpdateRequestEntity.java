/*
 * Carries a client type number and a version number for a check-for-update request, with plain
 * accessors and a toString.
 */
package com.peldenia.pt.entities;

/**
 * 检查更新
 */
public class VersionUpdateRequestEntity {
    /**
     * Both values are kept as text, so any version comparison has to happen outside this class.
     */
    private String ctype; // 客户端类型编号
    private String vnumber; // 版本号

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getVnumber() {
        return vnumber;
    }

    public void setVnumber(String vnumber) {
        this.vnumber = vnumber;
    }

    /**
     * Wraps both values in single quotes, so an unset field prints as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "RequestUpdateEntity{" +
                "ctype='" + ctype + '\'' +
                ", vnumber='" + vnumber + '\'' +
                '}';
    }
}
