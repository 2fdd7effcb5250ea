/*
 * Toggles playback of one recording through RecordManager and keeps the play icon's frame
 * animation in step with it. A click either stops playback and rewinds the animation to its first
 * frame, or registers a completion listener, starts the animation and plays the path.
 * stopPlayRecord performs the same stop for a screen that is going away. The image's background
 * must be an AnimationDrawable, or the casts throw ClassCastException.
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_detail;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.ui.guidance.record.RecordManager;

/**
 * 录音播放图片变画
 */
public class RecordPlayImgListener implements View.OnClickListener {
    private String recordPath;
    /**
     * Fetched lazily on the first click, so stopPlayRecord does nothing if the user never tapped.
     */
    private RecordManager recordManager;
    private ImageView recordPlayImg;
    public RecordPlayImgListener(String recordPath,ImageView recordPlayImg){
        this.recordPath = recordPath;
        this.recordPlayImg = recordPlayImg;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (recordManager == null) {
            recordManager = RecordManager.getInstance();
        }
        final AnimationDrawable ad = (AnimationDrawable) recordPlayImg.getBackground();
        // Decides by the manager's playing state, not by which path is playing.
        if (recordManager.isPlaying()) {
            recordManager.stopPlay();
            recordManager.removeOnAudioCompleteListener();
            ad.stop();
            ad.selectDrawable(0);
        }else{
            // Rewinds the animation when the audio ends on its own; the isRunning check skips a
            // reset that was already done.
            recordManager.setOnAudioCompleteListener(new RecordManager.OnAudioCompleteListener() {
                @Override
                public void onAudioComplete(String filePath) {
                    if (ad.isRunning()) {
                        ad.stop();
                        ad.selectDrawable(0);
                    }
                }
            });
            ad.start();
            recordManager.startPlay(recordPath);
        }
    }

    public void stopPlayRecord() {
        // No-op before the first click or when nothing is playing; otherwise it mirrors the stop
        // branch of onClick.
        if (recordManager!=null && recordManager.isPlaying()){
            AnimationDrawable ad = (AnimationDrawable) recordPlayImg.getBackground();
            recordManager.stopPlay();
            recordManager.removeOnAudioCompleteListener();
            ad.stop();
            ad.selectDrawable(0);
        }
    }
}
