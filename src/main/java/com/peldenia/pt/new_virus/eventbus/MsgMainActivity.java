/*
 * Immutable event carrying a name string given to the constructor and read with getName.
 */
package com.peldenia.pt.new_virus.eventbus;

public class MsgMainActivity {
    private String name;

    public String getName() {
        return name;
    }

    public MsgMainActivity(String name) {
        this.name = name;
    }

}
