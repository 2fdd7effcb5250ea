/*
 * A Parcelable video list entry. Gson maps the server keys named in the annotations onto shorter
 * field names, while price, pricename and ispay keep their own names. writeToParcel and the Parcel
 * constructor handle eleven values in the same order, with time stored as a long.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 视频列表中的一个视频
 */
public class Video implements Parcelable {

    /**
     * id is an int here, so the JSON value must be numeric or a numeric string; VideoDetailEntity
     * reads the same key into a String.
     */
    @SerializedName("videoid")
    private int id;
    @SerializedName("coverimgurl")
    private String coverUrl;
    @SerializedName("videoname")
    private String title;
    @SerializedName("doctorname")
    private String userName;
    @SerializedName("doctortitle")
    private String degree;
    @SerializedName("hospitalname")
    private String organization;
    @SerializedName("videotime")
    private long time;//毫秒
    @SerializedName("watchnum")
    private int viewCount;
    private String price;
    private String pricename;
    private String ispay;// 0：已付费，1：未付费

    public int getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getDegree() {
        return degree;
    }

    public String getOrganization() {
        return organization;
    }

    public long getTime() {
        return time;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getPrice() {
        return price;
    }

    public String getPricename() {
        return pricename;
    }

    public String getIspay() {
        return ispay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.coverUrl);
        dest.writeString(this.title);
        dest.writeString(this.userName);
        dest.writeString(this.degree);
        dest.writeString(this.organization);
        dest.writeLong(this.time);
        dest.writeInt(this.viewCount);
        dest.writeString(this.price);
        dest.writeString(this.pricename);
        dest.writeString(this.ispay);
    }

    /**
     * The no-argument constructor used by Gson and by VideoWithPosition.
     */
    public Video() {
    }

    /**
     * Reads in the written order: an int, five strings, a long, an int, then three strings;
     * changing only one side corrupts every later field.
     */
    protected Video(Parcel in) {
        this.id = in.readInt();
        this.coverUrl = in.readString();
        this.title = in.readString();
        this.userName = in.readString();
        this.degree = in.readString();
        this.organization = in.readString();
        this.time = in.readLong();
        this.viewCount = in.readInt();
        this.price = in.readString();
        this.pricename = in.readString();
        this.ispay = in.readString();
    }

    /**
     * Builds a plain Video; VideoWithPosition defines its own CREATOR so its extra int is read as
     * well.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
