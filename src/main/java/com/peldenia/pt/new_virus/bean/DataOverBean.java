/*
 * Carries a single integer status, readable only, with no setter or constructor.
 */
package com.peldenia.pt.new_virus.bean;

public class DataOverBean {

    private int status;

    public int getStatus() {
        return status;
    }

}
