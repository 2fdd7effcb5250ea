/*
 * Holds one video entry of the health list: id, name, cover and play URLs, price, counts, status
 * and category, most of them kept as strings. It reports VIDEO_TYPE, so a multi-type list adapter
 * gives it the video layout. It is Parcelable, so it can be passed between screens in an Intent or
 * Bundle. writeToParcel and the Parcel constructor form a pair that must write and read the same
 * fields in the same order. position is list state kept alongside the server fields.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 视频item
 */

public class HealthyVideoItemEntity extends BaseHealthyListEntity implements MultiItemEntity, Parcelable {

    private String createtime;

    private String watchnum;

    private String videotime;

    private String videoid;

    private int showtype;

    private int type;

    private String coverimgurl;

    private int videostatus;

    private String videourl;

    private String price;

    private String videoname;

    private String msgcount;

    private String categoryname;

    /**
     * -1 means no list position has been set; position is parceled too, so an index set through
     * setPosition travels with the item through a Parcel.
     */
    private int position = -1;

    public HealthyVideoItemEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, int and string sequence ending
     * with the position int. A field added in only one of the two methods, or at a different
     * place, makes every later read return the wrong value.
     */
    protected HealthyVideoItemEntity(Parcel in) {
        createtime = in.readString();
        watchnum = in.readString();
        videotime = in.readString();
        videoid = in.readString();
        showtype = in.readInt();
        type = in.readInt();
        coverimgurl = in.readString();
        videostatus = in.readInt();
        videourl = in.readString();
        price = in.readString();
        videoname = in.readString();
        msgcount = in.readString();
        categoryname = in.readString();
        position = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a single item and newArray to allocate typed
     * arrays when unparceling.
     */
    public static final Creator<HealthyVideoItemEntity> CREATOR = new Creator<HealthyVideoItemEntity>() {
        @Override
        public HealthyVideoItemEntity createFromParcel(Parcel in) {
            return new HealthyVideoItemEntity(in);
        }

        @Override
        public HealthyVideoItemEntity[] newArray(int size) {
            return new HealthyVideoItemEntity[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(String watchnum) {
        this.watchnum = watchnum;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public void setCoverimgurl(String coverimgurl) {
        this.coverimgurl = coverimgurl;
    }

    public int getVideostatus() {
        return videostatus;
    }

    public void setVideostatus(int videostatus) {
        this.videostatus = videostatus;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    /**
     * Overrides the base NONE_TYPE, so the multi-type adapter renders this entity as a video row.
     */
    @Override
    public int getItemType() {
        return BaseHealthyListEntity.VIDEO_TYPE;
    }

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract the Parcel constructor reads: createtime, watchnum, videotime,
     * videoid, showtype, type, coverimgurl, videostatus, videourl, price, videoname, msgcount,
     * categoryname, position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createtime);
        dest.writeString(watchnum);
        dest.writeString(videotime);
        dest.writeString(videoid);
        dest.writeInt(showtype);
        dest.writeInt(type);
        dest.writeString(coverimgurl);
        dest.writeInt(videostatus);
        dest.writeString(videourl);
        dest.writeString(price);
        dest.writeString(videoname);
        dest.writeString(msgcount);
        dest.writeString(categoryname);
        dest.writeInt(position);
    }
}
