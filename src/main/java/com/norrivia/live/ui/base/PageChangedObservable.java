/*
 * Lets a host register and unregister Observers for ViewPager page selection changes.
 */
package com.norrivia.live.ui.base;

import java.util.Observer;

/**
 * ViewPager左右滑动接口
 */

public interface PageChangedObservable {
    void registerPagerSelectObserver(Observer observer);
    void unRegisterPageSelectObserver(Observer observer);
}
