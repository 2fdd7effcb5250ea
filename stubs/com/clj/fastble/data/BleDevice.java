// Stand-in for FastBle (com.clj.fastble.data.BleDevice): a Bluetooth LE device seen by the scan, by its
// advertised name. There is no radio: a test puts a device in range with
// BleManager.addDeviceForTest.
package com.clj.fastble.data;

public class BleDevice {

    private final String name;

    public BleDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
