/*
 * A Parcelable stream option holding a display name, a URL and a default flag, filled by Gson from
 * the keys name, url and isdefault. writeToParcel writes the three fields in a fixed order, and
 * the Parcel constructor must read them in that same order.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 播放地址的一种清晰度
 */
public class Clarity implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String streamUrl;
    @SerializedName("isdefault")
    private int defaultCode;//大于0为默认清晰度

    public String getName() {
        return name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getDefaultCode() {
        return defaultCode;
    }

    /**
     * Lets callers change which option counts as the default after parsing.
     */
    public void setDefaultCode(int defaultCode) {
        this.defaultCode = defaultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.streamUrl);
        dest.writeInt(this.defaultCode);
    }

    /**
     * The no-argument constructor Gson can use to create instances before setting their fields.
     */
    public Clarity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
     * values into the wrong fields.
     */
    protected Clarity(Parcel in) {
        this.name = in.readString();
        this.streamUrl = in.readString();
        this.defaultCode = in.readInt();
    }

    /**
     * Parcelable requires this static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<Clarity> CREATOR = new Creator<Clarity>() {
        @Override
        public Clarity createFromParcel(Parcel source) {
            return new Clarity(source);
        }

        @Override
        public Clarity[] newArray(int size) {
            return new Clarity[size];
        }
    };
}
