/*
 * Records voice clips as AMR narrow-band audio with MediaRecorder and plays them back with
 * MediaPlayer. It is a process-wide singleton built on the application context. startRecord reuses
 * or creates the recorder and writes to the given path. stopRecord keeps the file while
 * cancelRecord deletes it, and both release the recorder and null it, so the next startRecord
 * builds a fresh one. The static isRecord flag is what isRecording and getAmplitude read.
 * changeToEarpieceMode and changeToSpeakerMode switch audio routing and a proximity wake lock
 * together, and playback completion is reported through the optional OnAudioCompleteListener.
 */
package com.norrivia.imkit.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.norrivia.base.app.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>Description: 对录音的一些操作（封装MediaRecorder类） </p>
 */
public class RecordManager implements RecordControlListener {


    private final static String TAG = RecordManager.class.getSimpleName();
    private static  int SAMPLE_RATE_IN_HZ = 8000;
    private MediaPlayer mMediaPlayer;
    /**
     * Volatile for the double-checked locking in getInstance; INSTANCE_LOCK guards the creation.
     */
    private static volatile RecordManager mRecordManager;
    private static Object INSTANCE_LOCK = new Object();
    /**
     * Static and atomic so isRecording can be read from any thread. It is set true only after
     * start succeeds, and false on stop, cancel or a failed start.
     */
    private static AtomicBoolean isRecord = new AtomicBoolean(false);
    /**
     * The application context, taken once when the instance is built; getAudioManager and
     * getPowerManager read their services from it.
     */
    private Context context;
    private MediaRecorder mMediaRecorder;
    private AudioManager audioManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Path of the latest startRecord, kept so cancelRecord can delete that file; stop and cancel
     * do not clear it.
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

    /**
     * Public, so callers can also build instances outside getInstance; each one reads the
     * application context from BaseApplication.
     */
    public RecordManager() {
        this.context = BaseApplication.getInstance().getApplicationContext();
    }


