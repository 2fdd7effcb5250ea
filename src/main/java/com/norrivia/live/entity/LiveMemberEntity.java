/*
 * Groups the people in a live room into two lists of PersonBean and carries them between
 * components as a Parcelable. Each PersonBean is a flat set of doctor-related strings whose role
 * field is meant to hold one of the ROLE_ string codes declared here. At both levels, fields are
 * parcelled in a fixed order that the matching Parcel constructor reads back in the same order.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 直播间成员
 * <p>
 */

public class LiveMemberEntity implements Parcelable {

    /**
     * 主讲人
     */
    public static final String ROLE_SPEAKER = "1";

    /** 乐乐助手 */
    public static final String ROLE_NORRIVIA_HELPER = "2";

    /** 听众 */
    public static final String ROLE_LISTENER = "3";

    /** 医生助手 */
    public static final String ROLE_DOCTOR_HELPER = "4";


    /**
     * Both lists start null and stay so until they are set, bound from JSON or read from a parcel,
     * so callers must handle null.
     */
    private List<PersonBean> malist;
    private List<PersonBean> melist;

    public List<PersonBean> getMalist() {
        return malist;
    }

    public void setMalist(List<PersonBean> malist) {
        this.malist = malist;
    }

    public List<PersonBean> getMelist() {
        return melist;
    }

    public void setMelist(List<PersonBean> melist) {
        this.melist = melist;
    }

    /**
     * PersonBean does not override toString, so list elements print as class name and hash rather
     * than their fields.
     */
    @Override
    public String toString() {
        return "LiveMemberEntity{" +
                "malist=" + malist +
                ", melist=" + melist +
                '}';
    }

    /**
     * Role is stored as a string, so a check against the ROLE_ codes needs equals, not a numeric
     * comparison.
     */
    public static class PersonBean implements Parcelable {

        private String doctorname;
        private String doctortitle;
        private String hospital;
        private String photo;
        private String role;
        private String doctorid;
        private String doctoruserid;
        private String dept;

        public String getDoctorname() {
            return doctorname;
        }

        /**
         * The parameter name differs in case from the field but still assigns doctorname;
         * setDoctortitle does the same for doctortitle.
         */
        public void setDoctorname(String doctorName) {
            this.doctorname = doctorName;
        }

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctorTitle) {
            this.doctortitle = doctorTitle;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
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

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the eight strings in declaration order. The Parcel constructor reads them back in
         * that same order, so both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.doctorname);
            dest.writeString(this.doctortitle);
            dest.writeString(this.hospital);
            dest.writeString(this.photo);
            dest.writeString(this.role);
            dest.writeString(this.doctorid);
            dest.writeString(this.doctoruserid);
            dest.writeString(this.dept);
        }

        public PersonBean() {
        }

        protected PersonBean(Parcel in) {
            this.doctorname = in.readString();
            this.doctortitle = in.readString();
            this.hospital = in.readString();
            this.photo = in.readString();
            this.role = in.readString();
            this.doctorid = in.readString();
            this.doctoruserid = in.readString();
            this.dept = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each person.
         */
        public static final Creator<PersonBean> CREATOR = new Creator<PersonBean>() {
            @Override
            public PersonBean createFromParcel(Parcel source) {
                return new PersonBean(source);
            }

            @Override
            public PersonBean[] newArray(int size) {
                return new PersonBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * malist is written before melist and read back in that order; a null list round-trips as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.malist);
        dest.writeTypedList(this.melist);
    }

    public LiveMemberEntity() {
    }

    protected LiveMemberEntity(Parcel in) {
        this.malist = in.createTypedArrayList(PersonBean.CREATOR);
        this.melist = in.createTypedArrayList(PersonBean.CREATOR);
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls.
     */
    public static final Creator<LiveMemberEntity> CREATOR = new Creator<LiveMemberEntity>() {
        @Override
        public LiveMemberEntity createFromParcel(Parcel source) {
            return new LiveMemberEntity(source);
        }

        @Override
        public LiveMemberEntity[] newArray(int size) {
            return new LiveMemberEntity[size];
        }
    };
}
