/*
 * Holds one order's details as 32 string fields, from status codes and times to doctor, patient
 * and media data, and moves them between Android components as a Parcelable. Values arrive either
 * through the no-argument constructor followed by setters, or through CREATOR, which rebuilds an
 * instance from a Parcel. writeToParcel and the Parcel constructor share one fixed field order,
 * and that order alone maps data back to fields. Status and type codes are kept as strings, so
 * callers compare them as text rather than as numbers.
 */
package com.peldenia.pt.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is private and typed String, including price and the numeric codes, so no parsing
 * happens here and malformed values pass through unchanged.
 */
public  class  OrderDetail implements Parcelable {//		Object	订单详情

    private String endtime;//	String	服务结束时间
    /**
     * Held as text: compare with string equality such as "5".equals(getOrderstatus()) for a
     * cancelled order, which also returns false rather than throwing when the status is null.
     */
    private String orderstatus;//	String	订单状态(0-待确认 1-待接单 2-已接单 3-待评价 4-已完成 5-已取消 6-退款中 7-已退款)
    private String servicestatus;//	String	服务状态(0-待服务 1-服务中 2-已过期)
    private String orderno;//	String	订单
    private String servicedetailid;//	String	服务详情id(视频会诊才有)
    private String ordertime;//	String	服务开始时间
    private String doctoruserid;//	String	医生用户id
    private String date;//	String	服务开始时间
    private String isrevaluation;//	String	是否评论
    /**
     * Its codes 4 and 5 are separate from orderstatus, whose refund states are 6 and 7; nothing in
     * this class ties the two fields together.
     */
    private String settlementstatus;//	String	结算状态（4-退款中 5--已退款）
    private String refundtime;//	String	退款时间
    /**
     * Compared as text like the other codes; catalogname holds a separate name string that nothing
     * here derives from this code.
     */
    private String catalogcode;//	String	服务包类型 1为 图文咨询 2为 会诊  3为 咨询 4为视频直播
    /**
     * Kept as a string, so any arithmetic needs parsing by the caller, where null or non-numeric
     * text will fail.
     */
    private String price;//	String	咨询费用
    private String patientid;//	String	患者id
    private String patientname;//	String	患者姓名
    private String rid;//	String	会诊包id（视频会诊才有）
    private String orderid;//	订单id
    private String canceltime; //	String	取消订单时间（订单状态为5时有）
    private String doctorname;	//String	医生姓名
    private String hospital;	//String	门诊名称
    private String dept;	//String	科室
    private String title;	//String	医生级别 （主任医师 /二级教授...）
    private String photo;	//String	头像
    private String doctorid;	//String	医生id
    /**
     * Has a getter but no setter, so in the shown code only the Parcel constructor assigns it.
     */
    private String teamid;	//String	团队id
    private String ordername;	//String	订单名称
    private String livestarttime;	//String	直播开始时间
    private String videotime; //	String	视频时间
    private String cover;	//String	封面图片
    private String liveorvideoid;//String	点播或直播id
    private String code;//String	code
    /**
     * Last in the parcel layout: writeToParcel writes it last and the Parcel constructor reads it
     * last, so a new field added after it must be appended at the end of both.
     */
    private String catalogname;

    public String getTeamid() {
        return teamid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getCanceltime() {
        return canceltime;
    }

    public void setCanceltime(String canceltime) {
        this.canceltime = canceltime;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsrevaluation(String isrevaluation) {
        this.isrevaluation = isrevaluation;
    }

    public void setSettlementstatus(String settlementstatus) {
        this.settlementstatus = settlementstatus;
    }

    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public String getDate() {
        return date;
    }

    public String getIsrevaluation() {
        return isrevaluation;
    }

    public String getSettlementstatus() {
        return settlementstatus;
    }

    public String getRefundtime() {
        return refundtime;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public String getPrice() {
        return price;
    }

    public String getPatientid() {
        return patientid;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getRid() {
        return rid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getLivestarttime() {
        return livestarttime;
    }

    public void setLivestarttime(String livestarttime) {
        this.livestarttime = livestarttime;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLiveorvideoid() {
        return liveorvideoid;
    }

    public void setLiveorvideoid(String liveorvideoid) {
        this.liveorvideoid = liveorvideoid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }

    /**
     * Returns 0 because every field is a plain String; no file descriptors are written that would
     * call for the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 32 fields as strings in declaration order; flags goes unused because no nested
     * Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, only a sequence of values, so each write here must keep
        // the same position as its read in the Parcel constructor; swapping orderstatus and
        // servicestatus on one side only would silently exchange their values after a round trip.
        dest.writeString(this.endtime);
        dest.writeString(this.orderstatus);
        dest.writeString(this.servicestatus);
        dest.writeString(this.orderno);
        dest.writeString(this.servicedetailid);
        dest.writeString(this.ordertime);
        dest.writeString(this.doctoruserid);
        dest.writeString(this.date);
        dest.writeString(this.isrevaluation);
        dest.writeString(this.settlementstatus);
        dest.writeString(this.refundtime);
        dest.writeString(this.catalogcode);
        dest.writeString(this.price);
        dest.writeString(this.patientid);
        dest.writeString(this.patientname);
        dest.writeString(this.rid);
        dest.writeString(this.orderid);
        dest.writeString(this.canceltime);
        dest.writeString(this.doctorname);
        dest.writeString(this.hospital);
        dest.writeString(this.dept);
        dest.writeString(this.title);
        dest.writeString(this.photo);
        dest.writeString(this.doctorid);
        dest.writeString(this.teamid);
        dest.writeString(this.ordername);
        dest.writeString(this.livestarttime);
        dest.writeString(this.videotime);
        dest.writeString(this.cover);
        dest.writeString(this.liveorvideoid);
        dest.writeString(this.code);
        dest.writeString(this.catalogname);
    }

    /**
     * Leaves all 32 fields null; the setters, which do no checks, fill them in afterwards.
     */
    public OrderDetail() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; readString returns null
     * for a field that was null when written, so unset fields stay null after the round trip.
     */
    protected OrderDetail(Parcel in) {
        this.endtime = in.readString();
        this.orderstatus = in.readString();
        this.servicestatus = in.readString();
        this.orderno = in.readString();
        this.servicedetailid = in.readString();
        this.ordertime = in.readString();
        this.doctoruserid = in.readString();
        this.date = in.readString();
        this.isrevaluation = in.readString();
        this.settlementstatus = in.readString();
        this.refundtime = in.readString();
        this.catalogcode = in.readString();
        this.price = in.readString();
        this.patientid = in.readString();
        this.patientname = in.readString();
        this.rid = in.readString();
        this.orderid = in.readString();
        this.canceltime = in.readString();
        this.doctorname = in.readString();
        this.hospital = in.readString();
        this.dept = in.readString();
        this.title = in.readString();
        this.photo = in.readString();
        this.doctorid = in.readString();
        this.teamid = in.readString();
        this.ordername = in.readString();
        this.livestarttime = in.readString();
        this.videotime = in.readString();
        this.cover = in.readString();
        this.liveorvideoid = in.readString();
        this.code = in.readString();
        this.catalogname = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling, for example from an Intent
     * extra, so it must stay public, static and final under that name.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, the one path that turns a Parcel into
            // an OrderDetail.
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            // Returns an array of the requested size with every slot null, used when a Parcel
            // holds an array of these objects.
            return new OrderDetail[size];
        }
    };
}
