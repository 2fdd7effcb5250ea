/*
 * Mutable Parcelable that carries a doctor's id, name and price to the entrust booking page; the
 * setters can fill it before it is parcelled.
 */
package com.norrivia.android.consultation.pt.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 委托会诊预约页收到的医生：编号、姓名和价格
 */
public class OrderDoctorEntity implements Parcelable {

    private String doctorId;
    private String doctorName;
    /**
     * The price is kept as a String, as received, not as a number.
     */
    private String price;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. Adding or swapping a field on one side
     * only would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeString(this.price);
    }

    public OrderDoctorEntity() {
    }

    protected OrderDoctorEntity(Parcel in) {
        this.doctorId = in.readString();
        this.doctorName = in.readString();
        this.price = in.readString();
    }

    /**
     * Unparceling finds this CREATOR by name. newArray only allocates the array and leaves every
     * slot null.
     */
    public static final Creator<OrderDoctorEntity> CREATOR = new Creator<OrderDoctorEntity>() {
        @Override
        public OrderDoctorEntity createFromParcel(Parcel source) {
            return new OrderDoctorEntity(source);
        }

        @Override
        public OrderDoctorEntity[] newArray(int size) {
            return new OrderDoctorEntity[size];
        }
    };
}
