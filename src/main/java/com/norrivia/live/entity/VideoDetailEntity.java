/*
 * Detail of a single video, filled by Gson from keys equal to the field names. Every field,
 * including the counts, the time and the pay flag, is a String, so callers convert numbers
 * themselves. Unlike Video, nothing is renamed and the class is not Parcelable.
 */
package com.norrivia.live.entity;

/**
 * 视频详情
 */
public class VideoDetailEntity {

    private String videoid;
    private String videoname;
    private String videourl;
    /**
     * Kept as text here, while Video reads the same key as a long.
     */
    private String videotime;
    private String coverimgurl;
    /**
     * Counts arrive as text; a missing key leaves null, not zero.
     */
    private String watchnum;
    private String total;//问答条数
    private String descurl;
    private String ispay;//0免费 1收费
    private String price;
    private String doctorid;
    private String doctoruserid;
    private String doctorname;
    private String doctortitle;
    private String hospitalname;
    private String photo;

    /**
     * Every getter returns the raw parsed String, which is null when the key was absent.
     */
    public String getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getVideotime() {
        return videotime;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public String getWatchnum() {
        return watchnum;
    }

    public String getTotal() {
        return total;
    }

    public String getDescurl() {
        return descurl;
    }

    public String getIspay() {
        return ispay;
    }

    public String getPrice() {
        return price;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDoctortitle() {
        return doctortitle;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public String getPhoto() {
        return photo;
    }
}
