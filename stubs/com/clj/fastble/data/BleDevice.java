// Stand-in for FastBle (com.clj.fastble.data.BleDevice): a Bluetooth LE device seen by the scan, by its
// advertised name and its address. There is no radio: a test puts a device in range with
// BleManager.addDeviceForTest.
package com.clj.fastble.data;

public class BleDevice {

    private final String name;
    private final String mac;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
