/*
 * Parcelable holder for a consultation review: the text, a date stored as a long, the score and
 * the follow-up review fields. Fields have getters only, and besides the empty constructor the
 * parcel constructor is the one shown way to fill them.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会诊的评价：评分、内容、时间；iscontent 为 "1" 时带追加评价
 */
public class Comment implements Parcelable {

    private String content;
    private long date;
    private String score;
    private String iscontent;
    private String adddesc;
    private String addcontent;
    private String addscore;

    public Comment() {
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public String getScore() {
        return score;
    }

    public String getIscontent() {
        return iscontent;
    }

    public String getAdddesc() {
        return adddesc;
    }

    public String getAddcontent() {
        return addcontent;
    }

    public String getAddscore() {
        return addscore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, a string then the long date then five strings, must match
        // Comment(Parcel). A new field has to go in the same place in both methods.
        dest.writeString(this.content);
        dest.writeLong(this.date);
        dest.writeString(this.score);
        dest.writeString(this.iscontent);
        dest.writeString(this.adddesc);
        dest.writeString(this.addcontent);
        dest.writeString(this.addscore);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them; any mismatch would shift
     * every later value into the wrong field.
     */
    protected Comment(Parcel in) {
        this.content = in.readString();
        this.date = in.readLong();
        this.score = in.readString();
        this.iscontent = in.readString();
        this.adddesc = in.readString();
        this.addcontent = in.readString();
        this.addscore = in.readString();
    }

    /**
     * The Parcelable framework looks up this static field to rebuild Comment objects and arrays,
     * for example from Intent extras.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
