/*
 * A Video plus its list index, starting at -1. Parcelling writes Video's fields and then the
 * index; the Parcel constructor calls super(in) first and then reads the index, so the two orders
 * match.
 */
package com.norrivia.live.entity;

import android.os.Parcel;

/**
 * 视频和它在列表中的位置
 */
public class VideoWithPosition extends Video {

    private int position = -1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.position);
    }

    public VideoWithPosition() {
    }

    protected VideoWithPosition(Parcel in) {
        super(in);
        this.position = in.readInt();
    }

    /**
     * A separate CREATOR, so unparcelling returns this subclass with its position, not a plain
     * Video.
     */
    public static final Creator<VideoWithPosition> CREATOR = new Creator<VideoWithPosition>() {
        @Override
        public VideoWithPosition createFromParcel(Parcel source) {
            return new VideoWithPosition(source);
        }

        @Override
        public VideoWithPosition[] newArray(int size) {
            return new VideoWithPosition[size];
        }
    };
}
