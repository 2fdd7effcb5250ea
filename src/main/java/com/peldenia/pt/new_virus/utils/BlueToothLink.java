/*
 * Connects over Bluetooth LE to a testing device whose name arrives on EventBus, turns the
 * device's text notifications into local files, flags and events, and uploads the two result
 * images. The flow runs from connect, to listen once the connection is up, to received for each
 * notification, and the second image's arrival starts upload. State passes between these steps
 * through FileUtils entries (device name, phone, image paths, session id) and the "MyData" record
 * stored by UseData; the only fields are the context and mainHandler. Upload results are posted
 * back on the main thread through mainHandler, which is also the only thread that changes the
 * completion count.
 */
package com.peldenia.pt.new_virus.utils;

import android.content.Context;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.new_virus.bean.CityBluetoothBean;
import com.peldenia.pt.new_virus.bean.MyData;
import com.peldenia.pt.new_virus.eventbus.DataOver;
import com.peldenia.pt.new_virus.eventbus.MsgEvent1;
import com.peldenia.pt.new_virus.eventbus.MsgMainActivity;
import com.peldenia.pt.new_virus.postimg.ImgService;
import com.peldenia.pt.utils.FileUtils;

import dt.peldenia.com.basemodule.manager.TokenMannger;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 检测设备的蓝牙连接: 主页把它注册到 EventBus, 收到设备二维码 (MsgMainActivity) 后连接设备。
 * 设备的通知是文本: "start" 表示按了设备上的开始按钮; "img1:"/"img2:" 后面是两张检测图片的 Base64。
 * 发出的消息: MsgEvent1 9999 正在连接, 10000 连接成功, 1 开始检测; 两张图片收齐后 DataOver "上传本地",
 * 上传完 DataOver "上传完成", 上传失败 DataOver "上传失败"。
 */
public class BlueToothLink {

    private static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String UUID_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";

    private final Context context;
    /**
     * Handler on the main looper; the Retrofit callbacks hand their EventBus posts and the shared
     * counter update to it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BlueToothLink(Context context) {
        // The application context is kept, so this long-lived EventBus subscriber holds no
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 设备二维码 (NCP 开头) 扫出后连接设备; "权限" 是首页检测入口, 由主页打开检测页面。
     */
    @Subscribe
    public void onEventMainThread(MsgMainActivity msg) {
        // Every name except the literal "权限" is treated as a device name and connected to; "权限" is
        // left to other subscribers.
        if (!"权限".equals(msg.getName())) {
            connect(msg.getName());
        }
    }

    public void connect(String name) {
        // The name and the logged-in user's phone are saved before scanning, so upload, which
        // reads "BluetoothName" back in a later callback, has them.
        FileUtils.writeFileData(context, "BluetoothName", name);
        FileUtils.writeFileData(context, "phone", TokenMannger.getInstance(context).getPhone());
        // Scans only for the given name, with FastBle's fuzzy name matching turned on by the true
        // argument, and gives up after 10000 ms (10 s); scanAndConnect then connects to the device
        // the scan found.
        BleManager.getInstance().setScanRule(new BleScanRuleConfig.Builder().setDeviceName(true, name).setScanTimeOut(10000).build());
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                Log.e("蓝牙扫描", scanResult == null ? "没有找到设备" : scanResult.getName());
            }

