/*
 * Starts the QR scanner as soon as the activity is created and turns the scanned text into a
 * check-in screen. A doctoruserid query parameter opens ReportDoctorActivity; failing that, a
 * teamid parameter opens ReportTeamActivity. The activity shows nothing of its own. It finishes
 * with RESULT_OK after opening a check-in screen, and with RESULT_CANCELED when the content is not
 * recognised or when it resumes again without a result.
 */
package com.peldenia.pt.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.peldenia.pt.ui.doctor.ReportDoctorActivity;
import com.peldenia.pt.ui.doctor.ReportTeamActivity;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

/**
 * 扫一扫：扫医生或团队的二维码报到。
 * 二维码内容是带参数的链接：doctoruserid=医生用户id 进入医生报到，teamid=团队id 进入团队报到。
 */
public class ScanCodeActivity extends Activity {

    /**
     * Set by the first onResume, so only later resumes are treated as the scan ending without
     * content.
     */
    private boolean scanStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrConfig options = new QrConfig.Builder()
                .setTitleText("扫一扫")
                .setShowAlbum(false)
                .create();
        QrManager.getInstance().init(options).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                scanResult(result.content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanStarted && !isFinishing()) {
            // 没有扫到内容
            setResult(RESULT_CANCELED);
            finish();
        }
        scanStarted = true;
    }

    private void scanResult(String content) {
        // Empty content gives a null Uri. The isHierarchical checks matter because
        // Uri.getQueryParameter throws on opaque URIs such as a mailto: string, so such content
        // falls through to the unrecognised branch.
        Uri uri = TextUtils.isEmpty(content) ? null : Uri.parse(content);
        String doctorUserId = uri != null && uri.isHierarchical() ? uri.getQueryParameter("doctoruserid") : null;
        String teamId = uri != null && uri.isHierarchical() ? uri.getQueryParameter("teamid") : null;
        // When both parameters are present, the doctor id wins and teamid is ignored.
        if (!TextUtils.isEmpty(doctorUserId)) {
            Intent intent = new Intent(this, ReportDoctorActivity.class);
            intent.putExtra(ReportDoctorActivity.DOCTOR_USER_ID, doctorUserId);
            startActivity(intent);
            setResult(RESULT_OK);
        } else if (!TextUtils.isEmpty(teamId)) {
            Intent intent = new Intent(this, ReportTeamActivity.class);
            intent.putExtra(ReportTeamActivity.TEAM_ID, teamId);
            startActivity(intent);
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        // Every branch finishes here, so by the time onResume runs isFinishing is true and the
        // cancel result is not set over this one.
        finish();
    }
}
