/*
 * Holds one selectable tag of a patient's basic info: its name and whether it is checked.
 * Parcelable, so tag lists can travel in Intents and Bundles.
 */
package com.norrivia.consulation.entities.patient;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基本信息里的一个标签及是否选中
 */
public class PatientTag implements Parcelable {

    private String name;
    private boolean checked;

    public PatientTag(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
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
        // Fields are written name first, then checked. The Parcel constructor must read them back
        // in that same order.
        dest.writeString(this.name);
        // The boolean is stored as a byte, because Parcel in this API has no boolean writer: true
        // becomes 1 and false becomes 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected PatientTag(Parcel in) {
        this.name = in.readString();
        // Any non-zero byte reads back as true.
        this.checked = in.readByte() != 0;
    }

    public static final Creator<PatientTag> CREATOR = new Creator<PatientTag>() {
        @Override
        public PatientTag createFromParcel(Parcel source) {
            return new PatientTag(source);
        }

        @Override
        public PatientTag[] newArray(int size) {
            return new PatientTag[size];
        }
    };
}
