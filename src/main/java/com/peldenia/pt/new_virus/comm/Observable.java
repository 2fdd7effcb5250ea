/*
 * Contract for a subject that adds and removes Observer instances and notifies them with a
 * BleDevice.
 */
package com.peldenia.pt.new_virus.comm;

import com.clj.fastble.data.BleDevice;

public interface Observable {

    void addObserver(Observer bleConnectMonitor);

    void deleteObserver(Observer bleConnectMonitor);

    void notifyObserver(BleDevice bleDevice);

}
