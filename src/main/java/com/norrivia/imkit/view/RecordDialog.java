/*
 * Runs the same hold-to-record flow from a plain object rather than a view. A caller forwards
 * touch events to onTouch, and a press starts RecordManager recording to a sound file that
 * StorageUtil picks at construction. A 100 ms timer on uihandler advances the duration and redraws
 * a dialog, and release or the 60-second limit ends the take in cancelAndStopRecord. A take longer
 * than one second that was not dragged above the view is stopped and reported to RecordListener
 * with its whole seconds and file path; any other take is discarded.
 */
package com.norrivia.imkit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.app.utils.StorageUtil;
import com.norrivia.imkit.R;
import com.norrivia.imkit.audio.RecordManager;

public class RecordDialog {

    /**
     * Upper limit in seconds for a take, also used to compute the countdown.
     */
    private static final int REC_MAX_TIME = 60;
    /**
     * A take of this many seconds or less is discarded as too short.
     */
    private static final int REC_MIN_TIME = 1;
    private Dialog mRecordDialog;
    /**
     * Fixed at construction, so every take is recorded to, and reported with, the same path.
     */
    private String recordPath;
    private boolean isRecordState; //正在录音
    private Context mContext;
    /**
     * Posts to the looper of the thread that constructs this object; the timer and the delayed
     * dismiss run there.
     */
    private Handler uihandler = new Handler();
    private RecordManager recordManager;
    private TextView recordDialogTxt;
    private ImageView recordDialogImg;
    private boolean isCancelRecord; //是否取消录音
    private boolean isCountDown = false;
    private double recordTime;  //录音时长
    private double voiceValue = 0;  //获取的音量值

    public RecordDialog(Context context){
        // The context must be an Activity, because showVoiceDialog casts it to one to read the
        // display height.
        mContext = context;
        recordPath = StorageUtil.getSoundFile(context).getAbsolutePath();
    }

    /**
     * 手势监听
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the caller keeps getting the gesture after the
        // DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startAudio();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelAndStopRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the view whose events are forwarded, so a negative value means
                // the finger is above its top edge.
                float downY = event.getY();
                if (isRecordState) {
                    if (downY < 0) {
                        isCancelRecord = true;
                        showVoiceDialog(1);
                    } else {
                        isCancelRecord = false;
                        showVoiceDialog(0);
                    }
                }
                break;
        }
        return true;
    }

    public void startAudio() {
        if (!isRecordState) {
            Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib.hasVibrator()) {
                vib.vibrate(50); //震动50ms提示已开启录音
            }
            recordManager = RecordManager.getInstance();
            recordManager.startRecord(recordPath);
            changeScreenState(true);
            recordTime = 0;
            // Clears everything queued on uihandler, including a pending too-short dismiss, so a
            // new press within a second of a short take keeps the dialog up.
            uihandler.removeCallbacksAndMessages(null);
            uihandler.postDelayed(recordTimerThead, 100);
            // mRecordDialog is built here, right after recordManager is set, which lets
            // cancelAndStopRecord read the dialog without a null check.
            showVoiceDialog(0);
            isRecordState = true;
        }
    }

    /**
     * Each run adds 0.1 s; e.g. after about 520 ticks recordTime is near 52 and the countdown
     * shows 8.
     */
    private Runnable recordTimerThead = new Runnable() {
        @Override
        public void run() {
            recordTime += 0.1;
            // On this branch the tick is not reposted; reaching 60 s ends the take from here.
            if (!isRecordState || recordTime >= REC_MAX_TIME) {
                cancelAndStopRecord();
            } else {
                uihandler.postDelayed(recordTimerThead, 100);
                // While cancel is armed the amplitude is not sampled, so the red cancel image
                // stays.
                if (!isCancelRecord) {
                    voiceValue = recordManager.getAmplitude();
                    setDialogImage();
                    if (recordTime > 49 && recordTime <= 60) {
                        isCountDown = true;
                        setDialogCountDown();
                    } else {
                        isCountDown = false;
                    }
                }
            }
        }
    };

