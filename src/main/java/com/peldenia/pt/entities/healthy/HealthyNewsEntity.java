/*
 * Holds a single integer, original, with a getter and a setter; it defaults to 0.
 */
package com.peldenia.pt.entities.healthy;

public class HealthyNewsEntity {
    private int original;
    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }
}
