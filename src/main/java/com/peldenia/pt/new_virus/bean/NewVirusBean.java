/*
 * Carries one integer show value, readable only, with no setter or constructor.
 */
package com.peldenia.pt.new_virus.bean;

public class NewVirusBean {

    private int show;

    public int getShow() {
        return show;
    }
}
