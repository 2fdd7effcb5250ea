/*
 * Shows the device-binding step of a four-step flow and starts a QR scan when tv_scan is tapped.
 * initBar sets the title and back action and marks step 1 in the process view. onClick calls
 * initScanView, which configures and launches the scanner; its success callback vibrates and
 * passes the text to scanResult. scanResult either posts the code on the EventBus and brings
 * BloodTestActivity forward, or saves it as a card number and opens InvestigationActivity. showPop
 * offers a two-page bottom popup whose confirm button advances the step counter and then launches
 * TestScanActivity for a result.
 */
package com.peldenia.pt.new_virus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.new_virus.eventbus.MsgMainActivity;
import com.peldenia.pt.new_virus.hospital_scene.InvestigationActivity;
import com.peldenia.pt.new_virus.scan.TestScanActivity;
import com.peldenia.pt.new_virus.utils.AppManagerLx;
import com.peldenia.pt.new_virus.utils.view.PopWindowUtils;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;
import com.peldenia.pt.widget.ProcessView;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class ConnectBluetoothActivity extends BaseTextActionBarActivity {


    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.process_view)
    ProcessView processView;


    /**
     * Request code that customScan passes to startActivityForResult for TestScanActivity.
     */
    private final int REQUEST_QRCODE = 1010;
    /**
     * Current page of the showPop popup; it starts at 1, and each confirm tap increments it before
     * the page check.
     */
    int step = 1;

    @Override
    protected View setMyContentView() {
        // No view is supplied here, because onCreate sets the layout itself with setContentView.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_bluetooth);
        // bind must follow setContentView so that the ids exist, and must come before initBar,
        // which uses processView.
        ButterKnife.bind(this);
        initBar();
        // Registers this screen with the AppManagerLx singleton; DoTestActivity later calls
        // finishAllActivity on that same instance.
        AppManagerLx.getInstance().addActivity(this);
    }

    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("设备绑定");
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
        // Position 1 is the second label added, "设备绑定", which matches this screen's title.
        processView.setCheckedPosition(1);
    }


    @OnClick({R.id.tv_scan})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // tv_scan is the only id bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_scan:
                initScanView();
                break;
        }
    }

    /**
     * 结束扫描震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    private void initScanView() {
        Resources resource = getResources();
        // Vibration in the scanner options is turned off, and vibrate() is called from the success
        // callback instead; both the corners and the title bar use R.color.theme_color.
        QrConfig options = new QrConfig.Builder()
                .setDesText("(识别二维码)")
                .setShowDes(false)
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(true)
                .setCornerColor(resource.getColor(R.color.theme_color))
                .setLineColor(Color.WHITE)
                .setLineSpeed(2000)
                .setScanType(3)
                .setScanViewType(1)
                .setCustombarcodeformat(25)
                .setPlaySound(true)
                .setNeedCrop(true)
                .setIsOnlyCenter(true)//只识别中间的二维码功能
                .setTitleText("扫描信息码")
                .setTitleBackgroudColor(resource.getColor(R.color.theme_color))
                .setTitleTextColor(Color.WHITE)
                .setShowZoom(false)
                .setAutoZoom(false)
                .setFingerZoom(false)
                .setScreenOrientation(1)
                .setDoubleEngine(false)
                .setOpenAlbumText("选择要识别的图片")
                .setLooperScan(false)
                .setLooperWaitTime(5000)
                .setScanLineStyle(1)
                .setAutoLight(false)
                .setShowVibrator(false)
                .create();
        // Only the success callback is handled; it vibrates before calling scanResult, so the
        // phone buzzes before any navigation.
        QrManager.getInstance().init(options).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                Log.e("----------------", "onScanSuccess: " + result.content);
                vibrate();
                scanResult(result.content);
            }
        });
    }

    /**
     * 扫描二维码连接蓝牙返回
     */
    private void scanResult(String content) {
        // A non-empty code that begins with "NCP" is taken as a device code; for any such code the
        // log shows only the first three characters, "NCP", and never the rest.
        if (!EmptyUtils.isEmpty(content) && content.startsWith("NCP")) {
            Log.e("扫描二维码连蓝牙", "rawResult=" + content.substring(0, 3));
            // 将扫描结果发送给蓝牙检测界面
            EventBus.getDefault().post(new MsgMainActivity(content));
            // CLEAR_TOP together with SINGLE_TOP reuses a BloodTestActivity already in the task
            // and finishes the activities above it, instead of stacking a new instance.
            Intent intent = new Intent(this, BloodTestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (!EmptyUtils.isEmpty(FileUtils.readFileData(this, "调查名字"))) {
            FileUtils.writeFileData(this, "就诊卡号", content);
            Intent intent = new Intent(this, InvestigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /*
    自定义扫描二维码
     */
    public void customScan() {

        // The scan result comes back under REQUEST_QRCODE.
        startActivityForResult(new Intent(this, TestScanActivity.class), REQUEST_QRCODE);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //重写父类方法，不调用父类的
    }


    public void showPop() {
        // The popup opens on page one, with the first text and animation; the text views and the
        // gif are final so that the confirm listener can change them.
        final PopupWindow popupWindow = PopWindowUtils.showBottom(this, R.layout.pop_blood_test, false);

        final TextView tv_txt = popupWindow.getContentView().findViewById(R.id.tv_txt);
        final TextView tv_text2 = popupWindow.getContentView().findViewById(R.id.tv_text2);
        final TextView tv_comfirm = popupWindow.getContentView().findViewById(R.id.tv_comfirm);
        final GifImageView gif = popupWindow.getContentView().findViewById(R.id.gif);
        tv_txt.setText("第一步:拔掉塑料片");
        tv_text2.setText("指示灯亮时再进行下一步操作");
        gif.setImageResource(R.mipmap.git_step1_bluetooth);
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //确认按钮点击事件
                step = step + 1;
                if (step == 2) {
                    tv_txt.setText("第二步:扫描设备二维码");
                    tv_text2.setText("扫描设备二维码连接蓝牙");
                    gif.setImageResource(R.mipmap.gif_step2_bluetooth);
                } else {
                    customScan();
                    popupWindow.dismiss();
                }

            }
        });


    }


}
