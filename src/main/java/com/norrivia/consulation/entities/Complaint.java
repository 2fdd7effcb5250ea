/*
 * Parcelable chief complaint made of free text plus a list of picture URLs, both settable.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 主诉：文字和图片
 */
public class Complaint implements Parcelable {

    private String chiefcomplaint;
    private ArrayList<String> urls;

    public Complaint() {
    }

    public String getChiefcomplaint() {
        return chiefcomplaint;
    }

    public void setChiefcomplaint(String chiefcomplaint) {
        this.chiefcomplaint = chiefcomplaint;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chiefcomplaint);
        // writeStringList accepts a null list, and createStringArrayList then returns null, so a
        // missing list stays null across the parcel while an empty one comes back empty.
        dest.writeStringList(this.urls);
    }

    protected Complaint(Parcel in) {
        this.chiefcomplaint = in.readString();
        // A new ArrayList is built here, so the restored object does not share the sender's list.
        this.urls = in.createStringArrayList();
    }

    /**
     * The framework uses this field to rebuild Complaint objects and arrays.
     */
    public static final Creator<Complaint> CREATOR = new Creator<Complaint>() {
        @Override
        public Complaint createFromParcel(Parcel source) {
            return new Complaint(source);
        }

        @Override
        public Complaint[] newArray(int size) {
            return new Complaint[size];
        }
    };
}
