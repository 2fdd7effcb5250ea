/*
 * A Parcelable holding a title and a list of image URLs; parcelling writes the title and then the
 * list, and reads them back in the same order.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课件：一个标题和它的多张图片
 */
public class CourseItem implements Parcelable {

    private String title;
    /**
     * Starts as an empty list, but a parcel round trip of a null list gives null, because
     * createStringArrayList returns null for a list written as null.
     */
    private ArrayList<String> url = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers alter this item.
     */
    public ArrayList<String> getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeStringList(this.url);
    }

    public CourseItem() {
    }

    protected CourseItem(Parcel in) {
        this.title = in.readString();
        this.url = in.createStringArrayList();
    }

    public static final Creator<CourseItem> CREATOR = new Creator<CourseItem>() {
        @Override
        public CourseItem createFromParcel(Parcel source) {
            return new CourseItem(source);
        }

        @Override
        public CourseItem[] newArray(int size) {
            return new CourseItem[size];
        }
    };
}
