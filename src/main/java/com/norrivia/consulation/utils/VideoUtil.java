/*
 * Static helpers for a video file path: its duration in whole seconds and a full-screen thumbnail;
 * an empty path gives 0 or null.
 */
package com.norrivia.consulation.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

public class VideoUtil {

    public static int getDuration(String path) {
        int duration = 0;
        if (!TextUtils.isEmpty(path)) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // An exception from setDataSource or parseInt propagates to the caller after
                // release in finally.
                mediaMetadataRetriever.setDataSource(path);
                String d = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int millisecond = TextUtils.isEmpty(d) ? 0 : Integer.parseInt(d);
                // Milliseconds are truncated, e.g. 2999 gives 2 and 999 gives 0.
                int second = millisecond > 0 ? millisecond / 1000 : 0;
                duration = second;
            } finally {
                try {
                    // Errors from release are ignored, so they cannot replace the result or the
                    // original exception.
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return duration;
    }

    public static Bitmap getThumbnail(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // Returns null when no thumbnail can be made.
            return ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        }
    }
}
