/*
 * Read-only hospital summary that can be passed between Android components as a Parcelable; with
 * no setters its fields are filled only by the Parcel constructor or by reflection, and levelname
 * and doctornum are kept as strings.
 */
package com.peldenia.pt.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院
 */
public class HospitalItemEntity implements Parcelable {
    private String rid;
    private String name;
    private String photo;
    private String levelname;
    private String doctornum;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getDoctornum() {
        return doctornum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order rid, name, photo, levelname, doctornum must match the read order in the
        // Parcel constructor, otherwise values land in the wrong fields.
        dest.writeString(this.rid);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeString(this.levelname);
        dest.writeString(this.doctornum);
    }

    /**
     * Leaves every field null.
     */
    public HospitalItemEntity() {
    }

    protected HospitalItemEntity(Parcel in) {
        this.rid = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.levelname = in.readString();
        this.doctornum = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<HospitalItemEntity> CREATOR = new Creator<HospitalItemEntity>() {
        @Override
        public HospitalItemEntity createFromParcel(Parcel source) {
            return new HospitalItemEntity(source);
        }

        @Override
        public HospitalItemEntity[] newArray(int size) {
            return new HospitalItemEntity[size];
        }
    };
}
