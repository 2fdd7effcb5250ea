/*
 * Holds three message strings, freemsg1 to freemsg3, each with its own getter and setter and no
 * other behavior; any of them is null until set.
 */
package com.peldenia.pt.entity.user;

public class Vip {

    private String freemsg1;
    private String freemsg2;
    private String freemsg3;

    public String getFreemsg1() {
        return freemsg1;
    }

    public void setFreemsg1(String freemsg1) {
        this.freemsg1 = freemsg1;
    }

    public String getFreemsg2() {
        return freemsg2;
    }

    public void setFreemsg2(String freemsg2) {
        this.freemsg2 = freemsg2;
    }

    public String getFreemsg3() {
        return freemsg3;
    }

    public void setFreemsg3(String freemsg3) {
        this.freemsg3 = freemsg3;
    }
}
