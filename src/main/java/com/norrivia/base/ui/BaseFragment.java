/*
 * Base fragment with the same subscription handling as BaseActivity. Subscriptions gather in a
 * lazily created CompositeSubscription and are all cancelled in onDestroy.
 */
package com.norrivia.base.ui;

import android.support.v4.app.Fragment;

import com.norrivia.base.ui.inface.ISubscriptionHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment 基类: 请求的订阅加入 {@link #addSubscription(Subscription)}, 销毁时取消
 */
public class BaseFragment extends Fragment implements ISubscriptionHelper {

    private CompositeSubscription mCompositeSubscription;

    @Override
    public void addSubscription(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }

    @Override
    public CompositeSubscription getCompositeSubscription() {
        if (mCompositeSubscription == null) {
            // Created on first add, so fragments without requests allocate nothing.
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    @Override
    public void unsubscribe() {
        if (mCompositeSubscription != null) {
            // Clearing the field after unsubscribing keeps later adds from being cancelled at once
            // by the finished composite.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled in onDestroy, not onDestroyView, so requests keep running while only the view
        // is torn down.
        unsubscribe();
        super.onDestroy();
    }
}