    /**
     * Builds the AudioManager once. On that first call it switches to communication mode (call
     * mode below API 11) with the speakerphone on; later calls return the same object unchanged.
     */
    private AudioManager getAudioManager() {
        if (audioManager != null) {
            return audioManager;
        } else {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 初始化
            if (Build.VERSION.SDK_INT >= 11) {
                // 3.0以上
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            // 打开扬声器
            audioManager.setSpeakerphoneOn(true);
            return audioManager;
        }
    }

    private void initRecorder(String recorderPath) {}

    private void setAudioRecordPermission(MediaRecorder mediaRecorder) {
        try {
            Field audioRecordPermissionField = mediaRecorder.getClass().getDeclaredField("mAudioRecordPermission");
            Log.d(TAG, "获取录音权限" + audioRecordPermissionField);
            if (audioRecordPermissionField != null) {
                audioRecordPermissionField.setAccessible(true);
                Object audioRecordPermission = audioRecordPermissionField.get(mediaRecorder);
                Log.d(TAG, "audioRecordPermission" + audioRecordPermission);
                if (audioRecordPermission != null) {
                    Field isAudioRecordBlockedField = audioRecordPermission.getClass().getField("isAudioRecordBlocked");
                    boolean isBlocked = false;
                    if (isAudioRecordBlockedField != null) {
                        isBlocked = isAudioRecordBlockedField.getBoolean(audioRecordPermission);
                    }
                    Log.d(TAG, "isBlocked" + isBlocked);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void startRecord(String recorderPath) {
        Log.d(TAG, "START RECORDING ...");
        mRecorderPath = recorderPath;
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Errors are only logged: the unknown code is named, any other code is printed as its
            // number, followed by extra.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    String errorMessage;
                    switch (what) {
                        case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
                            errorMessage = "MEDIA_RECORDER_ERROR_UNKNOWN";
                            break;
                        default:
                            errorMessage = Integer.toString(what);
                    }
                    Log.e(TAG, String.format("MediaRecorder error occured: %s,%d", errorMessage, extra));
                }
            });
        } else {
            // Reusing a recorder stops the session in progress; stop throws if the recorder never
            // started, and the recorder is reset either way.
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // reset returns the recorder to its initial state, so source, format and encoder must
            // be set again in this order before setOutputFile.
            mMediaRecorder.reset();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        try {
            // If setting the file, prepare or start throws, the recorder is released and nulled,
            // so the next call builds a new one.
            mMediaRecorder.setOutputFile(recorderPath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Reached only once start returns without throwing.
            isRecord.set(true);

        } catch (IllegalStateException e) {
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
            // The error listener is removed first, so no error callback fires while the recorder
            // is torn down.
            mMediaRecorder.setOnErrorListener(null);
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // The recorder is released, the file deleted and the recorder cleared in finally
                // so a failed stop cannot leave a used recorder behind.
                mMediaRecorder.release();
                if (mRecorderPath != null) deleteRecord(mRecorderPath);
                mMediaRecorder = null;
                isRecord.set(false);
            }
        }
    }

    @Override
    public void stopRecord() {
        Log.d(TAG, "STOP RECORDING ...");
        if (mMediaRecorder != null) {
            // The flag drops before stop, so getAmplitude returns 0 even if stop throws.
            isRecord.set(false);
            mMediaRecorder.setOnErrorListener(null);
            // stop throws a RuntimeException if nothing was captured; release still runs.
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

    //播放录音
    @Override
    public void startPlay(final String recorderPath) {
        Log.d(TAG, "START PLAYING ...");

        // Created lazily and reused; stopPlay nulls it, so the next startPlay makes a new player.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (!mMediaPlayer.isPlaying()) {
            //开始播放录音
            try {
                // reset lets the reused player take a new data source after an earlier clip.
                mMediaPlayer.reset();
                File file=new File(recorderPath);
                final FileInputStream fis = new FileInputStream(file);
                mMediaPlayer.setDataSource(fis.getFD());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // Registered after start; on completion it hands the path to the registered
                // listener, if any.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (listener != null) listener.onAudioComplete(recorderPath);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // A clip that cannot be opened or prepared is reported through the same callback
                // as a finished one.
                if (listener != null) listener.onAudioComplete(recorderPath);
            }
        } else {
            //正在播放时再次点击则停止播放
            mMediaPlayer.stop();
        }
    }

    @Override
    public void stopPlay() {
        Log.d(TAG, "STOP PLAYING ...");
        if (mMediaPlayer != null) {
            // After nulling, isPlaying returns false and the next startPlay creates a new player.
            mMediaPlayer.stop();
            mMediaPlayer = null;
        }
    }

    private void setScreenOff() {
        // Acquires the proximity wake lock, which lets the screen turn off while something is near
        // the sensor.
        getWakeLock().acquire();
    }

    //获取电源管理WakeLock对象
    private PowerManager.WakeLock getWakeLock() {
        if (wakeLock == null) {
            // Created once with TAG as its tag; setScreenOn releases and nulls it, so a later
            // acquire builds a new lock.
            wakeLock = getPowerManager().newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        return wakeLock;
    }

    private void setWakeLockNull() {
        wakeLock = null;
    }

    private PowerManager getPowerManager() {
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }
        return powerManager;
    }

    private void setScreenOn() {
        if (getWakeLock() != null) {
            // With reference counting off, a single release ends the lock however many times
            // changeToEarpieceMode acquired it.
            getWakeLock().setReferenceCounted(false);
            getWakeLock().release();
            setWakeLockNull();
        }
    }

    public void changeToEarpieceMode() {
        // 设置成听筒模式
        getAudioManager().setSpeakerphoneOn(false);// 关闭扬声器
        // 将音量调到最大
        if (Build.VERSION.SDK_INT >= 11) {
            // From API 11 the level is the music stream's maximum; below that, the ring stream's
            // maximum is applied to the music stream.
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC,
                    getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC,
                    getAudioManager().getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        }
        // 黑屏
        setScreenOff();
    }

    /**
     * Reverses changeToEarpieceMode, so the two are meant to be called as a pair.
     */
    public void changeToSpeakerMode() {
        // 设置成扬声器模式
        getAudioManager().setSpeakerphoneOn(true);
        // 亮屏
        setScreenOn();
    }

    public void changeToMode(float mSensorDistance, float maximumRange) {
    }

    public void raiseVolume() {
        // 调整音量大小
        int currVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        // Raises by one step only while below the maximum, and shows the system volume UI.
        if (currVolume < getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            // 最大值判断
            getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public void lowerVolume() {
        // 调整音量大小
        int currVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        // Lowers by one step only while above 0.
        if (currVolume > 0) {// 最小值判断
            getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 获得录音最大振幅
     *
     * @return
     */
    public double getAmplitude() {

        // Reads the flag through the singleton field. It returns 0 when no recorder exists or
        // recording has not started; otherwise it returns the peak amplitude since the previous
        // call.
        if (mMediaRecorder != null && mRecordManager.isRecording())
            return mMediaRecorder.getMaxAmplitude();
        else
            return 0;
    }

    /**
     * Creates an unconfigured recorder if none exists. startRecord then takes its reuse branch,
     * where stop throws and is caught before reset.
     */
    public MediaRecorder getMediaRecorder() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        return mMediaRecorder;
    }

    /**
     * Creates a player lazily in the same field that startPlay uses.
     */
    public MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        return mMediaPlayer;
    }

    public boolean isRecording() {
        return isRecord.get();
    }

    public boolean isPlaying() {
        // False when no player exists, for example right after stopPlay.
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    /**
     * Optional and single; each set replaces the previous listener.
     */
    private OnAudioCompleteListener listener;

    public void setOnAudioCompleteListener(OnAudioCompleteListener listener) {
        this.listener = listener;
    }

    public void removeOnAudioCompleteListener() {
        this.listener = null;
    }

    public interface OnAudioCompleteListener {
        public void onAudioComplete(String recorderPath);
    }
}
