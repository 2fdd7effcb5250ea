/*
 * Records voice notes with MediaRecorder and plays audio files with MediaPlayer, all through one
 * shared instance. A recording goes to the path plus ".tmp" and only becomes the real file on
 * save, while cancel deletes it. Both save and cancel act on the path from the most recent
 * prepare. Playback keeps at most one player, because play releases the previous one first.
 */
package com.peldenia.pt.ui.guidance.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * 导诊问题的语音: prepare 开始录到临时文件, save 停止并存为给定的文件, cancel 停止并丢掉; 播放用 MediaPlayer。
 */
public class AudioRecorder {

    private static AudioRecorder instance;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String path;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void prepare(String path) {
        this.path = path;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Records into a temporary file, so the final name only appears once save renames it.
            recorder.setOutputFile(path + ".tmp");
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("AudioRecorder", "录音失败", e);
            release();
        }
    }

    public void save() {
        // The recorder is stopped and released before the rename, so the file is complete when it
        // gets its final name.
        release();
        new File(path + ".tmp").renameTo(new File(path));
    }

    public void cancel() {
        release();
        new File(path + ".tmp").delete();
    }

    private void release() {
        if (recorder != null) {
            try {
                // stop throws when nothing valid was recorded, as right after start; the error is
                // logged and the recorder is released anyway.
                recorder.stop();
            } catch (Exception e) {
                Log.e("AudioRecorder", "停止录音失败", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    public void delete(String path) {
        new File(path).delete();
    }

    public void play(String path) {
        // Any current player is stopped and released first, so only one plays at a time.
        stopPlaying();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("AudioRecorder", "播放失败", e);
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        // False when no player exists, as after stopPlaying.
        return player != null && player.isPlaying();
    }

    public void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
