/*
 * A Live item plus its list index. It parcels the parent's fields first and then the index, and
 * reads them back in the same order.
 */
package com.norrivia.live.entity;

import android.os.Parcel;

/**
 * 直播和它在列表中的位置，详情页返回时用来刷新列表项
 */
public class LiveWithPosition extends Live {

    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;

    public LiveWithPosition(Live live) {
        copy(live);
    }

    public LiveWithPosition(LiveDetailEntity live) {
        copy(live);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first, because the Parcel constructor calls
        // super(in) before it reads position.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.position);
    }

    protected LiveWithPosition(Parcel in) {
        super(in);
        this.position = in.readInt();
    }

    /**
     * A separate CREATOR, so unparcelling yields this subclass with its position intact.
     */
    public static final Creator<LiveWithPosition> CREATOR = new Creator<LiveWithPosition>() {
        @Override
        public LiveWithPosition createFromParcel(Parcel source) {
            return new LiveWithPosition(source);
        }

        @Override
        public LiveWithPosition[] newArray(int size) {
            return new LiveWithPosition[size];
        }
    };
}
