/*
 * Drives the infectious-disease test screen. Two tabs choose between an HIV and a
 * novel-coronavirus test and store the choice under the cache key "test_status". A start button
 * routes the user to login, to ID-card recognition or to a server status check, depending on
 * Bluetooth state, the account phone and files in app-private storage. An earlier test session is
 * kept in the private files "BluetoothName", "phone" and "sessionId", and a non-empty
 * "BluetoothName" is what marks a session as existing. Session status is fetched from
 * "getSessionStatus" in three places: the start button, an EventBus Bluetooth event, and a
 * one-time check on window focus. deleteData blanks the stored state to end a session.
 */
package com.peldenia.pt.new_virus;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.new_virus.bean.BluetoothBean;
import com.peldenia.pt.new_virus.bean.DataOverBean;
import com.peldenia.pt.new_virus.bean.MyData;
import com.peldenia.pt.new_virus.eventbus.MsgOPenBluetooth;
import com.peldenia.pt.new_virus.utils.UseData;
import com.peldenia.pt.new_virus.utils.view.PopWindowUtils;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.util.ACache;
import com.peldenia.pt.utils.EmptyUtils;
import com.peldenia.pt.utils.FileUtils;

import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 物联网 页面
 */
public class InternetOfThingsActivity extends BaseTextActionBarActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Guards the focus-triggered session check in onWindowFocusChanged so it runs at most once per
     * activity instance. It is never reset to false, and onStop also sets it, so the check cannot
     * fire after the screen has been stopped.
     */
    private boolean open = false;
    TextView tv_test;
    @BindView(R.id.test_hiv)
    LinearLayout testHiv;
    @BindView(R.id.test_virus)
    LinearLayout testVirus;
    @BindView(R.id.test_virus_text)
    TextView testVirusText;
    @BindView(R.id.test_virus_view)
    View testVirusView;
    @BindView(R.id.test_hiv_text)
    TextView testHivText;
    @BindView(R.id.test_hiv_view)
    View testHivView;
    @BindView(R.id.test_img)
    GifImageView testImg;
    @BindView(R.id.tv_my_test)
    TextView tvMyTest;
    @BindView(R.id.tv_hiv_test)
    TextView tvHivTest;
    @BindView(R.id.tv_look)
    TextView tvLook;
    private static final int RC_SET_PERM = 0x0025;
    /**
     * Assigned near the end of onCreate. Click handlers read it, and no click can be delivered
     * before onCreate returns.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * Progress popup for the phase while Bluetooth is being opened; onEventMainThread both creates
     * and dismisses it.
     */
    PopupWindow popupWindowOpen;
    MyData myData;
    /**
     * Read from the "sessionId" file on each focus change; here it is only logged in onResume.
     */
    private String sessionId;
    /**
     * True between onResume and onPause, so an asynchronous status response only starts a new
     * screen while this activity is in the foreground.
     */
    private boolean internetOfThingsActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_of_things);
        ButterKnife.bind(this);
        initBar();
        // Paired with the unregister in onDestroy, so MsgOPenBluetooth events reach
        // onEventMainThread for the whole lifetime of the activity.
        EventBus.getDefault().register(this); // 注册 EventBus
        tv_test = (TextView) findViewById(R.id.tv_test); // 测试
        tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With Bluetooth off, the user is first asked through showOpenBlueTooth instead of
                // being sent to the connection screen.
                if (!bluetoothAdapter.isEnabled()) { // 蓝牙是否打开
                    showOpenBlueTooth();
                } else {
                    // 测试一下
                    startActivity(new Intent(InternetOfThingsActivity.this, ConnectBluetoothActivity.class));
                }

            }
        });

        //蓝牙蓝牙定位权限
        EasyPermissions.requestPermissions(this, "接下来需要获取定位权限", R.string.yes, R.string.no, 1, new String[]{
                //获取wifi权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Resets the selected test type to "hiv" on every creation; the test_hiv and test_virus
        // clicks later overwrite it with "hiv" or "xg".
        ACache.get(this).put("test_status", "hiv");


    }

    @Override
    protected View setMyContentView() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);


    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs. onCreate requests with code 1, so the case 0 branch is reached only by a
        // request that uses code 0.
        switch (requestCode) {
            case 0:
                Log.e("已经获取权限11", "仅仅");
                break;
            case 1:
                Log.e("已经获取权限22", "仅仅");
                break;
            default:
                break;
        }


    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 2, sb.length(), "");
        switch (requestCode) {
            case 0:
                //获取一个权限 失败

                break;
            case 1:
                //获取两个权限 失败
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        internetOfThingsActivity = true;
        Log.e("id看看", sessionId + "看看");

    }

    @Override
    protected void onPause() {
        super.onPause();
        internetOfThingsActivity = false;
    }

    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("传染病检测");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Makes the navigation arrow behave like the system Back key.
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.test_hiv, R.id.test_virus, R.id.tv_my_test, R.id.tv_hiv_test,R.id.tv_look})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Fetched once per click; the two tab cases store the chosen test type in it.
        ACache aCache = ACache.get(this);
        switch (view.getId()) {
            case R.id.tv_look: //  查看检测报告
                startActivity(new Intent(InternetOfThingsActivity.this,HistoryTestActivity.class));
                break;
            case R.id.test_hiv: // hiv
                // Switching tabs swaps the colours of the two labels and their underline
                // visibility, and changes the illustration. INVISIBLE keeps the underline's space,
                // so the tab row does not shift.
                testVirusText.setTextColor(getResources().getColor(R.color.gray_9));
                testVirusView.setVisibility(View.INVISIBLE);
                testHivText.setTextColor(getResources().getColor(R.color.theme_color));
                testHivView.setVisibility(View.VISIBLE);
                testImg.setImageResource(R.mipmap.new_virus_test);
                aCache.put("test_status", "hiv");
                break;
            case R.id.test_virus: // 新冠
                testVirusText.setTextColor(getResources().getColor(R.color.theme_color));
                testVirusView.setVisibility(View.VISIBLE);
                testHivText.setTextColor(getResources().getColor(R.color.gray_9));
                testHivView.setVisibility(View.INVISIBLE);
                testImg.setImageResource(R.mipmap.virus_test_img);
                aCache.put("test_status", "xg");
                break;
            case R.id.tv_my_test:
                Log.e("蓝牙状态", bluetoothAdapter.isEnabled() + "");
                // With Bluetooth off, the radio is switched on directly, without the prompt used
                // by tv_test. This tap then does nothing more, so a further tap goes through the
                // checks below.
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                } else if (!EmptyUtils.isEmpty(TokenMannger.getInstance(InternetOfThingsActivity.this.getApplicationContext()).getPhone()) && TokenMannger.getInstance(InternetOfThingsActivity.this.getApplicationContext()).getPhone().length() != 11) { // 电话号码不是11位时重新登录
                    startActivity(new Intent(InternetOfThingsActivity.this, LoginActivity.class));
                } else {
                    // A non-empty BluetoothName file marks an unfinished earlier session. Without
                    // one, a new test starts at ID-card recognition.
                    String FileBluetoothName = readFileData("BluetoothName"); // 文件 里面的名称
                    if (!EmptyUtils.isEmpty(FileBluetoothName)) {
                        // 数据上传完毕 调用接口 拉取信息
                        String FilePhone = readFileData("phone"); // 电话号码
                        String myPhone = TokenMannger.getInstance(InternetOfThingsActivity.this.getApplicationContext()).getPhone(); // 个人电话号码
                        Log.e("蓝牙电话看看", FilePhone + "  " + myPhone);
                        // The server is asked about the stored session only when that session
                        // belongs to the logged-in phone. If the two numbers differ, the tap has
                        // no further effect.
                        if (!EmptyUtils.isEmpty(FilePhone) && !EmptyUtils.isEmpty(myPhone) && FilePhone.equals(myPhone)) {
                            // 拉取 数据是否完成
                            String id = readFileData("sessionId");
                            postgetDataOver(id);
                        }
                    } else {
                        Log.e("蓝牙电话", TokenMannger.getInstance(InternetOfThingsActivity.this.getApplicationContext()).getPhone() + "看看");
                        startActivity(new Intent(InternetOfThingsActivity.this, IDCardRecognitionActivity.class));
                    }
                }
                break;
            case R.id.tv_hiv_test:
                startActivity(new Intent(InternetOfThingsActivity.this, HivInfoActivity.class));
                break;

            default:
                break;
        }
    }

    public void showPop() { // 继续检测 还是放弃 弹出框
        // Reuses the shared ok/cancel layout with its buttons relabelled to continue and give up.
        // Each button dismisses the popup after acting.
        final PopupWindow popupWindow = PopWindowUtils.showCENTERNotDismiss(this, R.layout.pop_ok_cancel);
        TextView cancel = (TextView) popupWindow.getContentView().findViewById(R.id.cancel);
        TextView ok = (TextView) popupWindow.getContentView().findViewById(R.id.ok);
        TextView tv_name = (TextView) popupWindow.getContentView().findViewById(R.id.tv_name);
        ok.setText("继续");
        cancel.setText("放弃");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A non-empty "按按钮" file sends the user to DoTestActivity; otherwise the test
                // resumes at BloodTestActivity. The same file chooses the restart screen in
                // postgetDataOverBlueTooth.
                if (!EmptyUtils.isEmpty(FileUtils.readFileData(InternetOfThingsActivity.this, "按按钮"))) {
                    startActivity(new Intent(InternetOfThingsActivity.this, DoTestActivity.class));
                }else{
                    startActivity(new Intent(InternetOfThingsActivity.this, BloodTestActivity.class));
                }
                popupWindow.dismiss();


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Giving up wipes the stored session, so later taps and focus changes no longer
                // find it.
                deleteData();
                popupWindow.dismiss();

            }
        });

    }

    public void showOpenBlueTooth() { // 打开蓝牙提示框
        // Unlike tv_my_test, this path turns Bluetooth on only after the user confirms; cancel
        // just closes the prompt.
        final PopupWindow popupWindow = PopWindowUtils.showCENTERNotDismiss(this, R.layout.pop_ok_cancel);
        TextView cancel = (TextView) popupWindow.getContentView().findViewById(R.id.cancel);
        TextView ok = (TextView) popupWindow.getContentView().findViewById(R.id.ok);
        TextView tv_name = (TextView) popupWindow.getContentView().findViewById(R.id.tv_name);
        TextView tv_txt = (TextView) popupWindow.getContentView().findViewById(R.id.tv_txt);
        tv_name.setText("蓝牙开启提醒");
        tv_txt.setText("为了方便APP连接设备，接收检测结果，请打开手机蓝牙");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                bluetoothAdapter.enable(); // 打开蓝牙
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                popupWindow.dismiss();

            }
        });

    }

    /**
     * Reads the whole private file in one read, sized by available(), and decodes it as UTF-8. A
     * missing file or any read error yields the empty string, which callers treat as no data.
     */
    public String readFileData(String fileName) {
        String res = "";
        try {
            FileInputStream fin = openFileInput(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);

            res = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Replaces the file's content, since MODE_PRIVATE opens it without appending. The text is
     * encoded with the platform default charset, which on Android is UTF-8 and so matches
     * readFileData. Any exception is printed and swallowed.
     */
    public void writeFileData(String filename, String message) {
        try {
            FileOutputStream fout = openFileOutput(filename, MODE_PRIVATE);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void onEventMainThread(MsgOPenBluetooth msg) {
        // The type "正在打开" opens the progress popup. Any other type is taken as the end of that
        // phase: the popup is closed and the session status is queried.
        if (msg.getType().equals("正在打开")) {
            popupWindowOpen = PopWindowUtils.showCENTERNotDismiss(this, R.layout.pop_open);
        } else {
            popupWindowOpen.dismiss(); // 关闭 进度条
            String id = readFileData("sessionId"); // 文件 里面的 ID 值
            postgetDataOver(id); // 上传图片 完毕 接口 ，看是否检测完成
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { // 获取焦点 以后 获取电话是否更换
        try {
            // Blocks the main thread for 200 ms on every focus change, before the session files
            // are read.
            Thread.sleep(200);
        } catch (Exception e) {
        }

        sessionId = readFileData("sessionId"); // 文件 里面的 ID 值

        String FileBluetoothName = readFileData("BluetoothName"); // 文件 里面的名称

        // Only the first focus change that finds a stored Bluetooth name goes on; open makes later
        // ones skip the query.
        if (!EmptyUtils.isEmpty(FileBluetoothName)) { // 如果 蓝牙名称 存在的话
            if (!open) {
                open = true;
                String FilePhone = readFileData("phone"); // 电话号码
                String myPhone = TokenMannger.getInstance(InternetOfThingsActivity.this.getApplicationContext()).getPhone(); // 个人电话号码
                if (!EmptyUtils.isEmpty(FilePhone) && !EmptyUtils.isEmpty(myPhone) && FilePhone.equals(myPhone)) {
                    // 拉取 数据是否完成
                    String id = readFileData("sessionId");
                    // Uses the variant that restarts the test flow instead of showing the
                    // continue-or-abandon prompt.
                    postgetDataOverBlueTooth(id);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        open = true;
    }


    /**
     * Sends the stored session id to getSessionStatus and acts on the returned status: 0 shows the
     * continue-or-abandon prompt, and 1 clears the finished session through deleteData. Any
     * response code other than "000", including a four-character one, changes nothing, and a
     * failure is only logged.
     */
    public void postgetDataOver(String id) {
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("sessionId", id);

        // The anonymous TypeToken subclass captures DataOverBean as a runtime Type, which httpPost
        // receives as the shape of the response body.
        Type type = new TypeToken<DataOverBean>() {
        }.getType();
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getSessionStatus", loginMap, type, new HttpResponseHandler<ResponseParams<DataOverBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is removed at the start of onSuccess.
                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(ResponseParams<DataOverBean> response) {
                super.onSuccess(response);
                removeProgressDialog();
                DataOverBean dataOverBean;
                if (null != response) {
                    Log.e("数据上传结果", new Gson().toJson(response.getObj()) + "看看");
                    if ("000".equals(response.getCode())) {// 无异常
                        dataOverBean = response.getObj();
                        if (dataOverBean != null && dataOverBean.getStatus() == 0) { // 正在检测中
                            showPop(); // 继续检测 还是放弃
                        } else if (dataOverBean != null && dataOverBean.getStatus() == 1) { // 检测完毕
                            deleteData(); // 删除 数据
                        }
                    } else if (!TextUtils.isEmpty(response.getCode()) && 4 == response.getCode().length()) {
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                Log.e("中国连接失败", String.valueOf(error.getMessage()));
            }
        });

    }

    /**
     * Same request as postgetDataOver, but used from onWindowFocusChanged. Status 0 sends the user
     * straight back into the test, and status 1 leaves the stored session as it is.
     */
    public void postgetDataOverBlueTooth(String id) {
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("sessionId", id);

        Type type = new TypeToken<DataOverBean>() {
        }.getType();
        httpPost(InterfaceUrl.CITYBLUETOOTH, "getSessionStatus", loginMap, type, new HttpResponseHandler<ResponseParams<DataOverBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(ResponseParams<DataOverBean> response) {
                super.onSuccess(response);
                removeProgressDialog();
                DataOverBean dataOverBean;
                if (null != response) {
                    Log.e("数据上传结果", new Gson().toJson(response.getObj()) + "看看");
                    if ("000".equals(response.getCode())) {// 无异常
                        dataOverBean = response.getObj();
                        if (dataOverBean != null && dataOverBean.getStatus() == 0) { // 正在检测中
                            // 并没有检测完 这个时候 让他从新连接
                            if (internetOfThingsActivity) {
                                if (!EmptyUtils.isEmpty(FileUtils.readFileData(InternetOfThingsActivity.this, "按按钮"))) { // 自动检测模式
                                    startActivity(new Intent(InternetOfThingsActivity.this, DoTestActivity.class));
                                } else {
                                    startActivity(new Intent(InternetOfThingsActivity.this, IDCardRecognitionActivity.class));
                                }
                            }

                        } else if (dataOverBean != null && dataOverBean.getStatus() == 1) { // 检测完毕
                        }
                    } else if (!TextUtils.isEmpty(response.getCode()) && 4 == response.getCode().length()) {
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                Log.e("中国连接失败", String.valueOf(error.getMessage()));
            }
        });

    }


    /**
     * Clears all stored session state: the cached Bluetooth list, the MyData cache, and the
     * private files written both here and through FileUtils.
     */
    public void deleteData() { // 删除数据
        BluetoothBean bluetoothBean = UseData.getData("bluetoothData", BluetoothBean.class);
        // The list is emptied and saved back only when both the bean and its list exist; otherwise
        // that cache entry is left untouched.
        if (!EmptyUtils.isEmpty(bluetoothBean) && !EmptyUtils.isEmpty(bluetoothBean.getList())) {
            bluetoothBean.getList().clear();
            Log.e("尺寸", bluetoothBean.getList().size() + "");
            UseData.setData(InternetOfThingsActivity.this, bluetoothBean, "bluetoothData");
        }

        UseData.setData(InternetOfThingsActivity.this, null, "MyData");

        writeFileData("sessionId", "");
        writeFileData("img1.txt", null);
        writeFileData("img2.txt", null);
        // An empty BluetoothName is what makes onClick and onWindowFocusChanged treat the session
        // as gone.
        writeFileData("BluetoothName", "");
        writeFileData("img1Path", "");
        writeFileData("img2Path", "");

        // Clearing "按按钮" means the next continue or restart goes to BloodTestActivity or
        // IDCardRecognitionActivity until the file is written again.
        FileUtils.writeFileData(InternetOfThingsActivity.this, "按按钮", "");
        FileUtils.writeFileData(InternetOfThingsActivity.this, "img1.txt", "");
        FileUtils.writeFileData(InternetOfThingsActivity.this, "img2.txt", "");
        FileUtils.writeFileData(InternetOfThingsActivity.this, "DoTestActivity_Time", null);
        FileUtils.writeFileData(InternetOfThingsActivity.this, "openBlueTooth", null);


    }


}
