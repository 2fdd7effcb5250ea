/*
 * Turns a press-and-hold on an image button into a voice recording. A press starts RecordManager
 * recording to the path given by setRecordPath, and a 100 ms timer on UIHandler counts the
 * duration, samples the amplitude and updates a dialog. Release, or reaching the 60-second limit,
 * ends the take through cancelAndStopRecord. Dragging above the button's top edge marks the take
 * as cancelled, so release discards it instead of stopping it and reporting its whole seconds to
 * ShowRecordLayoutListener. The touch handler, the timer and the dialog code all share
 * isRecordState, isCancelRecord, isCountDown and recordTime.
 */
package com.norrivia.imkit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.imkit.R;
import com.norrivia.imkit.audio.RecordManager;

/**
 * 说明：提供自定义录音按钮
 * 功能：长按发言，短按取消发声
 */
public class RecordButton extends ImageButton {

    /**
     * Upper limit in seconds: the timer ends the take once recordTime reaches it, and the
     * countdown text subtracts recordTime from it.
     */
    private static final int REC_MAX_TIME = 60;
    /**
     * A take of this many seconds or less is discarded with the too-short notice; at 0.1 per tick
     * that is about ten ticks.
     */
    private static final int REC_MIN_TIME = 1;
    private Dialog mRecordDialog;
    private RecordManager recordManager;
    /**
     * Set at the end of startAudio and cleared first in cancelAndStopRecord; the timer keeps
     * reposting itself only while it is true.
     */
    private boolean isRecordState; //正在录音
    /**
     * Seconds elapsed, advanced by 0.1 on each 100 ms tick rather than read from a clock.
     */
    private double recordTime;  //录音时长
    /**
     * Last amplitude read from RecordManager, turned into a level image by setDialogImage.
     */
    private double voiceValue = 0;  //获取的音量值
    private String recordPath;  //录音文件路径
    private Context mContext;
    private TextView recordDialogTxt;
    private ImageView recordDialogImg;
    /**
     * True while the finger is above the button; it decides whether release stops and reports the
     * take or discards it.
     */
    private boolean isCancelRecord; //是否取消录音
    /**
     * A Handler built with no looper posts to the looper of the thread that constructs the button;
     * both the timer and the delayed dismiss run there.
     */
    private Handler UIHandler = new Handler();
    /**
     * False until the first ACTION_DOWN has finished startAudio, and showVoiceDialog does nothing
     * while it is false; nothing sets it back to false.
     */
    private boolean hasRecordPermission = false;
    /**
     * True during the last seconds before the limit, so that showVoiceDialog(0) keeps the
     * countdown text instead of the normal hint.
     */
    private boolean isCountDown = false;

    /**
     * Must be called before a press, because startAudio passes this path to
     * RecordManager.startRecord.
     */
    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    private void init(Context context) {
        this.mContext = context;
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context) {
        super(context);
        init(context);
    }


    /**
     * Receives the whole seconds of a take that ended without cancel; cancelAndStopRecord calls it
     * without a null check, so it must be set before such a take ends.
     */
    public ShowRecordLayoutListener listener;

    public interface ShowRecordLayoutListener{
        void showRecord(int duration);
    }

