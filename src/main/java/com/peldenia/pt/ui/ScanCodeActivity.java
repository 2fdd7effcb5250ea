package com.peldenia.pt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

/**
 * 扫描二维码: 扫到的内容以 "result" 返回给调用者, 没有扫到则取消
 */
public class ScanCodeActivity extends Activity {

    public static final String RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrConfig options = new QrConfig.Builder()
                .setTitleText("扫一扫")
                .setShowTitle(true)
                .setLooperScan(false)
                .create();
        QrManager.getInstance().init(options).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT, result.content));
                finish();
            }
        });
        if (!isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
