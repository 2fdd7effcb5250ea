/*
 * Describes one expert team, read from JSON keys such as teamid, teamname and headphoto through
 * Gson @SerializedName, and passable between Android components as a Parcelable. Usage count,
 * score and price are kept as raw Strings, so callers do any number parsing or formatting.
 */
package com.norrivia.android.consultation.pt.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.norrivia.android.consultation.pt.R;

public class ExpertTeam implements Parcelable {
    /**
     * @Dec 团队ID
     */
    @SerializedName("teamid")
    private String mId;
    /**
     * @Dec 团队头像
     */
    @SerializedName("headphoto")
    private String mAvatar = "res:///" + R.drawable.icon_team;
    /**
     * @Dec 团队名称
     * */
    @SerializedName("teamname")
    private String mName;
    /**
     * @Dec 二级科室名称
     */
    @SerializedName("subdeptname")
    private String mDepartment;
    /**
     * @Dec 所属医院名称
     */
    @SerializedName("hospitalname")
    private String mHospital;
    /**
     * @Dec：所擅长的疾病
     */
    @SerializedName("diseases")
    private String mDescription;

    /**
     * @Dec 使用次数
     */
    @SerializedName("usagecount")
    private String mCount;

    /**
     * @Dec 评分
     */
    @SerializedName("score")
    private String mCommentScore;

    /**
     * @Dec 价格
     */
    @SerializedName("price")
    private String mPrice;

    public ExpertTeam() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String department) {
        mDepartment = department;
    }

    public String getHospital() {
        return mHospital;
    }

    public void setHospital(String hospital) {
        mHospital = hospital;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    public String getCommentScore() {
        return mCommentScore;
    }

    public void setCommentScore(String commentScore) {
        mCommentScore = commentScore;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all nine fields in declaration order; the Parcel constructor must read them back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mAvatar);
        dest.writeString(this.mName);
        dest.writeString(this.mDepartment);
        dest.writeString(this.mHospital);
        dest.writeString(this.mDescription);
        dest.writeString(this.mCount);
        dest.writeString(this.mCommentScore);
        dest.writeString(this.mPrice);
    }

    /**
     * The parceled value overwrites the avatar default from the field initializer, so a null that
     * was written out comes back as null, not as the icon URI.
     */
    protected ExpertTeam(Parcel in) {
        this.mId = in.readString();
        this.mAvatar = in.readString();
        this.mName = in.readString();
        this.mDepartment = in.readString();
        this.mHospital = in.readString();
        this.mDescription = in.readString();
        this.mCount = in.readString();
        this.mCommentScore = in.readString();
        this.mPrice = in.readString();
    }

    /**
     * CREATOR lets Android rebuild ExpertTeam objects and arrays from a Parcel, for example when a
     * team is put into an Intent extra.
     */
    public static final Creator<ExpertTeam> CREATOR = new Creator<ExpertTeam>() {
        @Override
        public ExpertTeam createFromParcel(Parcel source) {
            return new ExpertTeam(source);
        }

        @Override
        public ExpertTeam[] newArray(int size) {
            return new ExpertTeam[size];
        }
    };
}
