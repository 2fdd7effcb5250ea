/*
 * Represents one replay video with its duration, title and stream URL. The JSON keys duration,
 * title and url bind onto m-prefixed fields. The item is parcelled as three strings, and the
 * Parcel constructor reads them in the order writeToParcel writes them.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 表示单个课程视频
 */
public class LiveReViewItem implements Parcelable {
    /**
     * duration : 12:12
     * title : 这个是video1
     * url : hhtp://curl
     */
    @SerializedName("duration")
    private String mDuration;
    @SerializedName("title")
    private String mTitle;
    /**
     * The JSON key url maps here; the accessors call it the stream URL instead.
     */
    @SerializedName("url")
    private String mStreamUrl; // 视频流

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public void setStreamUrl(String url) {
        mStreamUrl = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order duration, title, url must match the Parcel constructor below, or the values land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDuration);
        dest.writeString(this.mTitle);
        dest.writeString(this.mStreamUrl);
    }

    public LiveReViewItem() {
    }

    protected LiveReViewItem(Parcel in) {
        this.mDuration = in.readString();
        this.mTitle = in.readString();
        this.mStreamUrl = in.readString();
    }

    /**
     * Used by LiveDetailEntity's Parcel constructor to rebuild its reviewurls list.
     */
    public static final Creator<LiveReViewItem> CREATOR = new Creator<LiveReViewItem>() {
        @Override
        public LiveReViewItem createFromParcel(Parcel source) {
            return new LiveReViewItem(source);
        }

        @Override
        public LiveReViewItem[] newArray(int size) {
            return new LiveReViewItem[size];
        }
    };
}
