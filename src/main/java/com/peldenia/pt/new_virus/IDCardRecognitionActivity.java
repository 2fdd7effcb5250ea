/*
 * First screen of the test flow, which shows four progress steps with the first one selected. The
 * user supplies a name and an ID number, either by typing them or by photographing the front of an
 * ID card and letting Baidu OCR fill both fields. Scanning requires a non-empty OCR access token.
 * The camera writes to idcard.jpg in the private files directory, and onActivityResult sends that
 * same file to recognition. On Next, both fields must be non-empty. They are then saved through
 * FileUtils.writeFileData under two fixed names, and ConnectBluetoothActivity starts.
 */
package com.peldenia.pt.new_virus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.new_virus.utils.AppManagerLx;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;
import com.peldenia.pt.widget.ProcessView;

import java.io.File;

/**
 * 身份认证: 检测的第一步, 识别身份证(或手填)姓名和身份证号, 然后去绑定设备。
 */
public class IDCardRecognitionActivity extends BaseTextActionBarActivity implements View.OnClickListener {

    /**
     * onActivityResult matches this request code to recognise the camera result.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private EditText edName;
    private EditText edID;

    @Override
    protected View setMyContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_recognition);
        AppManagerLx.getInstance().addActivity(this);
        Bar bar = new Bar(this);
        bar.setTitle("身份认证");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ProcessView processView = (ProcessView) findViewById(R.id.process_view);
        processView.add("身份认证");
        processView.add("设备绑定");
        processView.add("进行取样");
        processView.add("进行检测");
        // Position 0 highlights the first of the four steps added above.
        processView.setCheckedPosition(0);
        edName = (EditText) findViewById(R.id.ed_name);
        edID = (EditText) findViewById(R.id.ed_ID);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:
                // Without a non-empty token the camera is not opened, and the user is asked to
                // type the details instead.
                AccessToken accessToken = OCR.getInstance().getAccessToken();
                if (accessToken != null && !TextUtils.isEmpty(accessToken.getAccessToken())) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    // The camera saves its photo to this path, the same file onActivityResult
                    // later reads, so both sides must use getIdCardFile.
                    intent.putExtra("outputFilePath", getIdCardFile().getAbsolutePath());
                    // Asks the camera screen for the card's front side, matching the "front" side
                    // set for recognition.
                    intent.putExtra("contentType", "IDCardFront");
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    Toast.makeText(this, "身份证识别不可用，请手动填写", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_next:
                // Only emptiness is checked here. The ID number's length and format are not
                // validated.
                if (EmptyUtils.isEmpty(edName.getText().toString())) {
                    Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
                } else if (EmptyUtils.isEmpty(edID.getText().toString())) {
                    Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Values are saved only after both checks pass, and the binding step then
                    // starts. finish is not called, so this page stays on the back stack.
                    FileUtils.writeFileData(this, "检测名字", edName.getText().toString());
                    FileUtils.writeFileData(this, "检测身份证号", edID.getText().toString());
                    startActivity(new Intent(this, ConnectBluetoothActivity.class));
                }
                break;
            default:
                break;
        }
    }

    private File getIdCardFile() {
        // The fixed name in the private files directory means every scan shares one image file.
        return new File(getFilesDir(), "idcard.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored, leaving the fields as they were.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            IDCardParams param = new IDCardParams();
            param.setImageFile(getIdCardFile());
            param.setIdCardSide("front");
            // Asks OCR to detect the orientation of a rotated photo.
            param.setDetectDirection(true);
            OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    // Each field is set only when OCR returned a value for it, so a partial result
                    // fills one box and leaves the other's text unchanged.
                    if (result != null && result.getIdNumber() != null) {
                        edID.setText(result.getIdNumber().getWords());
                    }
                    if (result != null && result.getName() != null) {
                        edName.setText(result.getName().getWords());
                    }
                }

                @Override
                public void onError(OCRError error) {
                    // On failure, whatever the user has already typed stays in both fields.
                    Toast.makeText(IDCardRecognitionActivity.this, "身份证识别失败，请手动填写", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
