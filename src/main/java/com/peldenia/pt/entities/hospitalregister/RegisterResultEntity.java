/*
 * Holds the outcome of one registration as plain strings: patient and card, department and doctor,
 * slot and queue number, visit time and location, invoice and serial numbers, fee, status and
 * error text, and two appointment ids. Nothing is checked or converted, and every field starts
 * null. appointid is declared at the very bottom but behaves like the others.
 */
package com.peldenia.pt.entities.hospitalregister;

public class RegisterResultEntity {
    //科室
    private String depname;
    //病人姓名
    private String patname;
    /**
     * errorinfo and errorremark sit beside the success fields. Nothing here clears one group when
     * the other is set, so a single object can carry both.
     */
    private String errorinfo;
    private String errorremark;

    private String remark;
    /**
     * status is free text. Compare it by calling equals on a known literal, since a null status
     * would make status.equals(...) throw.
     */
    private String status;
    //挂号类型
    private String typename;
    //医生姓名
    private String doctname;
    //医生级别
    private String rankname;
    //专长
    private String specialty;
    //诊室
    private String treatlocation;
    //时间段
    private String timeregion;
    //叫号队列
    private String queueno;
    //看病时间
    private String opdatetime;
    //发票号
    private String invoiceno;
    //流水号
    private String serno;
    /**
     * apptid and appointid are separate fields. Setting one never fills the other, so readers must
     * use whichever one the producer set.
     */
    private String apptid;
    private String cardno;
    //费用
    private String fee;


    public String getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }

    public String getErrorremark() {
        return errorremark;
    }

    public void setErrorremark(String errorremark) {
        this.errorremark = errorremark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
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

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getTreatlocation() {
        return treatlocation;
    }

    public void setTreatlocation(String treatlocation) {
        this.treatlocation = treatlocation;
    }

    public String getTimeregion() {
        return timeregion;
    }

    public void setTimeregion(String timeregion) {
        this.timeregion = timeregion;
    }

    /**
     * queueno stays text, so leading zeros survive: "007" is kept as "007", while Integer.parseInt
     * would give 7.
     */
    public String getQueueno() {
        return queueno;
    }

    public void setQueueno(String queueno) {
        this.queueno = queueno;
    }

    /**
     * opdatetime has no enforced format, so parse it only with the format the producer uses.
     */
    public String getOpdatetime() {
        return opdatetime;
    }

    public void setOpdatetime(String opdatetime) {
        this.opdatetime = opdatetime;
    }

    public String getInvoiceno() {
        return invoiceno;
    }

    public void setInvoiceno(String invoiceno) {
        this.invoiceno = invoiceno;
    }

    public String getSerno() {
        return serno;
    }

    public void setSerno(String serno) {
        this.serno = serno;
    }

    public String getApptid() {
        return apptid;
    }

    public void setApptid(String apptid) {
        this.apptid = apptid;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getPatname() {
        return patname;
    }

    public void setPatname(String patname) {
        this.patname = patname;
    }

    /**
     * fee is text. new BigDecimal("12.50") keeps the value exactly, while "" throws
     * NumberFormatException and null throws NullPointerException.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAppointid() {
        return appointid;
    }

    public void setAppointid(String appointid) {
        this.appointid = appointid;
    }

    //挂号单号
    private String appointid;
}
