/*
 * Implements a hold-to-record audio button. Pressing it checks the record-audio permission, then
 * starts the shared RecordManager writing to the path given through setRecordPath, keeps the
 * screen on and shows a dialog. A Runnable on UIHandler reposts itself every 100 ms, adds 0.1 to
 * recordTime, refreshes the dialog and ends the take at the 60-second limit. Sliding above the
 * button's top edge marks the take for cancelling, and lifting the finger or a cancelled gesture
 * goes through cancelAndStopRecord. That method discards takes of one second or less and otherwise
 * saves or cancels, reporting whole seconds to the finish listener, which it calls without a null
 * check.
 */
package com.peldenia.pt.view.RecordButton;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.peldenia.pt.R;
import com.peldenia.pt.utils.Logger;
import com.peldenia.pt.util.ScreenUtil;
import com.peldenia.pt.ui.guidance.record.RecordManager;
import permissions.helper.util.PermissionChecker;

/**
 * Touch handling drives the whole recording cycle, from permission check to saving or discarding
 * the take.
 */
@SuppressLint("AppCompatCustomView")
public class RecordButton extends ImageButton {

    /**
     * Once recordTime is no longer below this many seconds the timer ends the take, and the 10
     * seconds before it show a countdown.
     */
    private static final int REC_MAX_TIME = 60;// 录音最长时间
    /**
     * A take whose recordTime is at most this many seconds is discarded as too short, for example
     * a press released after 0.8 s.
     */
    private static final int REC_MIN_TIME = 1;//录音最短时间

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 没有录音权限时回调
     */
    public interface PermissionListener {
        void onPermissionDenied();
    }

    /**
     * Receives the take length truncated to whole seconds, so 3.7 s arrives as 3.
     */
    public interface RecordFinishListener {
        void onRecordFinished(int recordTime);
    }

    /**
     * Created lazily by showVoiceDialog on the first permitted press and reused for later takes.
     */
    Dialog mRecordDialog;
    private ImageView recordDialogImg;
    private TextView recordDialogTxt;
    double voiceValue = 0.0;//声音振幅的最大值

    boolean isCancelRecord;//是否取消录制

    /**
     * Bound to the looper of the thread that constructs the view; it runs both the timer ticks and
     * the delayed dismiss.
     */
    Handler UIHandler = new Handler();
    RecordManager audioRecorder;
    public RecordFinishListener recordLayoutListener;
    /**
     * True from startAudio until cancelAndStopRecord; it blocks a second start and gates the
     * slide-to-cancel handling in ACTION_MOVE.
     */
    boolean isRecordState;
    /**
     * Grows by 0.1 per 100 ms tick, so it approximates elapsed seconds.
     */
    double recordTime;//录音时长
    private PermissionListener permissionListener;
    private String recordPath;
    private Context mContext;

