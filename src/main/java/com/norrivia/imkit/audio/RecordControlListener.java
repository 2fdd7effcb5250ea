/*
 * Operations to record a voice clip to a path, then play, cancel or delete it.
 */
package com.norrivia.imkit.audio;

public interface RecordControlListener {
    void startRecord(String recorderPath);
    void cancelRecord();
    void stopRecord();
    void deleteRecord(String recorderPath);
    void startPlay(String recorderPath);
    void stopPlay();
}
