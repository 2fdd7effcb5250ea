/*
 * Callback contract whose single method receives a BleDevice through disConnected.
 */
package com.peldenia.pt.new_virus.comm;

import com.clj.fastble.data.BleDevice;

public interface Observer {

    void disConnected(BleDevice bleDevice);

}
