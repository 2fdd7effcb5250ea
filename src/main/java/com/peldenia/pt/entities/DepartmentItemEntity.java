/*
 * Department node that can nest child departments of its own type and can be passed between
 * Android components as a Parcelable. Only rid has a setter; the other fields are set by the
 * Parcel constructor or by reflection.
 */
package com.peldenia.pt.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 科室
 */
public class DepartmentItemEntity implements Parcelable {
    private String rid;
    private String deptId;
    private String name;
    private String icon;
    private List<DepartmentItemEntity> children;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<DepartmentItemEntity> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in
        // exactly the same order; adding a field means changing both places.
        dest.writeString(this.rid);
        dest.writeString(this.deptId);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // writeTypedList writes each child through its own writeToParcel, so the whole subtree
        // goes out recursively; a null list is written as a marker that createTypedArrayList reads
        // back as null.
        dest.writeTypedList(this.children);
    }

    public DepartmentItemEntity() {
    }

    protected DepartmentItemEntity(Parcel in) {
        this.rid = in.readString();
        this.deptId = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.children = in.createTypedArrayList(DepartmentItemEntity.CREATOR);
    }

    /**
     * Required by the Parcelable contract and also used by createTypedArrayList to rebuild each
     * child.
     */
    public static final Creator<DepartmentItemEntity> CREATOR = new Creator<DepartmentItemEntity>() {
        @Override
        public DepartmentItemEntity createFromParcel(Parcel source) {
            return new DepartmentItemEntity(source);
        }

        @Override
        public DepartmentItemEntity[] newArray(int size) {
            return new DepartmentItemEntity[size];
        }
    };
}
