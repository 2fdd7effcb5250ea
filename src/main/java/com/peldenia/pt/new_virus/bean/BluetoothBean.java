package com.peldenia.pt.new_virus.bean;

import java.util.List;

/**
 * 设备传来的数据, 以 "bluetoothData" 存在 UseData 里。
 */
public class BluetoothBean {

    /**
     * Raw strings from the device; null until setList is called.
     */
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
