/*
 * Represents one follow-up step: id, step number, title, description, date and three flags, all as
 * strings. It is Parcelable. writeToParcel and the Parcel constructor move the eight strings in
 * one fixed order, and CREATOR recreates instances from a Parcel. Only isfilled has a setter, so
 * it is the one field a caller can change after creation other than by parcelling.
 */
package com.peldenia.pt.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 随访的一步
 */
public class Steps implements Parcelable {
    private String stepid;
    private String step;
    private String title;
    private String desc;
    private String date;
    /**
     * The filled flag is a string. setIsfilled lets a caller mark the step locally without
     * rebuilding the object.
     */
    private String isfilled;
    private String hasstuff;
    private String isover;

    public String getStepid() {
        return stepid;
    }

    public String getStep() {
        return step;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getIsfilled() {
        return isfilled;
    }

    public void setIsfilled(String isfilled) {
        this.isfilled = isfilled;
    }

    public String getHasstuff() {
        return hasstuff;
    }

    public String getIsover() {
        return isover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor. Any mismatch shifts
     * every later field into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stepid);
        dest.writeString(this.step);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.date);
        dest.writeString(this.isfilled);
        dest.writeString(this.hasstuff);
        dest.writeString(this.isover);
    }

    /**
     * The empty constructor leaves every field null.
     */
    public Steps() {
    }

    protected Steps(Parcel in) {
        this.stepid = in.readString();
        this.step = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.date = in.readString();
        this.isfilled = in.readString();
        this.hasstuff = in.readString();
        this.isover = in.readString();
    }

    public static final Creator<Steps> CREATOR = new Creator<Steps>() {
        @Override
        public Steps createFromParcel(Parcel source) {
            return new Steps(source);
        }

        @Override
        public Steps[] newArray(int size) {
            return new Steps[size];
        }
    };
}
