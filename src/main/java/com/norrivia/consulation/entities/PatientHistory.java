/*
 * Parcelable medical record entry for a patient, holding an id, visit date, hospital, department,
 * text and picture URLs, all mutable through setters. The date is kept as a string, so any parsing
 * or formatting happens outside this class.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 就诊人的病历（就诊记录）：就诊日期、医院、科室、内容和图片
 */
public class PatientHistory implements Parcelable {

    private String id;
    private String date;
    private String hospital;
    private String department;
    private String content;
    private ArrayList<String> pictures;

    public PatientHistory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The stored list itself is returned, so changes a caller makes to it show up in this object.
     */
    public ArrayList<String> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<String> pictures) {
        // The caller's list is stored without copying.
        this.pictures = pictures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.date);
        dest.writeString(this.hospital);
        dest.writeString(this.department);
        dest.writeString(this.content);
        // A null picture list survives parceling as null, and an empty one comes back empty.
        dest.writeStringList(this.pictures);
    }

    /**
     * Five strings then the list, mirroring writeToParcel; createStringArrayList builds a new list
     * rather than sharing the sender's.
     */
    protected PatientHistory(Parcel in) {
        this.id = in.readString();
        this.date = in.readString();
        this.hospital = in.readString();
        this.department = in.readString();
        this.content = in.readString();
        this.pictures = in.createStringArrayList();
    }

    /**
     * Lets the framework rebuild PatientHistory objects and arrays.
     */
    public static final Creator<PatientHistory> CREATOR = new Creator<PatientHistory>() {
        @Override
        public PatientHistory createFromParcel(Parcel source) {
            return new PatientHistory(source);
        }

        @Override
        public PatientHistory[] newArray(int size) {
            return new PatientHistory[size];
        }
    };
}
