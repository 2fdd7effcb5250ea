/*
 * Runs voice recording and playback as a process-wide singleton. It records AMR-NB audio from the
 * microphone with one MediaRecorder and plays files back with one MediaPlayer. It also switches
 * output between speaker and earpiece, using a proximity wake lock, and adjusts music stream
 * volume. A recorder that is stopped or cancelled is released and cleared, so the next startRecord
 * builds a new one, and cancelling also deletes the file. The static isRecord flag, read by
 * isRecording and getAmplitude, becomes true only once start succeeds. The end of playback is
 * reported through OnAudioCompleteListener.
 */
package com.peldenia.pt.ui.guidance.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.peldenia.pt.PTApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordManager implements RecordControlListener {
    private static final String TAG = RecordManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile RecordManager mRecordManager;

    private static int SAMPLE_RATE_IN_HZ = 8000;

    private Context context;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;
    private MediaRecorder mMediaRecorder;
    private static Object INSTANCE_LOCK = new Object();
    /**
     * Set true only after start succeeds, and cleared on a start failure, on stop and on cancel.
     */
    private static AtomicBoolean isRecord = new AtomicBoolean(false);
    private MediaPlayer mMediaPlayer;
    /**
     * Holds the path from the latest startRecord call, and cancelRecord deletes the file at this
     * path.
     */
    private static String mRecorderPath;


    public static RecordManager getInstance() {
        if (mRecordManager == null) {
            synchronized (INSTANCE_LOCK) {
                if (mRecordManager == null) {
                    mRecordManager = new RecordManager();
                }
            }
        }
        return mRecordManager;
    }

    public RecordManager() {
        // Needs the application instance to exist already, since the context is taken from it
        // here.
        this.context = PTApplication.getInstance().getApplicationContext();
    }


    /**
     * The first call also sets communication mode (in-call mode below API 11) and turns the
     * speakerphone on. Later calls return the cached manager without touching the mode.
     */
    private AudioManager getAudioManager() {
        if (audioManager != null) {
            return audioManager;
        } else {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            audioManager.setSpeakerphoneOn(true);
            return audioManager;
        }
    }

    private void initRecorder(String mRecorderPath) {
    }

    /**
     * Reads a hidden recorder field through reflection and only writes the result to the log. Any
     * exception, such as a missing field, is swallowed.
     */
    private void setAudioRecordPermission(MediaRecorder recorder) {
        boolean isBlocked = false;
        try {
            Field field = recorder.getClass().getDeclaredField("mAudioRecordPermission");
            Log.d(TAG, "获取录音权限" + field);
            if (field != null) {
                field.setAccessible(true);
                Object obj = field.get(recorder);

                Log.d(TAG, "audioRecordPermission" + obj);
                if (obj != null) {
                    field = obj.getClass().getField("isAudioRecordBlocked");
                    if (field != null) {
                        isBlocked = field.getBoolean(obj);
                    }
                    Log.d(TAG, "isBlocked" + isBlocked);
                }
            }
        } catch (Exception e) {
        }
    }

    // 录音设置成 amr形式

    @Override
    public void startRecord(String mRecorderPath) {
        Log.d(TAG, "START RECORDING ...");
        this.mRecorderPath = mRecorderPath;
        // MediaRecorder needs the source, then the output format, then the encoder, all before
        // setOutputFile and prepare.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The error listener only logs, and it does not change isRecord or release the
            // recorder.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what,
                                    int extra) {
                    String errorName = null;
                    switch (what) {
                        case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
                            errorName = "MEDIA_RECORDER_ERROR_UNKNOWN";
                            break;
                        default:
                            errorName = Integer.toString(what);
                            break;
                    }
                    Log.e(TAG,
                            String.format("MediaRecorder error occured: %s,%d",
                                    errorName, extra));
                    return;
                }
            });
        } else {
            try {
                // Stops a recorder that may still be running; the exception thrown when it is not
                // recording is caught. reset returns it to its initial state, which is why the
                // source, format and encoder are set again.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.reset();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        // On any failure, the recorder is released and nulled so the next startRecord starts from
        // a fresh instance.
        try {
            mMediaRecorder.setOutputFile(mRecorderPath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecord.set(true);
        } catch (final IllegalStateException e1) {
            Log.i("voice", "IllegalStateException thrown while trying to record a greeting");
            isRecord.set(false);
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (IOException e) {
            Log.i("voice", "IOException thrown while trying to record a greeting");
            isRecord.set(false);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    @Override
    public void cancelRecord() {
        Log.d(TAG, "CANCEL RECORDING ...");
        if (mMediaRecorder != null) {
            // The error listener is removed first so no error callback arrives while the recorder
            // is being torn down.
            mMediaRecorder.setOnErrorListener(null);
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // The finally block releases the recorder, deletes the partial file and resets
                // state even when stop throws.
                mMediaRecorder.release();
                if (mRecorderPath != null) {
                    deleteRecord(mRecorderPath);
                }
                mMediaRecorder = null;
                isRecord.set(false);
            }

        }
    }

    @Override
    public void stopRecord() {
        Log.d(TAG, "STOP RECORDING ...");
        if (mMediaRecorder != null) {
            // Cleared before stopping so getAmplitude returns 0 from this point on.
            isRecord.set(false);
            mMediaRecorder.setOnErrorListener(null);
            // stop() throws a RuntimeException when no data was recorded; the recorder is still
            // released and cleared.
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    @Override
    public void deleteRecord(String recorderPath) {
        // A missing file is ignored, and the result of delete is not checked.
        File file = new File(recorderPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Only one listener is held, and setting a new one replaces the old.
     */
    private OnAudioCompleteListener listener;

    @Override
    public void startPlay(final String recorderPath) {
        Log.d(TAG, "START PLAYING ...");
        // Works as a toggle: if the player is already playing it is stopped, and the given path is
        // not played.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (!mMediaPlayer.isPlaying()) {
            try {
                // reset lets a player that has been stopped or finished take a new data source.
                // prepare runs synchronously, so start follows at once.
                mMediaPlayer.reset();
            File file = new File(recorderPath);
                FileInputStream fis = new FileInputStream(file);
                mMediaPlayer.setDataSource(fis.getFD());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        if (listener != null) {
                            listener.onAudioComplete(recorderPath);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // A failure to open or prepare the file is also reported as completion, so the
                // caller leaves its playing state.
                if (listener != null) {
                    listener.onAudioComplete(recorderPath);
                }
            }
        } else {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void stopPlay() {
        Log.d(TAG, "STOP PLAYING ...");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // The player is dropped after stop, so the next startPlay creates a new one.
            mMediaPlayer = null;
        }
    }

    private void setScreenOff() {
        // The proximity lock turns the screen off while something is near the sensor, for example
        // during earpiece listening.
        getWakeLock().acquire();
    }

    private PowerManager.WakeLock getWakeLock() {
        if (wakeLock == null) {
            wakeLock = getPowerManager().newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        return wakeLock;
    }

    private void setWakeLockNull() {
        wakeLock = null;
    }

    private PowerManager getPowerManager() {
        if (powerManager == null) {
            powerManager = (PowerManager) PTApplication.getInstance().getBaseContext().getSystemService(Context.POWER_SERVICE);
        }
        return powerManager;
    }

    private void setScreenOn() {
        // Turning off reference counting lets one release undo every acquire. The lock is then
        // dropped so the next setScreenOff creates a new one.
        if (getWakeLock() != null) {
            getWakeLock().setReferenceCounted(false);
            getWakeLock().release();
            setWakeLockNull();
        }
    }

    /**
     * 设置成听筒模式
     */
    public void changeToEarpieceMode() {
        // Routes audio to the earpiece and sets the music stream to its maximum. Below API 11 the
        // value used is the ring stream's maximum.
        getAudioManager().setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= 11) {
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC,
                    getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC,
                    getAudioManager().getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        }
        setScreenOff();

    }

    /**
     * 设置成扬声器模式
     */
    public void changeToSpeakerMode() {
        getAudioManager().setSpeakerphoneOn(true);
        // Turning the speaker back on also releases the proximity lock so the screen stays on.
        setScreenOn();

    }

    public void changeToMode(float mSensorDistance, float maximumRange) {
    }

    public void raiseVolume() {
        int currVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        // Raises by one step only when below the maximum; FLAG_SHOW_UI shows the system volume
        // panel.
        if (currVolume < getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public void lowerVolume() {
        int currVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        // Lowers by one step only while the volume is above 0.
        if (currVolume > 0) {
            getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 获取声音振幅
     */
    public double getAmplitude() {
        // getMaxAmplitude gives the peak sampled since its previous call. The method returns 0
        // when there is no recorder or recording has not started.
        if (mMediaRecorder != null && mRecordManager.isRecording()) {
            return (mMediaRecorder.getMaxAmplitude());
        } else {
            return 0;
        }
    }

    public MediaRecorder getMediaRecorder() {
        // This creates a recorder with no configuration. A later startRecord sees it as existing
        // and goes through the stop-and-reset branch.
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        return mMediaRecorder;
    }

    public MediaPlayer getMediaPlayer() {
        // A player created here is reused by startPlay.
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        return mMediaPlayer;
    }

    public boolean isRecording() {
        return isRecord.get();
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void setOnAudioCompleteListener(OnAudioCompleteListener listener) {
        this.listener = listener;
    }

    public void removeOnAudioCompleteListener() {
        this.listener = null;
    }

    /**
     * Called both when playback finishes normally and when startPlay fails with an IOException.
     */
    public interface OnAudioCompleteListener {
        /**
         * 录音播放完成的回调函数
         */
        public void onAudioComplete(String recorderPath);
    }
}
