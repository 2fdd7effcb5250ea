/*
 * Plain holder for one registration choice: date, department, doctor details, slot type and time
 * region, fees, remaining count, hospital name and id, and a hide flag. Every value except hide is
 * a String that starts null and is stored without checks. hide is a primitive boolean that starts
 * false, so a new object is not hidden until setHide(true) runs.
 */
package com.peldenia.pt.entities.hospitalregister;

/**
 * 医院挂号订单确认型实体，获取网络接口，加载到页面上的选择挂号医生的信息。
 */
public class ConfirmRegFromWebEntity {
    //日期
    private String date;
    //科室名称
    private String depname;
    //医生id
    private String doctid;
    //reginfoid.
    private String regid;
    //挂号费
    private String regfee;
    //其他挂号费
    private String otherfee;
    //剩余号数
    private String regremained;
    //挂号类型，预约还是现场
    private String typename;
    /**
     * 是否隐藏
     */
    private boolean hide;

    /**
     * 医生头像
     */
    private String photo;
    /**
     * 医生姓名
     */
    private String doctname;

    /**
     * 医生职称
     */
    private String rankname;
    //时段
    private String timeregion;

    /**
     * 治疗费
     */
    private String treatfee;
    /**
     * 擅长
     */
    private String specialty;

    /**
     * 挂号类型id
     */
    private String typeid;
    /**
     * 医生ID
     */
    private String doctorid;
    private String hospitalname;
    /**
     * hospitalId is camel-cased while hospitalname is not, so their accessors are getHospitalId
     * and getHospitalname; code that matches properties by name must use these exact spellings.
     */
    private String hospitalId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    /**
     * regremained is a count stored as text, so parse it before comparing: Integer.parseInt("0")
     * gives 0, but a null or non-numeric value throws NumberFormatException.
     */
    public String getRegremained() {
        return regremained;
    }

    public void setRegremained(String regremained) {
        this.regremained = regremained;
    }

    /**
     * otherfee, regfee and treatfee are kept as text. To add them, parse with BigDecimal: new
     * BigDecimal("5.00").add(new BigDecimal("3.50")) gives 8.50, while a null fee throws
     * NullPointerException.
     */
    public String getOtherfee() {
        return otherfee;
    }

    public void setOtherfee(String otherfee) {
        this.otherfee = otherfee;
    }

    public String getDoctname() {
        return doctname;
    }

    public void setDoctname(String doctname) {
        this.doctname = doctname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * doctorid and doctid are two independent fields. Setting one never updates the other, so
     * callers must fill whichever one later code reads.
     */
    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getTimeregion() {
        return timeregion;
    }

    public void setTimeregion(String timeregion) {
        this.timeregion = timeregion;
    }

    public String getDoctid() {
        return doctid;
    }

    public void setDoctid(String doctid) {
        this.doctid = doctid;
    }

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public String getTreatfee() {
        return treatfee;
    }

    public void setTreatfee(String treatfee) {
        this.treatfee = treatfee;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getRegfee() {
        return regfee;
    }

    public void setRegfee(String regfee) {
        this.regfee = regfee;
    }

    /**
     * typeid and typename are stored separately, and nothing keeps them consistent; changing one
     * leaves the other as it was.
     */
    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }
}
