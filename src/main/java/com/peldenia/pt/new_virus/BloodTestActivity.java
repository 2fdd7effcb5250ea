/*
 * Shows the sampling instructions for one test type while tracking a 15-minute (900000 ms) test
 * window and a Bluetooth connection. Progress starts from a time stored in MyData and then
 * advances through a handler that reposts itself, adding one percent every 9000 ms; each EventBus
 * event restarts that ticker from the stored time. A one-second countdown, started on the first
 * window focus, works with events 9999 and 10000 to show and dismiss the connecting and timeout
 * popups. popTure keeps the connecting popup from opening twice, and open lets a 300 ms loop keep
 * it closed after success. Event 1 moves on to DoTestActivity.
 */
package com.peldenia.pt.new_virus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.new_virus.bean.MyData;
import com.peldenia.pt.new_virus.eventbus.MsgEvent1;
import com.peldenia.pt.new_virus.utils.AppManagerLx;
import com.peldenia.pt.new_virus.utils.UseData;
import com.peldenia.pt.new_virus.utils.view.PopWindowUtils;
import com.peldenia.pt.util.ACache;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;
import com.peldenia.pt.widget.ProcessView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

/**
 * 血检测页面
 */
public class BloodTestActivity extends AppCompatActivity {


  @BindView(R.id.id_progress)
  ProgressBar idProgress;
  @BindView(R.id.process_view)
  ProcessView processView;
  @BindView(R.id.test_first)
  RelativeLayout testFirst;
  @BindView(R.id.test_first_text)
  TextView testFirstText;
  @BindView(R.id.tv_name2)
  TextView tvName2;
  @BindView(R.id.tv_2_content)
  TextView tv2Content;
  @BindView(R.id.tv_name3)
  TextView tvName3;
  @BindView(R.id.tv_name1)
  TextView tvName1;
  @BindView(R.id.tv_result)
  TextView tvResult;
  @BindView(R.id.tv_name4)
  TextView tvName4;
  @BindView(R.id.test_second)
  RelativeLayout testSecond;
  @BindView(R.id.test_third)
  RelativeLayout testThird;@BindView(R.id.test_first_view)
  View testFirstView;
  @BindView(R.id.test_second_view)
  View testSecondView;
  @BindView(R.id.test_third_view)
  View testThirdView;
  @BindView(R.id.gif)
  GifImageView gif;
  /**
   * Saved record read in onCreate; showPop writes step back into it and saves it under the same
   * key.
   */
  MyData myData;
  /**
   * Stored time plus 900000 ms; once nowTiem reaches it, the tickers stop adding percent.
   */
  private Long endTime;
  /**
   * Simulated clock for the tickers: set from the real clock or the stored time, then moved
   * forward 9000 ms on each tick.
   */
  private Long nowTiem;
  /**
   * Progress ticker, created only when a usable start time is read or when an event arrives, and
   * replaced on each event.
   */
  private Handler handler;
  /**
   * Loop that closes the connecting popup once open is set.
   */
  private Handler handler2;
  private Handler handler3;
  @BindView(R.id.tv_rogress)
  TextView tvRogress;
  /**
   * Current step of the showPop stepper, starting at 1; confirm presses take it through 2, 3 and
   * 4, and the next press saves it.
   */
  int step=1;
  /**
   * Percent shown in both tvRogress and idProgress, whose maximum onCreate sets to 100.
   */
  int Progress=1;
  /**
   * Set once the connecting popup has been shown, by either the countdown or event 9999, so the
   * other path does not open a second one.
   */
  private Boolean popTure=false;
  /**
   * Test kind read from the cache key test_status; "xg" and "hiv" choose which instruction texts
   * are shown.
   */
  private String testType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blood_test);
    ButterKnife.bind(this);
    idProgress.setMax(100);
    // Activities held by the manager are finished before this one is added, so earlier screens
    // close when this page opens.
    AppManagerLx.getInstance().finishAllActivity();
    AppManagerLx.getInstance().addActivity(this);
    initBar();
    EventBus.getDefault().register(this);
    myData = UseData.getData("MyData", MyData.class);
    // Reposts itself every 300 ms whether or not anything was dismissed; once open is true, it
    // calls dismiss on each pass.
    handler2 = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (open){
          popupWindowOpen.dismiss();

        }

        handler2.sendEmptyMessageDelayed(100, 300);
      }
    };
    handler2.sendEmptyMessageDelayed(100, 300);
    // Real clock, used only to work out where the bar starts.
    nowTiem = System.currentTimeMillis();
    final MyData myData = UseData.getData("MyData", MyData.class);
    // A stored time of 900000 or less counts as no usable start, and leaves the bar at its initial
    // value with no ticker until an event arrives.
    if (!EmptyUtils.isEmpty(myData) && !EmptyUtils.isEmpty(myData.getTime()) && myData.getTime()>900000) {
      Log.e("时间戳",""+myData.getTime());
      endTime = myData.getTime() + 900000;
      if (nowTiem >= endTime) {
        Progress=100;
        tvRogress.setText( Progress+ "%");
        idProgress.setProgress(Progress);
        Log.e("时间戳这里",""+myData.getTime());
      } else {
         // Elapsed share of the window: a start 450000 ms ago gives 450000*100/900000 = 50%.
         Progress = (int) ((nowTiem  - myData.getTime()) * 100 / 900000);
        Log.e("时间戳这里22",""+myData.getTime());
        tvRogress.setText( Progress+ "%");
        idProgress.setProgress(Progress);

      }
      // Each tick adds 1% and 9000 ms, and 9000 is 1% of 900000, so the bar keeps pace with the
      // window; from 50% it takes 50 ticks (450000 ms) to reach endTime.
      handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // nowTiem advances by the 9000 ms tick interval, not by reading the clock. It stops growing
          // once it reaches endTime, and from then on the bar is pinned at 100.
          if (nowTiem <endTime) {
            Log.e("时间更新", "kk");
            Progress=Progress+1;
            tvRogress.setText(Progress + "%");
            idProgress.setProgress(Progress);
            nowTiem =nowTiem+9000;
          }else if (nowTiem ==endTime){
            Progress=100;
            tvRogress.setText(Progress + "%");
            idProgress.setProgress(Progress);
          }
          handler.sendEmptyMessageDelayed(100, 9000);
        }
      };
      handler.sendEmptyMessageDelayed(100, 9000);
    }
    // This value decides the instruction texts set below and in onClick.
    testType = ACache.get(this).getAsString("test_status");
    // For xg, the urine option is hidden and the swab instructions of the first option are shown
    // from the start.
    if (testType.equals("xg")){
      testThird.setVisibility(View.GONE);
      testFirstText.setText("鼻咽拭子检测");
      tvName2.setText("采集咽拭子或鼻拭子");
      tv2Content.setText("拭子放入无菌生理盐水中湿润后，越过舌根，在两侧扁桃体稍微用力来回擦拭至少3次，再在咽后壁上下擦拭至少3次，将拭子头浸入处理液中刮擦6~8次。\n" +
          " 或：拭子贴鼻孔进入，沿下鼻道的底部向后深入至鼻咽腔后壁，旋转一周，然后取出拭子，将拭子头浸入处理液中刮擦6~8次。");
      tvName3.setText("向试剂盒中滴入处理过的样本溶液");

    }

  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // A one-second countdown from time (60). While no "openBlueTooth" file exists, it drives the
    // connecting popup and then the timeout popup. It starts on the first focus change only; a later
    // one would stack a second countdown.
    if (handler3 != null) {
      return;
    }
    handler3 = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.e("蓝牙时间",""+time);
        time--;
        // The connecting popup opens on the first tick where it has not yet been shown, time is
        // still positive and no openBlueTooth data has been written.
        if (!popTure&&time>0&&EmptyUtils.isEmpty(FileUtils.readFileData(BloodTestActivity.this,"openBlueTooth"))){
          popTure=true;
          // Pauses the main thread for 300 ms before the popup is shown.
          try {
            Thread.sleep(300);
          } catch (Exception e) {

          }
          try {
            popupWindowOpen=PopWindowUtils.showCENTERNotDismiss(BloodTestActivity.this, R.layout.pop_open);
            TextView tvtv=(TextView)popupWindowOpen.getContentView().findViewById(R.id.tv_tv);
            tvtv.setText("正在连接蓝牙...");
          } catch (Exception e) {
            e.printStackTrace();
          }

        }else {
          // Because time keeps falling past 0 and is never reset, this fires at most once: when
          // the countdown hits exactly 0 with still no openBlueTooth data, the connecting popup
          // gives way to the timeout popup.
          if (time == 0&&EmptyUtils.isEmpty(FileUtils.readFileData(BloodTestActivity.this,"openBlueTooth"))) {
            Log.e("蓝牙时间kk",""+time);
            try {
              popupWindowOpen.dismiss();

              popblueTooth=PopWindowUtils.showCENTERNotDismiss(BloodTestActivity.this, R.layout.pop_bluetooth_time_out);
              TextView tvScan=(TextView)popblueTooth.getContentView().findViewById(R.id.tv_scan);
              tvScan.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                 // Pressing scan on the timeout popup closes this page; customScan and the finish
                 // call that follows it both finish the activity.
                 customScan();
                  finish();
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

        }
       // Reposts every second for the life of the activity, even after the countdown is spent;
       // onDestroy removes it.
       handler3.sendEmptyMessageDelayed(h3, 1000);
      }
    };
    handler3.sendEmptyMessageDelayed(h3, 1000);
  }
  PopupWindow popupWindowOpen;
  PopupWindow popblueTooth;
  /**
   * Sets the title and back navigation, and fills the four-step progress view, checking positions
   * 0 to 2 and ending on the sampling step.
   */
  private void initBar() {
    final Bar bar = new Bar(this);
    bar.setTitle("进行取样");
    bar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    processView.add("身份认证");
    processView.add("设备绑定");
    processView.add("进行取样");
    processView.add("进行检测");
    processView.setCheckedPosition(0);
    processView.setCheckedPosition(1);
    processView.setCheckedPosition(2);

  }

  private final int REQUEST_QRCODE = 1010;

  /**
   * Each sample option shows its own indicator, hides the other two, and swaps the animation and
   * the instruction texts; test_next has no case and falls to default.
   */
  @OnClick({R.id.test_first, R.id.test_second, R.id.test_third,R.id.test_next})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.test_first:
        testFirstView.setVisibility(View.VISIBLE);
        testSecondView.setVisibility(View.INVISIBLE);
        testThirdView.setVisibility(View.INVISIBLE);

          gif.setVisibility(View.VISIBLE);
          gif.setImageResource(R.mipmap.blood_test);
          // Only hiv gets the saliva texts; every other type, xg included, gets the swab texts.
          if (testType.equals("hiv")){
            testFirstText.setText("唾液检测");
            tvName2.setText("使用口腔取样器、采集样本浸处理液中");
            tv2Content.setText("使用口腔取样器，采集上下牙龈线的口腔黏膜渗出液样本，将样本浸处理液中上下刮擦6~8次");
            tvName3.setText("向试剂盒中滴入处理过的样本溶液");

          }else {
            testFirstText.setText("鼻咽拭子检测");
            tvName2.setText("采集咽拭子或鼻拭子");
            tv2Content.setText("拭子放入无菌生理盐水中湿润后，越过舌根，在两侧扁桃体稍微用力来回擦拭至少3次，再在咽后壁上下擦拭至少3次，将拭子头浸入处理液中刮擦6~8次。\n" +
                " 或：拭子贴鼻孔进入，沿下鼻道的底部向后深入至鼻咽腔后壁，旋转一周，然后取出拭子，将拭子头浸入处理液中刮擦6~8次。");
            tvName3.setText("向试剂盒中滴入处理过的样本溶液");
          }


        break;
      case R.id.test_second:
        testFirstView.setVisibility(View.INVISIBLE);
        testSecondView.setVisibility(View.VISIBLE);
        testThirdView.setVisibility(View.INVISIBLE);
        gif.setVisibility(View.VISIBLE);
        gif.setImageResource(R.mipmap.blood_test_2);

        tvName2.setText("使用无痛针、吸管取样");
        tv2Content.setText("使用酒精棉消毒后，将无痛针向已消毒处按下，用吸管进行采样");
        tvName3.setText("向试剂盒中滴入血样，再滴入3滴稀释液");

        break;
      case R.id.test_third:
        testFirstView.setVisibility(View.INVISIBLE);
        testSecondView.setVisibility(View.INVISIBLE);
        testThirdView.setVisibility(View.VISIBLE);


          // The urine option has no animation, so the gif is hidden instead of swapped.
          gif.setVisibility(View.GONE);

        tvName2.setText("进行尿液取样");
        tv2Content.setText("使用容器收集尿液后，用吸管进行采样");
        tvName3.setText("向试剂盒中滴入尿液样本溶液");


        break;
      default:
        break;
    }

  }

  /**
   * Closes the page; it serves as the scan action of the timeout popup.
   */
  public void   customScan(){
    finish();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Unregisters so events stop reaching the destroyed activity.
    EventBus.getDefault().unregister(this);
    // The looping handlers must be cleared, or they keep posting after the activity is gone.
    // handler exists only once a start time was read, handler3 only once the window has had focus.
    handler2.removeMessages(100);
    if (handler != null) {
      handler.removeMessages(100);
    }
    if (handler3 != null) {
      handler3.removeMessages(h3);
    }

  }

  @Override
  protected void onStop() {
    super.onStop();

  }
  /**
   * Countdown in seconds for the Bluetooth popups, lowered by one on each handler3 tick.
   */
  private int time=60;
  /**
   * Message code that handler3 uses both for posting and for removal.
   */
  private int h3=300;
  /**
   * Set on event 10000; from then on, handler2 dismisses the connecting popup every 300 ms.
   */
  private  boolean open=false;
  /**
   * Acts on event codes: 9999 opens the connecting popup unless it has already been shown, 10000
   * marks the connection as done, and 1 moves on to the test page.
   */
  @Subscribe
  public void onEventMainThread(MsgEvent1 msg) {
    Log.e("popTure",""+popTure);
    if (msg.getMsg()==9999){
      if (!popTure){
        popTure=true;
        try {
          Thread.sleep(300);
        } catch (Exception e) {

        }
        popupWindowOpen=PopWindowUtils.showCENTERNotDismiss(BloodTestActivity.this, R.layout.pop_open);
        TextView tvtv=(TextView)popupWindowOpen.getContentView().findViewById(R.id.tv_tv);
        tvtv.setText("正在连接蓝牙...");
      }

    }else if (msg.getMsg()==10000){
      popupWindowOpen.dismiss();
      Toast.makeText(BloodTestActivity.this,"蓝牙连接成功",Toast.LENGTH_LONG).show();
      // Sets the window alpha back to 1.0, fully opaque.
      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.alpha = 1.0f;
      getWindow().setAttributes(params);
      open=true;
      // The timeout popup exists only if the countdown ran out first, so it is dismissed only when
      // present.
      if (!EmptyUtils.isEmpty(popblueTooth)){
        popblueTooth.dismiss();
      }
    }
    if (msg.getMsg()==1){
      Intent intent=new Intent(BloodTestActivity.this, DoTestActivity.class);
      // CLEAR_TOP with SINGLE_TOP reuses a DoTestActivity already in the task instead of stacking
      // a new one, and this page then finishes.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

      startActivity(intent);
      finish();
    }

    // Runs for every event, whatever its code. It restarts the progress from 0 at the stored time
    // (on 10000 the moment of connection) and replaces handler, whose old ticks are dropped, with a
    // new ticker over the same 900000 ms window.
    MyData myData = UseData.getData("MyData", MyData.class);
    Log.e("时间戳",""+myData.getTime());
    endTime = myData.getTime()+900000;
    nowTiem=myData.getTime();
    Progress=0;
    if (handler != null) {
      handler.removeMessages(100);
    }
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 100 ticks of 9000 ms take nowTiem from the stored time to endTime and the bar to 100.
        if (nowTiem <endTime) {
          Log.e("时间更新", "kk");
          Progress=Progress+1;
          tvRogress.setText(Progress + "%");
          idProgress.setProgress(Progress);
          nowTiem =nowTiem+9000;
        }
        handler.sendEmptyMessageDelayed(100, 9000);
      }
    };
    handler.sendEmptyMessageDelayed(100, 9000);
  }

  /**
   * Bottom popup that steps through the blood sampling: each confirm raises step and shows the
   * texts and animation for steps 2 to 4, and the press after step 4 stores step (then 5) in
   * MyData and closes the popup.
   */
  public void showPop() {
    final PopupWindow popupWindow= PopWindowUtils.showBottom(BloodTestActivity .this, R.layout.pop_blood_test,false);
    final TextView tv_txt=(TextView)popupWindow.getContentView().findViewById(R.id.tv_txt);
    final TextView tv_text2=(TextView)popupWindow.getContentView().findViewById(R.id.tv_text2);
    TextView tv_comfirm=(TextView)popupWindow.getContentView().findViewById(R.id.tv_comfirm);
    final GifImageView gif=(GifImageView)popupWindow.getContentView().findViewById(R.id.gif);
    tv_comfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        step=step+1;
        if (step==2){
          tv_txt.setText("第二步:取血针取血采样");
          tv_text2.setText("请确认已经完成取血采样操作?");
          gif.setImageResource(R.mipmap.gif_step2);
        }else if (step==3){
          tv_txt.setText("第三步:滴入3滴稀释液");
          tv_text2.setText("请确认已经完成滴入稀释液操作?");
          gif.setImageResource(R.mipmap.gif_step3);
        }else if (step==4){
          tv_txt.setText("第四步:请按开始按钮开始检测");
          tv_text2.setText("请按开始按钮开始检测");
          gif.setImageResource(R.mipmap.gif_step4);
        }else {
          // The saved step lets other screens reading MyData see that the stepper was completed.
          myData.setStep(step);
          UseData.setData(BloodTestActivity.this, myData, "MyData");
          popupWindow.dismiss();
        }
      }
    });
  }
}
