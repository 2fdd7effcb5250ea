// Stand-in for FastBle (com.clj.fastble.BleManager). There is no Bluetooth radio here: the devices "in
// range" are the ones a test adds with addDeviceForTest, and a device's notifications are the bytes a
// test sends with sendForTest. Scans and connections need the framework's Bluetooth adapter to be on.
// Callbacks come on the main thread, as FastBle's do.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleManager {

    private static final BleManager sInstance = new BleManager();
    private static final List<BleDevice> sInRange = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BleDevice> connected = new ArrayList<>();
    private final Map<BleDevice, BleNotifyCallback> notifies = new HashMap<>();
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    public static BleManager getInstance() {
        return sInstance;
    }

    /** A test puts a device in range. */
    public static void addDeviceForTest(BleDevice device) {
        sInRange.add(device);
    }

    /** A test makes a connected device notify: the bytes reach the notify callback set on it. */
    public static void sendForTest(final BleDevice device, final byte[] data) {
        final BleNotifyCallback callback = sInstance.notifies.get(device);
        if (callback != null) {
            sInstance.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCharacteristicChanged(data);
                }
            });
        }
    }

    /** A test takes every device out of range and forgets the connections. */
    public static void resetForTest() {
        sInRange.clear();
        sInstance.connected.clear();
        sInstance.notifies.clear();
    }

    public void init(Application app) {
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isBlueEnable()) {
                    callback.onScanStarted(false);
                    return;
                }
                callback.onScanStarted(true);
                BleDevice found = null;
                for (BleDevice device : sInRange) {
                    if (matches(device)) {
                        callback.onScanning(device);
                        found = device;
                        break;
                    }
                }
                callback.onScanFinished(found);
                if (found == null) {
                    return;
                }
                callback.onStartConnect();
                connected.add(found);
                // The gatt is always null and the status 0 here, unlike FastBle, which passes the
                // connection's BluetoothGatt.
                callback.onConnectSuccess(found, null, 0);
            }
        });
    }

    private boolean matches(BleDevice device) {
        String[] names = scanRule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String name : names) {
            if (device.getName() != null && (scanRule.isFuzzy() ? device.getName().contains(name) : device.getName().equals(name))) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnected(BleDevice device) {
        return connected.contains(device);
    }

    /**
     * Both UUIDs are ignored in this stub; FastBle fails the notify when the device lacks that
     * characteristic.
     */
    public void notify(final BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected.contains(device)) {
                    callback.onNotifyFailure(new BleException("This device not connect!"));
                    return;
                }
                notifies.put(device, callback);
                callback.onNotifySuccess();
            }
        });
    }
}
