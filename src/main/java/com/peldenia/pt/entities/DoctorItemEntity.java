/*
 * Describes one doctor entry in a list and adds eleven string fields to those inherited from
 * DoctorListBaseEntity. It can travel between Android components as a Parcel. writeToParcel first
 * lets the parent write its own fields, then appends this class's strings in a fixed order. The
 * protected Parcel constructor reads them back in that same order, and CREATOR calls that
 * constructor. A new field must go into both methods at the same position, or every later value is
 * read into the wrong field.
 */
package com.peldenia.pt.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldenia.pt.entity.DoctorListBaseEntity;

/**
 * 医生列表数据bean实体
 */
public class DoctorItemEntity extends DoctorListBaseEntity {
    /**
     * Every value is kept as text, including the flags, prices and times, so callers must parse or
     * compare strings themselves.
     */
    private String isattention; // 是否关注
    private String teamid; // 团队编号
    private String remaintime;
    private String issale;
    private String freeprice;
    private String doctorprice;
    private String freevip;
    private String averagetime; // 平均回复时间
    private String teachTitle;
    private String doctoruserid;
    private String drespond;

    public String getTeachTitle() {
        return teachTitle;
    }

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(String remaintime) {
        this.remaintime = remaintime;
    }

    public String getIssale() {
        return issale;
    }

    public void setIssale(String issale) {
        this.issale = issale;
    }

    public String getFreeprice() {
        return freeprice;
    }

    public void setFreeprice(String freeprice) {
        this.freeprice = freeprice;
    }

    public String getDoctorprice() {
        return doctorprice;
    }

    public void setDoctorprice(String doctorprice) {
        this.doctorprice = doctorprice;
    }

    public String getFreevip() {
        return freevip;
    }

    public void setFreevip(String freevip) {
        this.freevip = freevip;
    }

    public String getAveragetime() {
        return averagetime;
    }

    public void setAveragetime(String averagetime) {
        this.averagetime = averagetime;
    }

    public void setTeachTitle(String teachTitle) {
        this.teachTitle = teachTitle;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getDrespond() {
        return drespond;
    }

    public void setDrespond(String drespond) {
        this.drespond = drespond;
    }

    /**
     * Leaves every field declared here null until a setter is called.
     */
    public DoctorItemEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first because the Parcel constructor calls super(in) before anything
        // else, so both sides see the parent's data at the same place in the stream.
        super.writeToParcel(dest, flags);
        // writeString accepts null, and readString returns null for it, so unset fields come back
        // as null. The order from here down must match the reads in the Parcel constructor
        // exactly.
        dest.writeString(this.isattention);
        dest.writeString(this.teamid);
        dest.writeString(this.remaintime);
        dest.writeString(this.issale);
        dest.writeString(this.freeprice);
        dest.writeString(this.doctorprice);
        dest.writeString(this.freevip);
        dest.writeString(this.averagetime);
        dest.writeString(this.teachTitle);
        dest.writeString(this.doctoruserid);
        dest.writeString(this.drespond);
    }

    /**
     * Rebuilds an object from a parcel made by writeToParcel. The parent reads its part first, and
     * then the eleven strings are read in the order they were written.
     */
    protected DoctorItemEntity(Parcel in) {
        super(in);
        this.isattention = in.readString();
        this.teamid = in.readString();
        this.remaintime = in.readString();
        this.issale = in.readString();
        this.freeprice = in.readString();
        this.doctorprice = in.readString();
        this.freevip = in.readString();
        this.averagetime = in.readString();
        this.teachTitle = in.readString();
        this.doctoruserid = in.readString();
        this.drespond = in.readString();
    }

    /**
     * Android uses this to recreate instances from a parcel. newArray returns an array of the
     * requested size in which every slot is null.
     */
    public static final Parcelable.Creator<DoctorItemEntity> CREATOR = new Parcelable.Creator<DoctorItemEntity>() {
        @Override
        public DoctorItemEntity createFromParcel(Parcel source) {
            return new DoctorItemEntity(source);
        }

        @Override
        public DoctorItemEntity[] newArray(int size) {
            return new DoctorItemEntity[size];
        }
    };
}
