/*
 * Holds a group's rowid and display name and flattens them into a Parcel as two strings, rowid
 * first and then name.
 */
package com.peldenia.pt.entities.healthy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康分组
 */
public class HealthyGroupEntity implements Parcelable {
    private String rowid;
    private String name; // 分组名称，作为tab标题

    public String getRowid() {
        return rowid;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order; swapping either side would
        // silently exchange the two values.
        dest.writeString(this.rowid);
        dest.writeString(this.name);
    }

    public HealthyGroupEntity() {
    }

    protected HealthyGroupEntity(Parcel in) {
        this.rowid = in.readString();
        this.name = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<HealthyGroupEntity> CREATOR = new Creator<HealthyGroupEntity>() {
        @Override
        public HealthyGroupEntity createFromParcel(Parcel source) {
            return new HealthyGroupEntity(source);
        }

        @Override
        public HealthyGroupEntity[] newArray(int size) {
            return new HealthyGroupEntity[size];
        }
    };
}
