/*
 * Shows no layout of its own. It launches video capture once, then turns the capture result into a
 * reply of path, duration and thumbnail for its caller. Every capture outcome finishes the
 * activity, with RESULT_OK only when the capture succeeded and returned data.
 */
package com.peldenia.pt.ui.visit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;
import com.peldenia.utils.VideoUtil;

/**
 * 随访录制视频：打开录像，返回视频路径(uri)、时长(time)和缩略图(thumbnail)
 */
public class FollowupVideoActivity extends Activity {

    private static final int REQ_CODE_TAKE_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. A recreated instance skips this, so it does not open a
        // second capture while the first result is pending.
        if (savedInstanceState == null) {
            ActivityUtils.startVideoCaptureActivity(this, 30,
                    StorageUtil.getVideoFile(this).getAbsolutePath(),
                    REQ_CODE_TAKE_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_TAKE_VIDEO && resultCode == RESULT_OK && data != null) {
            // Duration and thumbnail are both derived from the file path the capture returned. The
            // thumbnail travels as a Bitmap extra in the result intent.
            String uri = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
            int time = VideoUtil.getDuration(uri);
            Bitmap thumbnail = VideoUtil.getThumbnail(uri);
            Intent intent = new Intent();
            intent.putExtra("uri", uri);
            intent.putExtra("time", time);
            intent.putExtra("thumbnail", thumbnail);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