            @Override
            public void onStartConnect() {
                EventBus.getDefault().post(new MsgEvent1(9999)); // 正在连接
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // A failed connection is only logged and no event is posted, so subscribers that
                // got 9999 hear nothing more from here.
                Log.e("蓝牙连接失败", exception.getDescription());
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                FileUtils.writeFileData(context, "openBlueTooth", "1");
                MyData myData = new MyData(); // 取样页面从连接的时间算进度
                // The connect time is stored before 10000 is posted, so a subscriber reacting to
                // 10000 already reads the new time from "MyData".
                myData.setTime(System.currentTimeMillis());
                UseData.setData(context, myData, "MyData");
                EventBus.getDefault().post(new MsgEvent1(10000)); // 连接成功
                // Notifications are subscribed only now, because notify needs the connected
                // BleDevice.
                listen(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Replaces the "1" written in onConnectSuccess with null.
                FileUtils.writeFileData(context, "openBlueTooth", null);
            }
        });
    }

    private void listen(BleDevice bleDevice) {
        // Subscribes to the notify characteristic of the service named by the two UUID constants;
        // each change is handed to received.
        BleManager.getInstance().notify(bleDevice, UUID_SERVICE, UUID_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.e("蓝牙通知失败", exception.getDescription());
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Bytes become text in the platform default charset, and each notification is
                // handled as one whole message.
                received(new String(data));
            }
        });
    }

    /**
     * Dispatches on the text: an exact "start" or an "img1:"/"img2:" prefix; any other text is
     * ignored.
     */
    private void received(String text) {
        if (text.equals("start")) { // 设备开始检测
            MyData myData = new MyData();
            // A button press resets the stored start time and sets the "按按钮" flag before event 1
            // is posted, so listeners see both already updated.
            myData.setTime(System.currentTimeMillis());
            UseData.setData(context, myData, "MyData");
            FileUtils.writeFileData(context, "按按钮", "1");
            EventBus.getDefault().post(new MsgEvent1(1));
        } else if (text.startsWith("img1:") || text.startsWith("img2:")) { // 检测图片
            // The first four characters name the image, and everything from index 5 (after the
            // colon) is the Base64; for example "img2:<base64>" gives name "img2", file img2.jpg
            // in the app's files directory, and the keys "img2.txt" and "img2Path".
            String name = text.substring(0, 4);
            File file = new File(context.getFilesDir(), name + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.write(Base64.decode(text.substring(5), Base64.DEFAULT));
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                // If the write fails, nothing is recorded and, for img2, no upload starts.
                return;
            }
            FileUtils.writeFileData(context, name + ".txt", text.substring(5));
            FileUtils.writeFileData(context, name + "Path", file.getAbsolutePath());
            // Only img2 starts the upload, which reads both saved paths, so img1 must already have
            // been received and stored.
            if (name.equals("img2")) {
                EventBus.getDefault().post(new DataOver("上传本地"));
                upload();
            }
        }
    }

    /**
     * 两张图片上传到检测样本接口, 回答里的 sessionId 记下来给查看结果用。
     */
    private void upload() {
        // Built for each upload with no converter, so the answer arrives as a raw ResponseBody and
        // is parsed by hand below.
        ImgService service = new Retrofit.Builder().baseUrl(InterfaceUrl.SERVICE + "/").build().create(ImgService.class);
        // Both paths are read back from the entries received wrote, and one request per image is
        // sent; the two requests run concurrently.
        final String[] paths = {FileUtils.readFileData(context, "img1Path"), FileUtils.readFileData(context, "img2Path")};
        // A one-element array lets the anonymous callbacks update the count; it is changed only
        // inside mainHandler posts.
        final int[] done = {0};
        for (String path : paths) {
            File file = new File(path);
            // Each request carries the saved device name as a text part and the image as the
            // "file" part.
            RequestBody description = RequestBody.create(MediaType.parse("text/plain"), FileUtils.readFileData(context, "BluetoothName"));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            service.getData(InterfaceUrl.CHINAMOVE, description, part).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a non-2xx answer a null body, so such an answer throws
                        // here and is handled in the catch as a failure.
                        JsonObject result = new JsonParser().parse(response.body().string()).getAsJsonObject();
                        // Any code other than "000" counts as a failure.
                        if (!"000".equals(result.get("code").getAsString())) {
                            failed();
                            return;
                        }
                        // The "data" member is itself a JSON string, so it is read as a string and
                        // parsed a second time; each successful image overwrites "sessionId".
                        CityBluetoothBean bean = new Gson().fromJson(result.get("data").getAsString(), CityBluetoothBean.class);
                        FileUtils.writeFileData(context, "sessionId", String.valueOf(bean.getSessionId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed();
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            done[0]++;
                            // The count reaches 2 (paths.length) only when both images succeed, so
                            // "上传完成" is posted once, by the second success.
                            if (done[0] == paths.length) {
                                EventBus.getDefault().post(new DataOver("上传完成"));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("检测图片上传失败", String.valueOf(t.getMessage()));
                    // A failure of either image posts "上传失败" on its own; the other request still
                    // runs.
                    failed();
                }
            });
        }
    }

    /**
     * Posts the failure event on the main thread, as the success path does.
     */
    private void failed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DataOver("上传失败"));
            }
        });
    }
}
