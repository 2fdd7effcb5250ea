/*
 * Represents one conversation row as mutable fields that can be sent between components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order: one
 * int, twenty-four Strings, then one int. CREATOR lets Android rebuild instances from that byte
 * stream.
 */
package com.peldenia.pt.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息列表中的一个会话（本地数据库 message 表的一行）
 */
public class Message implements Parcelable {
    /**
     * Local row id. It has a setter but no getter, yet it still goes through the parcel as the
     * first int.
     */
    private int id;
    private String userid;
    private String rid;
    private String sessionid;
    /**
     * groupid, teamid, price and prccontent have getters only, but they are still written to and
     * read from the parcel, so their values survive a round trip.
     */
    private String groupid;
    private String teamid;
    private String servicedetailid;
    private String servicestatus;
    private String catalogcode;
    private String title;
    private String price;
    private String date;
    private String starttime;
    private String endtime;
    /**
     * Yes/no flags kept as Strings, not booleans.
     */
    private String iscomment;
    private String iscreatebydoctor;
    private String doctorid;
    private String doctoruserid;
    private String doctorname;
    private String doctorphoto;
    private String patientid;
    private String patientname;
    private String prccontent;
    /**
     * Preview text and time of the latest message, both as Strings.
     */
    private String lastmessage;
    private String lasttime;
    /**
     * Defaults to 0 and is the last int in the parcel.
     */
    private int unreadcount;

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getTeamid() {
        return teamid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getIscreatebydoctor() {
        return iscreatebydoctor;
    }

    public void setIscreatebydoctor(String iscreatebydoctor) {
        this.iscreatebydoctor = iscreatebydoctor;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public void setDoctorphoto(String doctorphoto) {
        this.doctorphoto = doctorphoto;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getPrccontent() {
        return prccontent;
    }

    public String getLastmessage() {
        return lastmessage;
    }

    public void setLastmessage(String lastmessage) {
        this.lastmessage = lastmessage;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public int getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(int unreadcount) {
        this.unreadcount = unreadcount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first, so the reader must take an int before any String.
        dest.writeInt(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.rid);
        dest.writeString(this.sessionid);
        dest.writeString(this.groupid);
        dest.writeString(this.teamid);
        dest.writeString(this.servicedetailid);
        dest.writeString(this.servicestatus);
        dest.writeString(this.catalogcode);
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.date);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.iscomment);
        dest.writeString(this.iscreatebydoctor);
        dest.writeString(this.doctorid);
        dest.writeString(this.doctoruserid);
        dest.writeString(this.doctorname);
        dest.writeString(this.doctorphoto);
        dest.writeString(this.patientid);
        dest.writeString(this.patientname);
        dest.writeString(this.prccontent);
        dest.writeString(this.lastmessage);
        dest.writeString(this.lasttime);
        // The trailing int must stay last to match the final readInt in the constructor.
        dest.writeInt(this.unreadcount);
    }

    /**
     * Leaves every String null and both ints 0.
     */
    public Message() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. If groupid were read before
     * sessionid, each value would land in the other's field and no error would be raised, because
     * both are Strings.
     */
    protected Message(Parcel in) {
        this.id = in.readInt();
        this.userid = in.readString();
        this.rid = in.readString();
        this.sessionid = in.readString();
        this.groupid = in.readString();
        this.teamid = in.readString();
        this.servicedetailid = in.readString();
        this.servicestatus = in.readString();
        this.catalogcode = in.readString();
        this.title = in.readString();
        this.price = in.readString();
        this.date = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.iscomment = in.readString();
        this.iscreatebydoctor = in.readString();
        this.doctorid = in.readString();
        this.doctoruserid = in.readString();
        this.doctorname = in.readString();
        this.doctorphoto = in.readString();
        this.patientid = in.readString();
        this.patientname = in.readString();
        this.prccontent = in.readString();
        this.lastmessage = in.readString();
        this.lasttime = in.readString();
        this.unreadcount = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild a Message from a Parcel;
     * createFromParcel hands the work to the protected constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            // Returns a new array of the given size whose elements are all null.
            return new Message[size];
        }
    };
}