    /**
     * A repeated call returns early once the dialog is hidden.
     */
    private void cancelAndStopRecord() {
        // Removing the queued tick first keeps the timer from calling this method again after a
        // release.
        uihandler.removeCallbacks(recordTimerThead);
        isRecordState = false;
        isCountDown = false;
        changeScreenState(false);
        // recordManager is non-null only after a first press, and by then showVoiceDialog has
        // built mRecordDialog.
        if (null != recordManager) {
            if (!mRecordDialog.isShowing()) {
                return;
            }
            // For example, a 0.6 s press is discarded here and the too-short image is dismissed
            // one second later.
            if (recordTime <= REC_MIN_TIME) {
                //按下松开间隔小于1 则取消同时提示录音时间太短
                recordManager.cancelRecord();
                showVoiceDialog(2);
                uihandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs a second later whatever the state, unless a new press has cleared
                        // it with removeCallbacksAndMessages.
                        mRecordDialog.dismiss();
                    }
                }, 1000);
            } else {
                if (!isCancelRecord) {
                    recordManager.stopRecord();
                    // The cast truncates, e.g. 30.9 s is reported as 30; the listener is called
                    // without a null check, so it must be set beforehand.
                    listener.showRecord((int) recordTime, recordPath);
                } else {
                    recordManager.cancelRecord();
                }
                if (mRecordDialog.isShowing()) {
                    mRecordDialog.dismiss();
                }
            }
        }
    }


    private void changeScreenState(boolean val) {

    }

    /**
     * 根据状态改变dialog 的颜色，字样等
     *
     * @param type 当前录音的状态
     */
    private void showVoiceDialog(int type) {
        // Built once and reused by later takes.
        if (null == mRecordDialog) {
            mRecordDialog = new Dialog(mContext, R.style.AudioDialogStyle);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRecordDialog.setCanceledOnTouchOutside(false);
            mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mRecordDialog.setContentView(R.layout.view_record_dialog);
            recordDialogImg = mRecordDialog.findViewById(R.id.record_dialog_img);
            recordDialogTxt = mRecordDialog.findViewById(R.id.record_dialog_txt);

            //设置Margin Top
            final int dialogMarginTop = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() / 4;

            Window window = mRecordDialog.getWindow();
            WindowManager.LayoutParams wmlp = window.getAttributes();

        /*
          屏幕位置以上(左)角为原点，向下为Y轴的正方向，向右为X轴正方向
         */
            wmlp.gravity = Gravity.TOP;
            // The y offset is a quarter of the display height, e.g. 480 px on a 1920 px tall
            // display.
            wmlp.y = dialogMarginTop;

            window.setAttributes(wmlp);
        }
        // 0 is the normal hint, 1 the red cancel hint, and 2 the too-short notice; any other value
        // only resets the text size and shows the dialog.
        switch (type) {
            case 0:
                // Skipped during the countdown, so a MOVE event keeps the remaining-seconds text.
                if (!isCountDown) {
                    recordDialogImg.setImageResource(R.drawable.record_animate_01);
                    recordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
                    recordDialogTxt.setText("松开手指可停止录音");
                }

                break;
            case 1:
                recordDialogImg.setImageResource(R.drawable.record_cancel);
                recordDialogTxt.setTextColor(Color.parseColor("#ff5230"));
                recordDialogTxt.setText("向上滑动可取消录音");
                break;
            case 2:
                recordDialogImg.setImageResource(R.drawable.record_short);
                recordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
                recordDialogTxt.setText("录音时间太短");
                break;
            default:
                break;
        }
        recordDialogTxt.setTextSize(14.0f);

        if (!mRecordDialog.isShowing()) {
            VdsAgent.showDialog(mRecordDialog);
        }
    }

    /**
     * 录音时显示Dialog图片
     */
    private void setDialogImage() {

        // Same nine-level mapping as the button; a value exactly on a boundary such as 1200
        // matches no branch and leaves the previous image.
        if (voiceValue < 600.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1200.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 1200.0 && voiceValue < 1800.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 1800.0 && voiceValue < 3000.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 3000.0 && voiceValue < 4000.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 4000.0 && voiceValue < 5000.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 5000.0 && voiceValue < 7000.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 7000.0 && voiceValue < 9000.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 9000.0 && voiceValue < 12000.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 12000.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_09);
        }
    }

    private void setDialogCountDown() {

        recordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
        // Truncates the remaining time, e.g. 50.4 s shows 9.
        recordDialogTxt.setText("您还可以说" + (int) (REC_MAX_TIME - recordTime) + "秒");
    }

    /**
     * Called only for a take that was stopped rather than discarded, with its truncated seconds
     * and recordPath.
     */
    public RecordListener listener;
    public interface RecordListener {
        void showRecord(int recordTime, String recordPath);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

}
