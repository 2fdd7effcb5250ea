/*
 * Reads a local video's length in seconds and a thumbnail through the Android media APIs,
 * returning 0 or null for an empty path without touching any file.
 */
package com.peldenia.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

/**
 * 视频工具集
 */

public class VideoUtil {
    /**
     * 获取本地视频的时长
     * @param videoPath 视频的路径
     * @return 视频时长, 单位为秒
     */
    public static int getDuration(String videoPath) {
        // Stays 0 for an empty path, for missing duration metadata or for a non-positive value.
        int durationInSecond = 0;
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int durationInMillis = TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
                if (durationInMillis > 0) {
                    // Integer division truncates, e.g. 2999 ms gives 2 seconds.
                    durationInSecond = durationInMillis / 1000;
                }
            } finally {
                // Release runs even when reading fails, and any failure of release itself is
                // swallowed so it cannot replace an exception from the try block.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return durationInSecond;
    }

    // 缩略图类型 2
    public static Bitmap getThumbnail(String videoPath) {
        return TextUtils.isEmpty(videoPath) ?
                null : ThumbnailUtils.createVideoThumbnail(videoPath, 2);
    }
}
