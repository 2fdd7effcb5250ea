/*
 * Holds the full detail of one expert team as parsed by Gson: identity, specialties, description,
 * counts, score, price, avatar, a leader Expert and the member Experts. Unlike ExpertTeam, it is
 * not Parcelable and sets no avatar default, so mAvatar stays null when headphoto is missing.
 */
package com.norrivia.android.consultation.pt.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExpertTeamDetail {
    /**
     * @Dec 团队ID
     */
    @SerializedName("teamid")
    private String mId;

    /**
     * @Dec 团队名称
     */
    @SerializedName("teamname")
    private String mName;

    /**
     * @Dec 临床擅长
     */
    @SerializedName("diseases")
    private String mDiseases;

    /**
     * @Dec 简介
     */
    @SerializedName("teamdesc")
    private String description;

    /**
     * @Dec 可预约的时间
     */
    private ArrayList<String> mServiceTimes;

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
     * 价格
     */
    @SerializedName("price")
    private String mPrice;

    /**
     * @Dec 组长信息
     */
    @SerializedName("leader")
    private Expert mLeader;

    /**
     * @Dec 组员信息
     */
    @SerializedName("members")
    private ArrayList<Expert> mMembers;

    /**
     * @Dec 头像
     */
    @SerializedName("headphoto")
    private String mAvatar;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDiseases() {
        return mDiseases;
    }

    public void setDiseases(String diseases) {
        mDiseases = diseases;
    }

    /**
     * The description field is filled from the JSON key teamdesc, not description.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getServiceTimes() {
        return mServiceTimes;
    }

    public void setServiceTimes(ArrayList<String> serviceTimes) {
        mServiceTimes = serviceTimes;
    }

    /**
     * Count, score and price are Strings as received, so any arithmetic needs parsing by the
     * caller first.
     */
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

    public Expert getLeader() {
        return mLeader;
    }

    public void setLeader(Expert leader) {
        mLeader = leader;
    }

    /**
     * Returns the stored list itself, which is null when the reply has no members key, so check
     * before iterating.
     */
    public ArrayList<Expert> getMembers() {
        return mMembers;
    }

    public void setMembers(ArrayList<Expert> members) {
        mMembers = members;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
}
