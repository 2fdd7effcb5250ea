/*
 * Carries one health category of rowid, name and type, and makes it Parcelable so it can be passed
 * between Android components; writeToParcel and the Parcel constructor must handle the three
 * strings in the same order.
 */
package com.peldenia.pt.entities.healthy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康栏目：type 决定显示哪种页面
 */
public class HealthyCategoryEntity implements Parcelable {
    private String rowid;
    private String name;
    private String type;

    public String getRowid() {
        return rowid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order, rowid then name then type, is the Parcel format; the Parcel
        // constructor reads in exactly this order, so adding or moving a field means changing both
        // places.
        dest.writeString(this.rowid);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    public HealthyCategoryEntity() {
    }

    protected HealthyCategoryEntity(Parcel in) {
        this.rowid = in.readString();
        this.name = in.readString();
        this.type = in.readString();
    }

    public static final Creator<HealthyCategoryEntity> CREATOR = new Creator<HealthyCategoryEntity>() {
        @Override
        public HealthyCategoryEntity createFromParcel(Parcel source) {
            return new HealthyCategoryEntity(source);
        }

        @Override
        public HealthyCategoryEntity[] newArray(int size) {
            return new HealthyCategoryEntity[size];
        }
    };
}
