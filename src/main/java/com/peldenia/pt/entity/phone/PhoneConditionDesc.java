/*
 * Holds a condition description, a list of image strings and an integer count, and flattens them
 * into an Android Parcel so instances can be passed between components. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order.
 */
package com.peldenia.pt.entity.phone;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhoneConditionDesc implements Parcelable {

    private String conditiondesc;

    public String getConditiondesc() {
        return conditiondesc;
    }

    public void setConditiondesc(String conditiondesc) {
        this.conditiondesc = conditiondesc;
    }

    /**
     * May be null: writeStringList records a null list as a marker and createStringArrayList
     * returns null for it, so null survives a round trip.
     */
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    private int networkcount;

    public int getNetworkcount() {
        return networkcount;
    }

    public void setNetworkcount(int networkcount) {
        this.networkcount = networkcount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conditiondesc);
        dest.writeStringList(this.images);
        dest.writeInt(this.networkcount);
    }

    public PhoneConditionDesc() {
    }

    /**
     * Reached through CREATOR; reading in a different order from writeToParcel would shift every
     * later field.
     */
    protected PhoneConditionDesc(Parcel in) {
        this.conditiondesc = in.readString();
        this.images = in.createStringArrayList();
        this.networkcount = in.readInt();
    }

    public static final Creator<PhoneConditionDesc> CREATOR = new Creator<PhoneConditionDesc>() {
        @Override
        public PhoneConditionDesc createFromParcel(Parcel source) {
            return new PhoneConditionDesc(source);
        }

        @Override
        public PhoneConditionDesc[] newArray(int size) {
            return new PhoneConditionDesc[size];
        }
    };
}
