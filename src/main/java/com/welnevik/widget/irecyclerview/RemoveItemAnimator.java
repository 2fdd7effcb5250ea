/*
 * DefaultItemAnimator that keeps its move duration in its own field, starting at 250 milliseconds.
 * Its getter and setter read and write only that field.
 */
package com.welnevik.widget.irecyclerview;

import android.support.v7.widget.DefaultItemAnimator;

public class RemoveItemAnimator extends DefaultItemAnimator {
    private long moveDuration = 250;

    @Override
    public long getMoveDuration() {
        return moveDuration;
    }

    @Override
    public void setMoveDuration(long moveDuration) {
        this.moveDuration = moveDuration;
    }
}
