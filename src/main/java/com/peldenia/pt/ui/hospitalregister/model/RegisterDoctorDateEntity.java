/*
 * Holds one doctor's schedule for a day as the registration server returns it: the doctor's
 * display fields plus a list of ItemBean slots. It is Serializable so that both the whole entity
 * and a single slot can be put into an Intent for the confirm page. Every field is a string or
 * list that may be null when the response omits it.
 */
package com.peldenia.pt.ui.hospitalregister.model;

import java.io.Serializable;
import java.util.List;

/**
 * 医生一次排班的号源(时段)列表
 */
public class RegisterDoctorDateEntity implements Serializable {

    private String schedulingId;
    private String doctname;
    private String rankname;
    private String photo;
    private String hospitalname;
    private String depname;

    public String getSchedulingId() {
        return schedulingId;
    }

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }

    public String getDoctname() {
        return doctname;
    }

    public void setDoctname(String doctname) {
        this.doctname = doctname;
    }

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }
    /**
     * The bookable slots in server order. This is null when the response has none, and the slot
     * screen replaces it with an empty list.
     */
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * 一个号源: 序号、时段、费用, islocked "0"有号 "1"无号
     */
    public static class ItemBean implements Serializable {
        /**
         * ItemBean must stay Serializable: the outer entity serializes its item list, and a single
         * slot is also passed on its own to the confirm page.
         */
        private String orderno;
        /**
         * beginTime and endTime are kept as raw strings; no format is checked here.
         */
        private String beginTime;
        private String endTime;
        /**
         * The fee is kept as text as received; nothing here parses it.
         */
        private String amount;
        private String islocked;
        private String deptName;
        private String deptAddress;

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIslocked() {
            return islocked;
        }

        public void setIslocked(String islocked) {
            this.islocked = islocked;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDeptAddress() {
            return deptAddress;
        }

        public void setDeptAddress(String deptAddress) {
            this.deptAddress = deptAddress;
        }
    }
}
