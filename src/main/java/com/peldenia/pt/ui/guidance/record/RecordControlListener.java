/*
 * Declares the recording and playback controls, most of them keyed by an audio file path.
 */
package com.peldenia.pt.ui.guidance.record;

public interface RecordControlListener {
    void startRecord(String recorderPath);
    void cancelRecord();
    void stopRecord();
    void deleteRecord(String recorderPath);
    void startPlay(String recorderPath);
    void stopPlay();
}
