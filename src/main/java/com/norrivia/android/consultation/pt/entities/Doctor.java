/*
 * Parcelable record of the doctor an entrust consultation is placed with, so that it can travel in
 * an Intent or a Bundle.
 */
package com.norrivia.android.consultation.pt.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 委托会诊的受托医生
 */
public class Doctor implements Parcelable {

    private String doctorid;
    private String doctorname;
    private String headphoto;
    private String titlename;
    private String hospname;
    private String subdeptname;

    public String getDoctorid() {
        return doctorid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getTitlename() {
        return titlename;
    }

    public String getHospname() {
        return hospname;
    }

    public String getSubdeptname() {
        return subdeptname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in a fixed order. The Parcel constructor must read them back in
     * exactly that order, so a new field has to go in the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doctorid);
        dest.writeString(this.doctorname);
        dest.writeString(this.headphoto);
        dest.writeString(this.titlename);
        dest.writeString(this.hospname);
        dest.writeString(this.subdeptname);
    }

    /**
     * The no-arg constructor leaves every field null.
     */
    public Doctor() {
    }

    protected Doctor(Parcel in) {
        this.doctorid = in.readString();
        this.doctorname = in.readString();
        this.headphoto = in.readString();
        this.titlename = in.readString();
        this.hospname = in.readString();
        this.subdeptname = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling, so it has to stay
     * public static final.
     */
    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel source) {
            return new Doctor(source);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };
}
