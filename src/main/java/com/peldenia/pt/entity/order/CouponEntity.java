/*
 * Serializable coupon record whose fields are all strings, read and written through plain
 * accessors. Its state checks turn the string codes into booleans: isUnUsed, isUsed and isExpire
 * each test activitiestype against one code, and isUseFul tests useful against "1". Because every
 * check puts the constant on the left of equals, a null field makes the check return false instead
 * of throwing.
 */
package com.peldenia.pt.entity.order;

import java.io.Serializable;

/**
 * 优惠券实体类
 */
public class CouponEntity implements Serializable {
    private String activitiesamt;
    private String activitiesdesc;
    private String activitiesname;
    private String activitiestime;
    private String activitiestype;

    private String usagetype;
    private String rid;
    private String useful;

    public String getUsagetype() {
        return usagetype;
    }

    public void setUsagetype(String usagetype) {
        this.usagetype = usagetype;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getActivitiesamt() {

        return activitiesamt;
    }

    public void setActivitiesamt(String activitiesamt) {
        this.activitiesamt = activitiesamt;
    }

    public String getActivitiesname() {
        return activitiesname;
    }

    public void setActivitiesname(String activitiesname) {
        this.activitiesname = activitiesname;
    }

    public String getActivitiestime() {
        return activitiestime;
    }

    public void setActivitiestime(String activitiestime) {
        this.activitiestime = activitiestime;
    }

    /**
     * 关于优惠券类型：
     * ActivitiesType 0=未使用、1=使用、2=已过期、
     */
    public String getActivitiestype() {
        return activitiestype;
    }


    public void setActivitiestype(String activitiestype) {
        this.activitiestype = activitiestype;
    }

    public String getActivitiesdesc() {
        return activitiesdesc;
    }

    public void setActivitiesdesc(String activitiesdesc) {
        this.activitiesdesc = activitiesdesc;
    }


    /**
     * The three state checks are mutually exclusive; a type of "3" or null makes all of them
     * return false.
     */
    public boolean isUnUsed() {
        return "0".equals(activitiestype);
    }

    public boolean isUsed() {
        return "1".equals(activitiestype);
    }

    public boolean isExpire() {
        return "2".equals(activitiestype);
    }

    /**
     * 是否有效：1 有效，其他为无效
     */
    public boolean isUseFul() {
        // For example useful set to "0", or left null, gives false.
        return "1".equals(useful);
    }


}
