/*
 * Recommended-doctor record that Android can move through a Parcel. writeToParcel writes all
 * eleven strings in a fixed order, the protected Parcel constructor reads them back in that same
 * order, and CREATOR is the hook the framework calls to rebuild instances. Fields have getters
 * only, so values come from a parcel or from outside the class.
 */
package com.peldenia.pt.entities.doctor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页推荐医生
 */
public class DoctorRecommendEntity implements Parcelable {
    private String rid;
    private String teamid;
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String photo;
    private String goodat;
    private String doctortag;
    private String averagetag;
    private String clinicstatus;

    public String getRid() {
        return rid;
    }

    public String getTeamid() {
        return teamid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
    }

    public String getHospital() {
        return hospital;
    }

    public String getPhoto() {
        return photo;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getDoctortag() {
        return doctortag;
    }

    public String getAveragetag() {
        return averagetag;
    }

    public String getClinicstatus() {
        return clinicstatus;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels are read by position, so this sequence must match the constructor's reads one
        // for one. If a value were written after rid but never read, it would land in teamid, and
        // every later field would shift by one.
        dest.writeString(this.rid);
        dest.writeString(this.teamid);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.dept);
        dest.writeString(this.hospital);
        dest.writeString(this.photo);
        dest.writeString(this.goodat);
        dest.writeString(this.doctortag);
        dest.writeString(this.averagetag);
        dest.writeString(this.clinicstatus);
    }

    public DoctorRecommendEntity() {
    }

    /**
     * A null written by writeString reads back as null, so unset fields survive the round trip.
     */
    protected DoctorRecommendEntity(Parcel in) {
        this.rid = in.readString();
        this.teamid = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.dept = in.readString();
        this.hospital = in.readString();
        this.photo = in.readString();
        this.goodat = in.readString();
        this.doctortag = in.readString();
        this.averagetag = in.readString();
        this.clinicstatus = in.readString();
    }

    /**
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<DoctorRecommendEntity> CREATOR = new Creator<DoctorRecommendEntity>() {
        @Override
        public DoctorRecommendEntity createFromParcel(Parcel source) {
            return new DoctorRecommendEntity(source);
        }

        @Override
        public DoctorRecommendEntity[] newArray(int size) {
            return new DoctorRecommendEntity[size];
        }
    };
}
