/*
 * A named option with a checked state that can be passed as a Parcel: the name is written as a
 * String and the flag as one byte.
 */
package com.peldenia.pt.entity.team;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问卷的一个选项
 */
public class TableTag implements Parcelable {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The flag is written as a byte, with true stored as 1 and false as 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public TableTag() {
    }

    protected TableTag(Parcel in) {
        this.name = in.readString();
        // Any nonzero byte reads back as true, so 1 round-trips to true and 0 to false.
        this.checked = in.readByte() != 0;
    }

    /**
     * TableTagBean uses this CREATOR to rebuild its option list.
     */
    public static final Creator<TableTag> CREATOR = new Creator<TableTag>() {
        @Override
        public TableTag createFromParcel(Parcel source) {
            return new TableTag(source);
        }

        @Override
        public TableTag[] newArray(int size) {
            return new TableTag[size];
        }
    };
}
