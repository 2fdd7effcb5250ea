/*
 * Runs the last step of the flow: a 15-minute countdown while device data syncs, then a button
 * that opens the result for the current session. onCreate binds the views, marks step 3, calls
 * finishAllActivity, registers for DataOver events and turns Bluetooth on if it is off. onResume
 * reloads sessionId and stores a deadline when none exists. It then shows a finished or waiting
 * state, or starts a runnable that counts down once per second. DataOver events update the screen,
 * and only "上传完成" sets dataOver, which the result button checks. The deadline lives in the
 * "DoTestActivity_Time" file, so it survives leaving the screen.
 */
package com.peldenia.pt.new_virus;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.new_virus.eventbus.DataOver;
import com.peldenia.pt.new_virus.utils.AppManagerLx;
import com.peldenia.pt.util.ACache;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;
import com.peldenia.pt.widget.ProcessView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class DoTestActivity extends AppCompatActivity {

    @BindView(R.id.process_view)
    ProcessView processView;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tv_data_over)
    TextView tvDataOver;
    @BindView(R.id.tv_data_up)
    TextView tvDataUp;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.gif2)
    GifImageView gif2;
    @BindView(R.id.lin_time)
    LinearLayout linTime;

    /**
     * Set to true only by a "上传完成" event; it lives only in memory, so every new instance starts
     * with false.
     */
    private Boolean dataOver = false;
    /**
     * Static, so all instances share it; onResume fills it from the "sessionId" file when it is
     * empty.
     */
    public static String sessionId;
    BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        setContentView(R.layout.activity_do_test);
        ButterKnife.bind(this);
        initBar();
        AppManagerLx.getInstance().finishAllActivity();
        // Pairs with the unregister call in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        // testType is read once, so a later change to "test_status" does not change which result
        // screen this button opens.
        final String testType = ACache.get(DoTestActivity.this).getAsString("test_status");
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps do nothing until dataOver is true; "hiv" opens HivResultActivity, and any
                // other value, null included, opens ResultDetailsActivity, both with the current
                // sessionId.
                if (DoTestActivity.this.dataOver) {
                    if ("hiv".equals(testType)) {
                        startActivity(new Intent(DoTestActivity.this, HivResultActivity.class).putExtra("sessionId", sessionId));
                    } else {
                        startActivity(new Intent(DoTestActivity.this, ResultDetailsActivity.class).putExtra("sessionId", sessionId));
                    }
                }
            }
        });
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() is called only when the adapter is off, and it does not ask the user first.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("进行检测");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        //步骤序号，0表示第一个节点，以此类推
        processView.add("身份认证");
        processView.add("设备绑定");
        processView.add("进行取样");
        processView.add("进行检测");
        // Position 3 is the fourth label, "进行检测", which matches the title.
        processView.setCheckedPosition(3);
    }

    //当前时间
    long nowTiem;

    @Override
    protected void onResume() {
        super.onResume();
        if (EmptyUtils.isEmpty(sessionId)) {
            sessionId = FileUtils.readFileData(this, "sessionId");
        }
        // nowTiem is read once per resume and used both for a new deadline and for all the
        // comparisons below.
        nowTiem = System.currentTimeMillis();
        if (!dataOver) {
            if (EmptyUtils.isEmpty(FileUtils.readFileData(this, "DoTestActivity_Time"))) {
                // The deadline is now plus 1000*60*15 ms (900000 ms, 15 minutes); it is written
                // only when no deadline is stored, so leaving and coming back keeps the same end
                // time.
                long k = nowTiem + 1000 * 60 * 15;
                FileUtils.writeFileData(this, "DoTestActivity_Time", k + "");
                Log.e("时间重置", "L");
            }
        }

        //判断倒计时时间是否结束
        if (!EmptyUtils.isEmpty(FileUtils.readFileData(this, "DoTestActivity_Time"))) {
            String time = FileUtils.readFileData(this, "DoTestActivity_Time");
            long k = Long.parseLong(time);
            Log.e("时间k", k + "");
            // Deadline passed with data done shows the finished state; deadline passed without
            // data shows tv_data_up; otherwise the countdown restarts from the seconds that are
            // left.
            if (k < nowTiem && dataOver) {
                linTime.setVisibility(View.GONE);
                tvDataUp.setVisibility(View.GONE);
                tvDataOver.setVisibility(View.VISIBLE);
                tvLook.setTextColor(getResources().getColor(R.color.white));
                tvLook.setBackgroundResource(R.drawable.big_dialog_blue_5dp);
            } else if (k < nowTiem) {
                gif2.setVisibility(View.GONE);
                linTime.setVisibility(View.GONE);
                tvDataUp.setVisibility(View.VISIBLE);
            } else {
                //开始倒计时
                time = (k - nowTiem) / 1000 + "";
                this.time = Long.parseLong(time);
                handler.postDelayed(runnable, 1000);
            }
        }
        // Saved image data means the sync already finished, so the deadline is set to now to skip
        // the countdown next time.
        if (!EmptyUtils.isEmpty(FileUtils.readFileData(this, "img2.txt"))) {
            if (!dataOver) {
                tvDataUp.setVisibility(View.GONE);
                tvDataOver.setVisibility(View.VISIBLE);
                tvLook.setText("蓝牙数据同步完成");
                gif2.setVisibility(View.GONE);
                tvLook.setTextColor(getResources().getColor(R.color.white));
                tvLook.setBackgroundResource(R.drawable.big_dialog_blue_5dp);
                FileUtils.writeFileData(this, "DoTestActivity_Time", nowTiem + "");
            }
        }

    }

    /**
     * Seconds left in the countdown; onResume sets it and each tick lowers it by one.
     */
    private long time = 0;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override

        public void run() {
            // The decrement comes before formatting, so the first tick already shows one second
            // less than onResume computed.
            DoTestActivity.this.time = DoTestActivity.this.time - 1;

            // Splitting on the full-width colon gives hours, minutes and seconds; index 0, the
            // hours, is never shown.
            String[] str = formatLongToTimeStr(DoTestActivity.this.time).split("：");
            for (int i = 0; i < str.length; i++) {
                if (i == 1) {
                    Log.e("时间分", str[1]);
                    // Single-digit parts get a leading zero, e.g. 9 becomes "09".
                    if (Integer.parseInt(str[1]) < 10) {
                        tvMinute.setText("0" + str[1] + ":");
                    } else {
                        tvMinute.setText(str[1] + ":");
                    }
                }
                if (i == 2) {
                    Log.e("时间秒", str[2]);
                    if (Integer.parseInt(str[2]) < 10) {
                        tvSecond.setText("0" + str[2]);
                    } else {
                        tvSecond.setText(str[2] + "");
                    }
                }
            }
            // At 00:00 the timer is hidden and tv_data_up is shown, the same view onResume shows
            // once the deadline has passed.
            if (tvMinute.getText().toString().equals("00:") && tvSecond.getText().toString().equals("00")) {
                linTime.setVisibility(View.GONE);
                tvDataUp.setVisibility(View.VISIBLE);
            }

            // The runnable reposts itself each second while time is above zero, so it stops after
            // the tick that reaches zero.
            if (DoTestActivity.this.time > 0) {
                handler.postDelayed(this, 1000);
            }

        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending tick stops the countdown while the screen is paused; onResume
        // recomputes time from the saved deadline, so the count stays in step with the clock.
        handler.removeCallbacks(
                runnable);
        tvMinute.setText("");
        tvSecond.setText("");
    }

    @Subscribe
    public void onEventMainThread(DataOver event) {
        // "上传完成" enables the result button; "上传本地" only shows that sync finished and leaves
        // dataOver false; "上传失败" says the pictures could not be uploaded.
        if (event.getMsg().equals("上传完成")) {
            dataOver = true;
            tvDataUp.setVisibility(View.GONE);
            tvDataOver.setVisibility(View.VISIBLE);
            tvLook.setText("查看结果");
            gif2.setVisibility(View.GONE);
            tvLook.setTextColor(getResources().getColor(R.color.white));
            tvLook.setBackgroundResource(R.drawable.big_dialog_blue_5dp);
        } else if (event.getMsg().equals("上传本地")) {
            gif2.setVisibility(View.GONE);
            tvDataUp.setVisibility(View.GONE);
            tvDataOver.setVisibility(View.VISIBLE);
            tvLook.setText("蓝牙数据同步完成");
            tvLook.setTextColor(getResources().getColor(R.color.white));
            tvLook.setBackgroundResource(R.drawable.big_dialog_blue_5dp);
        } else if (event.getMsg().equals("上传失败")) {
            tvLook.setText("检测图片上传失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, no DataOver event reaches this destroyed instance.
        EventBus.getDefault().unregister(this);
        Log.e("页面", "" + AppManagerLx.getInstance().getActivitySize());

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, e.g. 3725 gives minute 62 and
     * second 5, then hour 1 and minute 2, returning "1：2：5".
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;          //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // The separator is the full-width colon "：", which the runnable splits on, so the two must
        // be changed together.
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

}
