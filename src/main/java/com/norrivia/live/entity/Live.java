/*
 * Models one live broadcast: Gson fills it from JSON, with @SerializedName mapping the server's
 * lowercase keys onto readable fields, and the list shows it as a LIVE_TYPE row. An instance can
 * also be filled by copying from another Live or from a LiveDetailEntity, or by unparceling.
 * endTime and limitNum stay as raw text and are parsed only when their getters run, where null or
 * empty text gives 0. writeToParcel and the Parcel constructor have to keep the same field order.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class Live extends BaseHealthyListEntity implements MultiItemEntity, Parcelable {

    /**
     * Values for the type field, read from the JSON key liveclass; TYPE_PART_B is also the field's
     * default.
     */
    public static final int TYPE_PART_A = 2;
    public static final int TYPE_PART_B = 1;


    public static final int FEE_TYPE_FREE = 0;
    public static final int FEE_TYPE_PAY = 1;

    /**
     * 即将开始或正在直播
     */
    public static final int TYPE_LIVING = 3;
    public static final int TYPE_FINISH = 4;
    public static final int TYPE_PAUSE = 5;

    /**
     * 已报名
     */
    public static final int TYPE_SIGNED = 10;
    /**
     * 未报名
     */
    public static final int TYPE_UNSIGNED = 11;
    /**
     * 回顾
     */
    public static final int TYPE_REVIEW = 12;


    /**
     * If the JSON has no liveclass key, the default TYPE_PART_B (1) remains. Gson builds this
     * class through its public no-arg constructor, which runs field initializers.
     */
    @SerializedName("liveclass")
    private int type = TYPE_PART_B;


    @SerializedName("liveid")
    private int id;

    @SerializedName("coverimg")
    private String coverUrl;

    @SerializedName("livetitle")
    private String title;

    @SerializedName("doctorname")
    private String userName;

    @SerializedName("doctortitle")
    private String degree;


    /**
     * startTime arrives as a number, but endtime is kept as text and converted only in getEndTime.
     */
    @SerializedName("starttime")
    private long startTime;

    @SerializedName("endtime")
    private String endTime;

    @SerializedName("photo")
    private String avatarUrl;
    @SerializedName("hospital")
    private String organization;

    @SerializedName("statusname")
    private String statusName;

    @SerializedName("status")
    private int status;

    @SerializedName("willnum")
    private int signedNum;//已报名

    /**
     * Kept as text; getLimitNum converts it into an int on each call.
     */
    @SerializedName("lmtnum")
    private String limitNum;


    private String price;

    @SerializedName("pricename")
    private String priceName;

    @SerializedName("ispay")
    private int pay;


    @SerializedName("signupstatus")
    private int signUpStatus;

    @SerializedName("signupstatusname")
    private String signUpStatusName;


    @SerializedName("timestr")
    private String formatTime;

    public Live() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public long getEndTime() {
        // Null or empty text gives 0L; otherwise the text is parsed, so "1500" gives 1500L, and
        // non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(endTime) ? 0L : Long.valueOf(endTime);
    }

    public void setEndTime(long endTime) {
        // Stores the decimal text, so setEndTime(1500) followed by getEndTime() returns 1500;
        // setEndTime(0) stores "0", not an empty string.
        this.endTime = String.valueOf(endTime);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSignedNum() {
        return signedNum;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public int getLimitNum() {
        // Same rule as getEndTime: null or empty gives 0, "50" gives 50, and non-numeric text
        // throws NumberFormatException.
        return TextUtils.isEmpty(limitNum) ? 0 : Integer.valueOf(limitNum);
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }


    public String getSignUpStatusName() {
        return signUpStatusName;
    }

    public void setSignUpStatusName(String signUpStatusName) {
        this.signUpStatusName = signUpStatusName;
    }

    public int getSignUpStatus() {
        return signUpStatus;
    }

    public void setSignUpStatus(int signUpStatus) {
        this.signUpStatus = signUpStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }


    /**
     * Overwrites every field from another Live, including type and formatTime; a null argument
     * throws NullPointerException on the first read, before anything is assigned.
     */
    public void copy(Live live) {
        this.id = live.id;
        this.coverUrl = live.coverUrl;
        this.title = live.title;
        this.userName = live.userName;
        this.degree = live.degree;
        this.startTime = live.startTime;
        this.endTime = live.endTime;
        this.avatarUrl = live.avatarUrl;
        this.organization = live.organization;
        this.statusName = live.statusName;
        this.status = live.status;
        this.signedNum = live.signedNum;
        this.limitNum = live.limitNum;
        this.price = live.price;
        this.priceName = live.priceName;
        this.pay = live.pay;
        this.signUpStatus = live.signUpStatus;
        this.signUpStatusName = live.signUpStatusName;
        this.type = live.type;
        this.formatTime = live.formatTime;
    }

    /**
     * Maps a detail entity onto this list model and parses its string fields into numbers. Both
     * status and signUpStatus come from getStatus, and both statusName and signUpStatusName come
     * from getStatusname. limitNum and formatTime keep their current values.
     */
    public void copy(LiveDetailEntity live) {
        // Assignments run in order inside one try, so a failed parse stops the copy partway and
        // keeps whatever was already set. If getLiveid returns null, nothing changes; if
        // getWillnum returns "abc", every field down to organization is updated while signedNum
        // and type keep their old values.
        try {
            // Integer.parseInt and Integer.valueOf both throw NumberFormatException on null or
            // non-numeric text, which the catch below absorbs.
            this.id = Integer.parseInt(live.getLiveid());
            this.signUpStatus = Integer.valueOf(live.getStatus());
            this.signUpStatusName = live.getStatusname();
            this.pay = Integer.valueOf(live.getIspay());
            this.statusName = live.getStatusname();
            this.status = Integer.parseInt(live.getStatus());
            this.price = live.getPrice();
            this.priceName = live.getPricename();
            this.coverUrl = live.getCoverimg();
            this.title = live.getLivetitle();
            this.userName = live.getDoctorname();
            this.degree = live.getDoctortitle();
            this.startTime = Long.parseLong(live.getStarttime());
            this.endTime = live.getEndtime();
            this.avatarUrl = live.getAdurl();
            this.organization = live.getHospital();
            this.signedNum = Integer.parseInt(live.getWillnum());
            this.type = live.getType();
        }catch (Exception ep){
            ep.printStackTrace();
        }
    }

    /**
     * LIVE_TYPE (0) tells the multi-type adapter to use the live row layout instead of the base
     * NONE_TYPE.
     */
    @Override
    public int getItemType() {
        return BaseHealthyListEntity.LIVE_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor read for read: id first, then the strings and ints in this
     * order, with type and formatTime last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.coverUrl);
        dest.writeString(this.title);
        dest.writeString(this.userName);
        dest.writeString(this.degree);
        dest.writeLong(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.organization);
        dest.writeString(this.statusName);
        dest.writeInt(this.status);
        dest.writeInt(this.signedNum);
        dest.writeString(this.limitNum);
        dest.writeString(this.price);
        dest.writeString(this.priceName);
        dest.writeInt(this.pay);
        dest.writeInt(this.signUpStatus);
        dest.writeString(this.signUpStatusName);
        dest.writeInt(this.type);
        dest.writeString(this.formatTime);
    }

    /**
     * Reads back in the writeToParcel order; a new field appended at the end of both methods keeps
     * the earlier reads aligned.
     */
    protected Live(Parcel in) {
        this.id = in.readInt();
        this.coverUrl = in.readString();
        this.title = in.readString();
        this.userName = in.readString();
        this.degree = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readString();
        this.avatarUrl = in.readString();
        this.organization = in.readString();
        this.statusName = in.readString();
        this.status = in.readInt();
        this.signedNum = in.readInt();
        this.limitNum = in.readString();
        this.price = in.readString();
        this.priceName = in.readString();
        this.pay = in.readInt();
        this.signUpStatus = in.readInt();
        this.signUpStatusName = in.readString();
        this.type = in.readInt();
        this.formatTime = in.readString();
    }

    /**
     * Android calls createFromParcel to recreate a Live and newArray for typed arrays when
     * unparceling.
     */
    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel source) {
            return new Live(source);
        }


        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };
}
