/*
 * A lazily created singleton that plays one audio Uri at a time through a MediaPlayer. Starting a
 * new clip first stops the current one, which fires its onStop. Completion, stop and failure all
 * go through release, which clears the player, Uri and listener, so isPlaying and getPlayingUri
 * then report idle.
 */
package com.norrivia.imkit.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 语音消息的播放（封装MediaPlayer类），同一时间只播放一条
 */
public class AudioPlayManager {

    /**
     * volatile is needed for the double-checked lock, so other threads see a fully built instance.
     */
    private static volatile AudioPlayManager instance;

    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private IAudioPlayListener playListener;

    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) instance = new AudioPlayManager();
            }
        }
        return instance;
    }

    public void startPlay(Context context, final Uri uri, IAudioPlayListener listener) {
        // Stopping first sends onStop to the previous listener before the new listener replaces
        // it.
        stopPlay();
        playListener = listener;
        playingUri = uri;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener is saved before release clears the field, so onComplete can
                    // still reach it.
                    IAudioPlayListener l = playListener;
                    release();
                    if (l != null) l.onComplete(uri);
                }
            });
            // prepare blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (listener != null) listener.onStart(uri);
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (listener != null) listener.onStop(uri);
        }
    }

    public void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        // Both values are read before release, because release sets them to null.
        IAudioPlayListener l = playListener;
        Uri uri = playingUri;
        mediaPlayer.stop();
        release();
        if (l != null) l.onStop(uri);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playingUri = null;
        playListener = null;
    }
}
