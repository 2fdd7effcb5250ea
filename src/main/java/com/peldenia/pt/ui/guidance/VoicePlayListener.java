/*
 * Toggles playback of one voice file through the shared RecordManager and runs the
 * AnimationDrawable background of its ImageView while the clip plays.
 */
package com.peldenia.pt.ui.guidance;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peldenia.pt.ui.guidance.record.RecordManager;

/**
 * 导诊语音的播放按钮: 点一下播放并动画, 再点停止。
 */
class VoicePlayListener implements View.OnClickListener {

    private final String path;
    private final ImageView playImage;

    VoicePlayListener(String path, ImageView playImage) {
        this.path = path;
        this.playImage = playImage;
    }

    @Override
    public void onClick(View v) {
        RecordManager recordManager = RecordManager.getInstance();
        // Playing state belongs to the shared RecordManager, so a click while any clip plays stops
        // it instead of starting this one.
        if (recordManager.isPlaying()) {
            stopPlay();
        } else {
            // Set before startPlay so that a clip ending on its own also resets the animation.
            recordManager.setOnAudioCompleteListener(new RecordManager.OnAudioCompleteListener() {
                @Override
                public void onAudioComplete(String filePath) {
                    stopAnimation();
                }
            });
            recordManager.startPlay(path);
            Drawable background = playImage.getBackground();
            // A background that is not an AnimationDrawable is left alone; playback still starts.
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).start();
            }
        }
    }

    /**
     * Package-visible so other code can stop playback; the animation is reset even when nothing
     * was playing.
     */
    void stopPlay() {
        RecordManager recordManager = RecordManager.getInstance();
        if (recordManager.isPlaying()) {
            recordManager.stopPlay();
            recordManager.removeOnAudioCompleteListener();
        }
        stopAnimation();
    }

    /**
     * Returns to frame 0 after stopping, so the icon shows its first frame rather than wherever
     * the animation was.
     */
    private void stopAnimation() {
        Drawable background = playImage.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
            ((AnimationDrawable) background).selectDrawable(0);
        }
    }
}
