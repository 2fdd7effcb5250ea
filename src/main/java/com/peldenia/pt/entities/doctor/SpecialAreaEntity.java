/*
 * Holds one special area: its id, image path and title. Equality and hashing use all three fields,
 * and the entity travels between Android components as a Parcelable.
 */
package com.peldenia.pt.entities.doctor;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialAreaEntity implements Parcelable {

    /**
     * areaid : 2
     * areaurl : /static/upload/img/201511/2015111818124901513.jpg
     * title : 皮肤
     */

    private String areaid;
    private String areaurl;
    private String title;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaurl() {
        return areaurl;
    }

    public void setAreaurl(String areaurl) {
        this.areaurl = areaurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Two entities are equal only when both have exactly the same class and each of the three
     * fields is equal or both are null; a subclass instance never equals a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SpecialAreaEntity entity = (SpecialAreaEntity) o;

        if (areaid != null ? !areaid.equals(entity.areaid) : entity.areaid != null)
            return false;
        if (areaurl != null ? !areaurl.equals(entity.areaurl) : entity.areaurl != null)
            return false;
        return title != null ? title.equals(entity.title) : entity.title == null;

    }

    /**
     * Hashes the same fields equals compares, keeping equal objects on equal hashes. Example:
     * areaid "2" with the others null gives 50, then 31*50 = 1550, then 31*1550 = 48050.
     */
    @Override
    public int hashCode() {
        int result = areaid != null ? areaid.hashCode() : 0;
        result = 31 * result + (areaurl != null ? areaurl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild entities from a Parcel.
     */
    public static final Creator<SpecialAreaEntity> CREATOR = new Creator<SpecialAreaEntity>() {
        @Override
        public SpecialAreaEntity createFromParcel(Parcel source) {
            return new SpecialAreaEntity(source);
        }

        @Override
        public SpecialAreaEntity[] newArray(int size) {
            return new SpecialAreaEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three strings are written in a fixed order that the Parcel constructor must read back in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaid);
        dest.writeString(this.areaurl);
        dest.writeString(this.title);
    }

    /**
     * Because the setters change the fields used by hashCode, an entity changed after being added
     * to a HashSet or HashMap may no longer be found there.
     */
    public SpecialAreaEntity() {
    }

    protected SpecialAreaEntity(Parcel in) {
        this.areaid = in.readString();
        this.areaurl = in.readString();
        this.title = in.readString();
    }
}
