/*
 * Immutable event holding one boolean flag fixed at construction and read through isOpen.
 */
package com.peldenia.pt.new_virus.eventbus;

public class MsgBlueTooth {
    private boolean open;

    public MsgBlueTooth(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
