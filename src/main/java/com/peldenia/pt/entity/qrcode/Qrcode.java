/*
 * Holds one relaid string behind a getter and setter pair.
 */
package com.peldenia.pt.entity.qrcode;

public class Qrcode {

    private String relaid;

    public String getRelaid() {
        return relaid;
    }

    public void setRelaid(String relaid) {
        this.relaid = relaid;
    }
}
