/*
 * Static helpers that read system bar sizes from the platform's own resources and turn
 * audio-focus, media error and media info codes into readable names for logging. Bar sizes are
 * looked up by name in the android package at call time. Each code mapper returns "UNKNOWN" for
 * any value it does not list.
 */
package com.norrivia.live.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Utils {
    /**
     * Private so the class, which has only static members, cannot be instantiated.
     */
    private Utils() {
    }

    /**
     * Reads the platform status_bar_height dimen in pixels, then logs it at verbose level under
     * the tag dbw before returning it.
     */
    public static int getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + height);
        return height;
    }


    public static int getNavigationBarHeight(Context context) {
        // Devices without a virtual navigation bar report 0 without any dimension lookup.
        if (!hasVirtualBar(context)){
            return 0;
        }

        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;
        int resourceId;
        // Any orientation other than landscape, including undefined, reads navigation_bar_height;
        // landscape reads navigation_bar_width instead.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        } else {
            resourceId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
        }

        int height = 0;
        // getIdentifier returns 0 when the name is not found, so a missing dimen yields 0 rather
        // than a lookup failure.
        if (resourceId > 0){
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * True only when the platform defines config_showNavigationBar and it is set; a missing
     * resource (id 0) counts as no bar.
     */
    public static boolean hasVirtualBar(Context context){
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasBar = false;
        if(id > 0){
            hasBar = resources.getBoolean(id);
        }

        return hasBar;
    }

    /**
     * Maps an AudioManager focus change to its constant name for logs. Only the gain value and
     * three loss values are listed, so AUDIOFOCUS_GAIN_TRANSIENT, for example, returns UNKNOWN.
     */
    public static String getFocusChangeName(int focusChange) {
        String name;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                name = "AudioManager.AUDIOFOCUS_GAIN";
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                name = "AudioManager.AUDIOFOCUS_LOSS";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                name = "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                name = "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                break;
            default:
                name = "UNKNOWN";
        }

        return name;
    }

    /**
     * Names an IMediaPlayer error code. MEDIA_ERROR_UNKNOWN gives MEDIA_ERROR_UNKNOWN, while any
     * unlisted code gives plain UNKNOWN, so logs can tell the two apart.
     */
    public static String getErrorCode(int errorCode) {
        String name;
        switch (errorCode) {
            case IMediaPlayer.MEDIA_ERROR_IO:
                name = "MEDIA_ERROR_IO";
                break;
            case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                name = "MEDIA_ERROR_MALFORMED";
                break;
            case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                name = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                name = "MEDIA_ERROR_SERVER_DIED";
                break;
            case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                name = "MEDIA_ERROR_TIMED_OUT";
                break;
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                name = "MEDIA_ERROR_UNKNOWN";
                break;
            case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                name = "MEDIA_ERROR_UNSUPPORTED";
                break;
            default:
                name = "UNKNOWN";
        }
        return name;
    }

    /**
     * Names an IMediaPlayer info code the same way: MEDIA_INFO_UNKNOWN keeps its own name and
     * anything unlisted returns UNKNOWN. Case labels must be distinct compile-time constants, so
     * adding a constant that shares a value with a listed one will not compile.
     */
    public static String getInfoCode(int infoCode) {
        String name;
        switch (infoCode) {
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                name = "MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                name = "MEDIA_INFO_BUFFERING_END";
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                name = "MEDIA_INFO_BUFFERING_START";
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                name = "MEDIA_INFO_METADATA_UPDATE";
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                name = "MEDIA_INFO_NETWORK_BANDWIDTH";
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                name = "MEDIA_INFO_NOT_SEEKABLE";
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                name = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                break;
            case IMediaPlayer.MEDIA_INFO_TIMED_TEXT_ERROR:
                name = "MEDIA_INFO_TIMED_TEXT_ERROR";
                break;
            case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                name = "MEDIA_INFO_UNKNOWN";
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                name = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                name = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                name = "MEDIA_INFO_VIDEO_ROTATION_CHANGED";
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                name = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case IMediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                name = "MEDIA_INFO_STARTED_AS_NEXT";
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                name = "MEDIA_INFO_AUDIO_RENDERING_START";
                break;
            default:
                name = "UNKNOWN";
        }
        return name;
    }

}
