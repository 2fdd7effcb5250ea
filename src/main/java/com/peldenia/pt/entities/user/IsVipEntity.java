/*
 * Holds three text values, a VIP url, a free type and a VIP doctor list url, each through a getter
 * and setter; the fields are declared after their accessors and read null until set.
 */
package com.peldenia.pt.entities.user;

/**
 * vip信息是否存在 实体类
 */
public class IsVipEntity {

    public String getVipurl() {
        return vipurl;
    }

    public void setVipurl(String vipurl) {
        this.vipurl = vipurl;
    }

    public String getFreetype() {
        return freetype;
    }

    public void setFreetype(String freetype) {
        this.freetype = freetype;
    }

    public String getVipdoctorlisturl() {
        return vipdoctorlisturl;
    }

    public void setVipdoctorlisturl(String vipdoctorlisturl) {
        this.vipdoctorlisturl = vipdoctorlisturl;
    }

    private String vipurl;
    private String freetype;
    private String vipdoctorlisturl;
}