    public void setShowRecordLayoutListener(ShowRecordLayoutListener listener){
        this.listener = listener;
     }
    /**
     * 手势监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the rest of the gesture (MOVE, UP, CANCEL) coming
        // to this button after the DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startAudio();
                // Set after startAudio, so on the first press the showVoiceDialog(0) inside
                // startAudio returns early and the dialog first appears on a later MOVE event.
                hasRecordPermission = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelAndStopRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button, so a negative value means the finger has been
                // dragged above its top edge.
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
        // A DOWN that arrives while a take is running does nothing.
        if (!isRecordState) {
            Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib.hasVibrator()) {
                vib.vibrate(50); //震动50ms提示已开启录音
            }
            recordManager = RecordManager.getInstance();
            recordManager.startRecord(recordPath);
            changeScreenState(true);
            recordTime = 0;
            // The tick reposts itself and stops only when it sees isRecordState false or the limit
            // reached.
            UIHandler.postDelayed(recordTimerThead, 100);
            showVoiceDialog(0);
            isRecordState = true;
        }
    }

    /**
     * Each run adds 0.1 s. For example, after about 495 ticks recordTime is near 49.5 and the
     * countdown reads (int)(60 - 49.5) = 10.
     */
    private Runnable recordTimerThead = new Runnable() {
        @Override
        public void run() {
            recordTime += 0.1;
            // On this branch the tick is not reposted, so the timer chain ends here, after calling
            // cancelAndStopRecord one more time.
            if (!isRecordState || recordTime >= REC_MAX_TIME) {
                cancelAndStopRecord();
            } else {
                UIHandler.postDelayed(recordTimerThead, 100);
                // Sampling is skipped while cancel is armed, so the cancel image stays, and also
                // while the dialog has not been built yet.
                if (!isCancelRecord && null != recordDialogImg) {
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

    private void cancelAndStopRecord() {
        // Captured before clearing, so the no-dialog branch can tell a running take from the
        // timer's follow-up call after release.
        boolean wasRecording = isRecordState;
        isRecordState = false;
        isCountDown = false;
        changeScreenState(false);
        if (null != recordManager) {
            // Without a visible dialog nothing is saved, so a quick tap before the dialog appears
            // cancels a RecordManager recording that is still running.
            if (null == mRecordDialog || !mRecordDialog.isShowing()) {
                if (wasRecording) {
                    recordManager.cancelRecord();
                }
                return;
            }
            // For example, a 0.7 s press lands here and shows the too-short image for one second.
            if (recordTime <= REC_MIN_TIME) {
                //按下松开间隔小于1 则取消同时提示录音时间太短
                recordManager.cancelRecord();
                showVoiceDialog(2);
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If a new press has started within that second, isRecordState is true
                        // again and the dialog is left up for the new take.
                        if (!isRecordState) {
                            mRecordDialog.dismiss();
                        }
                    }
                }, 1000);
            } else {
                if (!isCancelRecord) {
                    recordManager.stopRecord();
                    // The cast truncates, so a 12.7 s take is reported as 12.
                    listener.showRecord((int)recordTime);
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
        // Nothing is drawn until the first press has completed; see hasRecordPermission.
        if (!hasRecordPermission) {
            return;
        }
        // The dialog and its two views are built once and reused for every later take.
        if (null == mRecordDialog) {
            mRecordDialog = new Dialog(mContext, R.style.AudioDialogStyle);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRecordDialog.setCanceledOnTouchOutside(false);
            mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mRecordDialog.setContentView(R.layout.view_record_dialog);
            recordDialogImg = mRecordDialog.findViewById(R.id.record_dialog_img);
            recordDialogTxt = mRecordDialog.findViewById(R.id.record_dialog_txt);

            //设置Margin Top
            final int dialogMarginTop = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight() / 4;

            Window window = mRecordDialog.getWindow();
            WindowManager.LayoutParams wmlp = window.getAttributes();

        /*
          屏幕位置以上(左)角为原点，向下为Y轴的正方向，向右为X轴正方向
         */
            wmlp.gravity = Gravity.TOP;
            // The cast above requires the button's context to be an Activity. The dialog is pinned
            // to the top with a y offset of a quarter of the display height, e.g. 480 px on a 1920
            // px tall display.
            wmlp.y = dialogMarginTop;

            window.setAttributes(wmlp);
        }
        // 0 is the normal recording hint, 1 the red cancel hint while dragged above the button,
        // and 2 the too-short notice; any other value only resets the text size and shows the
        // dialog.
        switch (type) {
            case 0:
                // Skipped during the countdown, so a MOVE event does not overwrite the
                // remaining-seconds text.
                if(!isCountDown){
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
            // The dialog then stays up across calls until cancelAndStopRecord or the delayed
            // dismiss hides it.
            VdsAgent.showDialog(mRecordDialog);
        }
    }

    /**
     * 录音时显示Dialog图片
     */
    private void setDialogImage() {

        // Maps the amplitude to one of nine level images; e.g. 2500 picks frame 04. A value
        // exactly on a boundary such as 600 or 3000 matches no branch and leaves the previous
        // image.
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

    private void setDialogCountDown(){

        recordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
        // Truncates the remaining time, e.g. a recordTime of 55.3 shows 4.
        recordDialogTxt.setText("您还可以说"+(int)(REC_MAX_TIME-recordTime)+"秒");
    }
}
