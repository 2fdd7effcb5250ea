/*
 * Parcelable, read-only holder of seven strings (cvorderid, the patient details and convertmsg),
 * so the record can be passed between Android components and rebuilt field for field on the other
 * side.
 */
package com.peldenia.pt.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 转导诊订单：原订单的就诊人与转诊说明
 */
public class TransitionOrder implements Parcelable {
    private String cvorderid;
    private String patientid;
    private String name;
    private String sex;
    private String age;
    private String birthday;
    private String convertmsg;

    public String getCvorderid() {
        return cvorderid;
    }

    public String getPatientid() {
        return patientid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConvertmsg() {
        return convertmsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is cvorderid, patientid, name, sex, age, birthday, convertmsg, and the
        // Parcel constructor must read in that same sequence, because Parcel stores values by
        // position and a mismatch would, for example, put the sex value into name.
        dest.writeString(this.cvorderid);
        dest.writeString(this.patientid);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.convertmsg);
    }

    public TransitionOrder() {
    }

    protected TransitionOrder(Parcel in) {
        this.cvorderid = in.readString();
        this.patientid = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.birthday = in.readString();
        this.convertmsg = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays; newArray only
     * allocates a null-filled array of the given size.
     */
    public static final Creator<TransitionOrder> CREATOR = new Creator<TransitionOrder>() {
        @Override
        public TransitionOrder createFromParcel(Parcel source) {
            return new TransitionOrder(source);
        }

        @Override
        public TransitionOrder[] newArray(int size) {
            return new TransitionOrder[size];
        }
    };
}
