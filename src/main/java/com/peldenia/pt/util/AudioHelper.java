/*
 * Keeps the AudioManager in a static field between start and stop, so focus is requested and
 * abandoned on the same manager. Both calls use a null listener. stop clears the field, so calling
 * stop without a prior start does nothing.
 */
package com.peldenia.pt.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 录音期间占用音频焦点，让其它应用暂停播放
 */
public class AudioHelper {

    private static AudioManager sAudioManager;

    /**
     * 开始录音时申请临时音频焦点
     */
    public static void start(Context context) {
        sAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (sAudioManager != null) {
            sAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * 结束录音时归还音频焦点
     */
    public static void stop() {
        if (sAudioManager != null) {
            sAudioManager.abandonAudioFocus(null);
            sAudioManager = null;
        }
    }
}
