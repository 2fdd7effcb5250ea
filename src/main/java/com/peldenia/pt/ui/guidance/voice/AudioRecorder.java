/*
 * Streams a guidance audio URL through one MediaPlayer held by a lazily created singleton.
 * playFromServer first tears down any previous player through stopPlay, then prepares the new one
 * asynchronously and starts it from the prepared callback. isPlaying and stopPlay read or release
 * that same player field.
 */
package com.peldenia.pt.ui.guidance.voice;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放服务器上的导诊语音。
 */
public class AudioRecorder {

    private static AudioRecorder instance;
    private MediaPlayer player;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void playFromServer(Activity activity, String url) {
        stopPlay();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(url);
            // prepareAsync returns at once and playback begins only in onPrepared, so isPlaying
            // stays false until the stream is ready.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioRecorder", "播放失败", e);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
