/*
 * Parcelable capture and display settings, all ints, filled by Gson from keys equal to the
 * lowercase field names. The getters use camel-case names but read the same fields. writeToParcel
 * and the Parcel constructor handle the nine fields in one fixed order, so a new field must be
 * added at the same place in both.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播画面配置（推流和播放的宽高、码率等）
 */
public class LiveConfig implements Parcelable {

    private int orientation;//1：横屏
    private int camera;
    /**
     * A field missing from the JSON stays 0, the default for an int.
     */
    private int videowidth;
    private int videoheight;
    private int viewwidth;
    private int viewheight;
    private int fps;
    private int videobitrate;
    private int audiobitrate;

    public int getOrientation() {
        return orientation;
    }

    public int getCamera() {
        return camera;
    }

    public int getVideoWidth() {
        return videowidth;
    }

    public int getVideoHeight() {
        return videoheight;
    }

    public int getViewWidth() {
        return viewwidth;
    }

    public int getViewHeight() {
        return viewheight;
    }

    public int getFps() {
        return fps;
    }

    public int getVideoBitrate() {
        return videobitrate;
    }

    public int getAudioBitrate() {
        return audiobitrate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orientation);
        dest.writeInt(this.camera);
        dest.writeInt(this.videowidth);
        dest.writeInt(this.videoheight);
        dest.writeInt(this.viewwidth);
        dest.writeInt(this.viewheight);
        dest.writeInt(this.fps);
        dest.writeInt(this.videobitrate);
        dest.writeInt(this.audiobitrate);
    }

    public LiveConfig() {
    }

    /**
     * Must read the nine ints in exactly the written order; a swap, for example width read into
     * height, would go unnoticed because every field is an int.
     */
    protected LiveConfig(Parcel in) {
        this.orientation = in.readInt();
        this.camera = in.readInt();
        this.videowidth = in.readInt();
        this.videoheight = in.readInt();
        this.viewwidth = in.readInt();
        this.viewheight = in.readInt();
        this.fps = in.readInt();
        this.videobitrate = in.readInt();
        this.audiobitrate = in.readInt();
    }

    /**
     * Parcelable requires this static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<LiveConfig> CREATOR = new Creator<LiveConfig>() {
        @Override
        public LiveConfig createFromParcel(Parcel source) {
            return new LiveConfig(source);
        }

        @Override
        public LiveConfig[] newArray(int size) {
            return new LiveConfig[size];
        }
    };
}
