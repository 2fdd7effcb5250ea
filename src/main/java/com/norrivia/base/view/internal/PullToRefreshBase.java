/*
 * Adds no behaviour: the refreshed view type T and every constructor argument pass unchanged to
 * the library base class. The class stays abstract, so a concrete subclass must supply whatever
 * that base class requires.
 */
package com.norrivia.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps this package name pointing at the app's pull-to-refresh container.
 */
public abstract class PullToRefreshBase<T extends View> extends com.peldenia.pt.widgets.pullrefresh.PullToRefreshBase<T> {

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
