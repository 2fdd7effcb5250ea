/*
 * Immutable event carrying a type string given at construction and read back with getType.
 */
package com.peldenia.pt.new_virus.eventbus;

public class MsgOPenBluetooth {
    private String type;

    public MsgOPenBluetooth(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
