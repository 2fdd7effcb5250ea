/*
 * Parcelable step of a process with a title, descriptive text and a time stored as a long, exposed
 * through getters only.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会诊流程的一步：标题、说明和时间
 */
public class DetailsEntity implements Parcelable {

    private String title;
    private String content;
    private long time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings then a long; this order must match DetailsEntity(Parcel).
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.time);
    }

    public DetailsEntity() {
    }

    /**
     * Reads back in the same order writeToParcel used.
     */
    protected DetailsEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.time = in.readLong();
    }

    /**
     * Lets Intents and Bundles rebuild DetailsEntity objects and arrays.
     */
    public static final Creator<DetailsEntity> CREATOR = new Creator<DetailsEntity>() {
        @Override
        public DetailsEntity createFromParcel(Parcel source) {
            return new DetailsEntity(source);
        }

        @Override
        public DetailsEntity[] newArray(int size) {
            return new DetailsEntity[size];
        }
    };
}
