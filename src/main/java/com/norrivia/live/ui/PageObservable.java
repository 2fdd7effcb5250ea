/*
 * Publishes a page index to java.util.Observer listeners. When built sticky, each newly added
 * observer is told the current index at once.
 */
package com.norrivia.live.ui;

import java.util.Observable;
import java.util.Observer;

/**
 * 如果 {@link #sticky} 为 true，也就是说
 * 监听此 Observable 的 Observer 要能知道当前值，特殊处理
 */
public class PageObservable extends Observable {
    private int mIndex = 0;

    private final boolean sticky;

    public PageObservable(boolean sticky) {
        this.sticky = sticky;
    }

    public void setPageIndex(int index) {
        mIndex = index;

        // Needed because notifyObservers does nothing unless the object is first marked changed.
        setChanged();
        notifyObservers(index);
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);

        if (sticky) {
            observer.update(this, mIndex);
        }
    }
}