    /**
     * Refreshed on every press; showVoiceDialog returns early while it is false, so no dialog
     * appears without permission.
     */
    private boolean hasRecordPermission = false;
    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }
    public void setonPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }


    private void init(Context context) {
        mContext = context;
    }

    public void setShowRecordLayoutListener(RecordFinishListener recordFinishListener) {
        recordLayoutListener = recordFinishListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (PermissionChecker.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {//检测录音权限，如果没有，则回调监听
                    hasRecordPermission = true;
                    startAudio();
                } else {
                    hasRecordPermission = false;
                    if (null != permissionListener) {
                        permissionListener.onPermissionDenied();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Y is relative to the button's top edge, so a negative value means the finger has
                // slid above the button.
                float moveY = event.getY();
                if (isRecordState) {
                    if (moveY < 0) {
                        isCancelRecord = true;
                        showVoiceDialog(1);
                    } else {
                        isCancelRecord = false;
                        showVoiceDialog(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A normal release and a gesture cancelled by the system end the take the same
                // way.
                cancelAndStopRecord();
                break;
            default:
                break;
        }
        // Returning true for every action keeps the MOVE and UP events of the gesture coming to
        // this view after the DOWN.
        return true;
    }

    public void startAudio() {
        // A DOWN that arrives while already recording is ignored.
        if (!isRecordState) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
            audioRecorder = RecordManager.getInstance();

            audioRecorder.startRecord(recordPath);
            changeScreenState(true);
            recordTime = 0.0;
            // Clears pending callbacks, including a delayed dismiss left by an earlier too-short
            // take, which would otherwise close this take's dialog.
            UIHandler.removeCallbacksAndMessages(null);
            // Only the first tick is posted here; from then on the Runnable reposts itself.
            UIHandler.postDelayed(recordTimerThead, 100);
            showVoiceDialog(0);
            isRecordState = true;
        }
    }


    /**
     * Trace near the limit: at recordTime 50.0 the image update is skipped, the tick reposts and
     * raises the time to 50.1, which lies inside the countdown window, so the text says 9 seconds
     * remain. When a tick finds recordTime no longer below 60, it posts nothing and ends the take.
     */
    Runnable recordTimerThead = new Runnable() {

        @Override
        public void run() {
            if (audioRecorder != null) {// 录音
                // Below 50 seconds the dialog image follows voiceValue; after that the image is
                // left as it was.
                if (recordTime < REC_MAX_TIME - 10) {//最长录音时间减10
                    setDialogImage();//录音的振幅偏量设置图标
                }
                // 录音超过MAX_TIME时终止录音并回调结束录音
                if (recordTime < REC_MAX_TIME) {// 递归 计算录音时长
                    UIHandler.postDelayed(recordTimerThead, 100);
                    recordTime += 0.1;//每次递归加0.1
                } else {
                    cancelAndStopRecord();
                }
                //如果录音到最后10秒的时候，向用户展示倒计时，"您还可以说%d秒"
                if (recordTime < REC_MAX_TIME && recordTime > REC_MAX_TIME - 10) {
                    isCountDown = true;
                    setDialogCountDown();
                } else {
                    isCountDown = false;
                }
            }
        }
    };
    /**
     * While set, showVoiceDialog(0) from finger movement leaves the countdown text in place
     * instead of restoring the normal prompt.
     */
    boolean isCountDown = false;

    final void cancelAndStopRecord() {
        // The timer is removed first so that no tick runs after the take has ended.
        UIHandler.removeCallbacks(recordTimerThead);
        isRecordState = false;
        isCountDown = false;
        changeScreenState(false);
        if (audioRecorder != null) {
            // The take is finished only while its dialog is still showing; otherwise the recorder
            // is left untouched.
            if (mRecordDialog.isShowing()) {
                // For example, a press released after 0.8 s takes this branch: the file is
                // cancelled and the too-short message is shown.
                if (recordTime <= REC_MIN_TIME) {// 录音时间短取消录音
                    audioRecorder.cancelRecord();
                    showVoiceDialog(2);
                    // Keeps the too-short message visible for one second before the dialog is
                    // dismissed.
                    UIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mRecordDialog != null){
                                mRecordDialog.dismiss();
                            }
                        }
                    }, 1000);
                } else {
                    /**
                     *  当前录音超过最小录音时长1秒
                     *  并且当前isCancelRecord标记是false情况下才保存录音并回调
                     *   用户向上滑动取消录音的情况下则取消录音
                     */
                    if (!isCancelRecord) {// 录音正常结束
                        audioRecorder.stopRecord();
                        // The cast truncates the length, so a 3.7 s take is reported as 3.
                        recordLayoutListener.onRecordFinished((int) recordTime);
                        Logger.i("stopRecord");
                    } else {
                        audioRecorder.cancelRecord();
                        Logger.i("cancelRecord");
                    }
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Keeps the screen on while a take runs and releases that when it stops.
     */
    private void changeScreenState(boolean isOpen) {
        if (isOpen) {
            ScreenUtil.setScreenOn(mContext);
        } else {
            ScreenUtil.setScreenOff();
        }
    }


    private void showVoiceDialog(int flag) {
        if (!hasRecordPermission) {
            return;
        }
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(mContext, R.style.DialogStyle);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRecordDialog.setCanceledOnTouchOutside(false);
            // Full-screen flags and the custom style are applied once, when the dialog is first
            // built.
            mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mRecordDialog.setContentView(R.layout.guide_record_dialog);

            recordDialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            recordDialogTxt = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);

            // This cast requires mContext to be an Activity. The dialog sits at the top, pushed
            // down by a quarter of the display height, for example 480 px on a 1920 px tall
            // screen.
            int verticalScreen = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() / 4;//屏幕高度的四分之一

            Window dialogWindow = mRecordDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.y = verticalScreen;
            dialogWindow.setAttributes(lp);
        }
        // Flag 0 is the normal recording prompt, 1 the slide-to-cancel warning and 2 the too-short
        // message; any other value only resets the text size and shows the dialog.
        switch (flag) {
            case 0:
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
        recordDialogTxt.setTextSize(14);
        // Shows the dialog only when hidden, so repeated calls while recording only change its
        // contents.
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    /**
     * 录音时显示Dialog界面样式
     */
    final void setDialogImage() {
        // Maps voiceValue to one of nine images by ranges; for example, 2500 selects image 04, and
        // values above 12000 reuse image 09.
        if (voiceValue < 600.0) {
            recordDialogImg.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1200) {
            recordDialogImg.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 1200 && voiceValue < 1800) {
            recordDialogImg.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 1800 && voiceValue < 3000) {
            recordDialogImg.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 3000 && voiceValue < 4000) {
            recordDialogImg.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 4000 && voiceValue < 5000) {
            recordDialogImg.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 5000 && voiceValue < 7000) {
            recordDialogImg.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 7000 && voiceValue < 9000) {
            recordDialogImg.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 9000 && voiceValue < 12000) {
            recordDialogImg.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 12000) {
            recordDialogImg.setImageResource(R.drawable.record_animate_09);
        }
    }

    /**
     * 录音时间倒计时
     */
    final void setDialogCountDown() {
        recordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
        // The remaining seconds are truncated: at recordTime 52.3, s is 7.7 and the text says 7.
        double s = (REC_MAX_TIME - recordTime);
        recordDialogTxt.setText("您还可以说" + (int) s + "秒");
    }

}
