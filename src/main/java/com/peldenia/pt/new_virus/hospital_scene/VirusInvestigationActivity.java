/*
 * Collects a patient's name, ID-card number and hospital for an epidemiological survey, then hands
 * off to the scan screen. On create it binds views, starts Baidu OCR token setup and fetches the
 * hospital list, whose parsed entries back the hospital picker. The scan button opens the OCR
 * camera for the front of an ID card. Its result comes back through onActivityResult, which finds
 * the saved photo and lets recIDCard fill the name and ID fields. The next button checks the three
 * fields, stores name and ID through FileUtils, and starts TestScanActivity while finishing this
 * screen.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.facePrint.utils.FileUtil;
import com.peldenia.pt.new_virus.bean.CityBluetoothBean;
import com.peldenia.pt.new_virus.bean.HospitalBean;
import com.peldenia.pt.new_virus.scan.TestScanActivity;
import com.peldenia.pt.new_virus.utils.view.PopWindowUtils;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VirusInvestigationActivity extends BaseTextActionBarActivity implements View.OnClickListener {

    @BindView(R.id.edit_hospital)
    EditText editHospital;
    @BindView(R.id.img_hospital)
    ImageView imgHospital;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_ID)
    EditText edID;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * A new window is created on every hospital-icon tap; the item listener dismisses whichever
     * window is current.
     */
    PopupWindow popupWindow;
    /**
     * Null until getData gets a "000" reply, so a picker opened before that shows a list with no
     * adapter.
     */
    HospitalAdapter hospitalAdapter;
    private final int REQUEST_QRCODE = 1010;
    /**
     * Replaced as a whole by each parsed reply; picker positions index straight into this list, so
     * it and the adapter must come from the same parse.
     */
    List<HospitalBean.HospitalBean2> list = new ArrayList<>();

    /**
     * Posts an empty parameter map to the getHospitals action. Only a reply whose code is exactly
     * "000" is used: its data is parsed by Gson into hospital entries, and both list and
     * hospitalAdapter are rebuilt from that result. Any other code leaves the previous list and
     * adapter as they were.
     */
    private void getData() {
        HashMap<String, String> hashMap = new HashMap<>();
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getHospitals", hashMap, new TypeToken<CityBluetoothBean>() {
        }.getType(), new HttpResponseHandler<ResponseParams<CityBluetoothBean>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("人脸识别", "看看");
            }

            @Override
            public void onSuccess(ResponseParams<CityBluetoothBean> response) {
                super.onSuccess(response);
                Log.e("列表", new Gson().toJson(response) + "看看");
                if ("000".equals(response.getCode())) {
                    Log.e("列表22", new Gson().toJson(response) + "看看");
                    list = new Gson().fromJson(response.getData(), new TypeToken<List<HospitalBean.HospitalBean2>>() {
                    }.getType());
                    hospitalAdapter = new HospitalAdapter(VirusInvestigationActivity.this, list);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virus_investigation);
        ButterKnife.bind(this);
        initBar();
        initOCRSDK();
        // If camera permission is missing, it is requested; the input filters and the
        // hospital load below run either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
        }
        {
            // Strips every newline from inserted text, so pressing Enter or pasting several lines
            // leaves a single-line value; Android inserts the returned string in place of the
            // typed range.
            InputFilter mInputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    return source.toString().replace("\n", "");
                }
            };
            // Keeps only the first filter already on the field from its layout and appends the
            // newline filter, so each of these fields needs at least one layout filter for index 0
            // to exist.
            edName.setFilters(new InputFilter[]{edName.getFilters()[0], mInputFilter});
            editHospital.setFilters(new InputFilter[]{editHospital.getFilters()[0], mInputFilter});
            getData();
        }
    }

    @Override
    protected View setMyContentView() {
        return null;
    }

    /**
     * Requests the OCR access token with the application context. The scan button checks this
     * token and calls here again while it is missing, so the camera opens only on a later tap
     * after a token has arrived.
     */
    private void initOCRSDK() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                VirusInvestigationActivity.this.displayToastTip("accesstoken->" + token);
            }

            @Override
            public void onError(OCRError error) {
                VirusInvestigationActivity.this.displayToastTip(error.getMessage());
            }
        }, getApplicationContext());
    }

    /**
     * Hops to the UI thread, but the posted body is empty, so the token and error text passed by
     * initOCRSDK are never shown.
     */
    private void displayToastTip(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 提示不显示
            }
        });
    }

    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("流行病学调查");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * One handler serves three views through ButterKnife's OnClick binding; the switch on the view
     * id does the routing.
     */
    @OnClick({R.id.tv_scan, R.id.tv_next,R.id.img_hospital})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:
                // The camera opens only once a non-empty token exists; otherwise the tap just
                // restarts token setup.
                AccessToken accessToken = OCR.getInstance().getAccessToken();
                if (accessToken != null && !TextUtils.isEmpty(accessToken.getAccessToken())) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    // onActivityResult recomputes this path with the same FileUtil call, which is
                    // how it finds the photo the camera saved.
                    intent.putExtra("outputFilePath",
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "IDCardFront");
                    intent.putExtra("nativeToken",
                            OCR.getInstance().getLicense());
                    intent.putExtra("nativeEnable",
                            true);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    initOCRSDK();
                }
                break;
            case R.id.tv_next:
                // Checks run in the order name, ID, hospital, and only the first empty field is
                // reported.
                if (EmptyUtils.isEmpty(edName.getText().toString())) {
                    Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
                } else if (EmptyUtils.isEmpty(edID.getText().toString())) {
                    Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
                } else if (EmptyUtils.isEmpty(editHospital.getText().toString())) {
                    Toast.makeText(this, "就诊医院不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Only name and ID are written here; the hospital id was already written under
                    // "医院id" when an entry was picked.
                    FileUtils.writeFileData(this, "调查名字", edName.getText().toString());
                    FileUtils.writeFileData(this, "调查身份证号", edID.getText().toString());
                    customScan();
                }
                break;
            case R.id.img_hospital:
                // A tapped position maps straight into list; for example, position 2 stores the
                // third entry's hospital id and shows its name in the hospital field.
                popupWindow = PopWindowUtils.showCENTERNotDismiss(this, R.layout.pop_age);
                ListView listView = (ListView) popupWindow.getContentView().findViewById(R.id.listview);
                listView.setAdapter(hospitalAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        FileUtils.writeFileData(VirusInvestigationActivity.this, "医院id", list.get(position).getHospitalId()+"");
                        editHospital.setText(list.get(position).getName());
                        popupWindow.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 意图回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled; a cancel, a missing intent or an unknown contentType
        // does nothing.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
                    String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            recIDCard("back", filePath);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the saved photo to OCR with direction detection on. Each recognised field is written
     * only when present, so a partial result fills one field and leaves the other as typed. On an
     * error both fields stay unchanged.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    Word idnumberWord = result.getIdNumber();
                    Word nameWord = result.getName();
                    if (idnumberWord != null) {
                        String idnumber = idnumberWord.getWords();
                        edID.setText(idnumber);
                    }
                    if (nameWord != null) {
                        String username = nameWord.getWords();
                        edName.setText(username);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {

            }
        });
    }

    /**
     * Starts the scan screen and closes this one at once.
     */
    public void customScan() {
        startActivityForResult(new Intent(this, TestScanActivity.class), REQUEST_QRCODE);
        finish();
    }

    private static final int REQUEST_CODE_PICK_IMAGE = 100; //相册
    public static final int REQUEST_CODE_CAMERA = 102;  //相机
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
}
