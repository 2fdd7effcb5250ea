/*
 * Holds a single text amount, giveamt, read and written through one getter and setter.
 */
package com.peldenia.pt.entities.userspace;

public class RechargeGiveEntity {
    private String giveamt;

    public String getGiveamt() {
        return giveamt;
    }

    public void setGiveamt(String giveamt) {
        this.giveamt = giveamt;
    }
}
