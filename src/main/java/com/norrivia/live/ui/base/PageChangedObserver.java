/*
 * Supplies a non-null Observer that a PageChangedObservable can register for page changes.
 */
package com.norrivia.live.ui.base;

import android.support.annotation.NonNull;

import java.util.Observer;

public interface PageChangedObserver {
    @NonNull
    Observer getPageChangedObserver();
}
