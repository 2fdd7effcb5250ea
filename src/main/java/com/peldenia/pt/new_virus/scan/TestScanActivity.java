/*
 * Opens the QR scanner as soon as the screen is created, and again whenever the scan button is
 * tapped, then routes the scanned text. A code starting with NCP is posted on EventBus as a
 * MsgMainActivity and leads to BloodTestActivity. Any other non-empty code is saved as the visit
 * card number and leads to InvestigationActivity, but only once an investigation name is already
 * saved. Any other result leaves this screen open so the user can scan again.
 */
package com.peldenia.pt.new_virus.scan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.new_virus.BloodTestActivity;
import com.peldenia.pt.new_virus.eventbus.MsgMainActivity;
import com.peldenia.pt.new_virus.hospital_scene.InvestigationActivity;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义扫描二维码: 设备码(NCP 开头)交给蓝牙连接并去取样; 就诊卡码(已填调查信息时)去填调查问卷。
 */
public class TestScanActivity extends BaseTextActionBarActivity {

    @Override
    protected View setMyContentView() {
        // Returns null because onCreate sets the layout directly with setContentView.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);
        Bar bar = new Bar(this);
        bar.setTitle("扫描信息码");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        // Scanning starts immediately; the button lets the user retry after a code that led
        // nowhere.
        scan();
    }

    private void scan() {
        QrConfig options = new QrConfig.Builder()
                .setTitleText("扫描信息码")
                .setTitleBackgroudColor(getResources().getColor(R.color.theme_color))
                .setTitleTextColor(Color.WHITE)
                .setIsOnlyCenter(true)
                .create();
        QrManager.getInstance().init(options).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                scanResult(result.content);
            }
        });
    }

    private void scanResult(String content) {
        if (!EmptyUtils.isEmpty(content) && content.startsWith("NCP")) {
            EventBus.getDefault().post(new MsgMainActivity(content));
            Intent intent = new Intent(this, BloodTestActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing BloodTestActivity in the task and drops
            // the screens above it instead of stacking a new copy; finish then removes this
            // scanner.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (!EmptyUtils.isEmpty(content) && !EmptyUtils.isEmpty(FileUtils.readFileData(this, "调查名字"))) {
            FileUtils.writeFileData(this, "就诊卡号", content);
            Intent intent = new Intent(this, InvestigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
