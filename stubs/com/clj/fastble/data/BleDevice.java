// Stand-in for FastBle (com.clj.fastble.data.BleDevice): type only, the code names it in two
// interfaces and calls none of its members.
package com.clj.fastble.data;

public class BleDevice {
}
