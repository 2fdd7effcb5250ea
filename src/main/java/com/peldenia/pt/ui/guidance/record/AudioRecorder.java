/*
 * Records microphone audio as AMR narrowband into a caller-given file through one lazily created
 * shared instance. startRecord remembers the path and builds a fresh MediaRecorder. stopRecord
 * stops and releases it and keeps the file. cancelRecord stops the same way, then deletes the file
 * at the last path passed to startRecord.
 */
package com.peldenia.pt.ui.guidance.record;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * 按住说话的录音: startRecord 录到给定文件, stopRecord 停止并保留, cancelRecord 停止并删除。
 */
public class AudioRecorder {

    private static AudioRecorder instance;
    private MediaRecorder recorder;
    private String path;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void startRecord(String path) {
        this.path = path;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failure at any setup step or at start goes through stopRecord, which releases the
            // half-built recorder so a later call never finds a stale one.
            Log.e("AudioRecorder", "录音失败", e);
            stopRecord();
        }
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws if no audio was captured, for example right after
                // start; the error is only logged so release still runs.
                recorder.stop();
            } catch (Exception e) {
                Log.e("AudioRecorder", "停止录音失败", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    public void cancelRecord() {
        stopRecord();
        // path is not cleared by stopRecord, so cancelling after a stop still deletes the finished
        // file.
        if (path != null) {
            new File(path).delete();
        }
    }
}
