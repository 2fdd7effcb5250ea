/*
 * Callbacks through which a view receives a consult click count and live detail results for a list
 * position, shows or hides loading, and hands over Rx subscriptions.
 */
package com.peldenia.pt.ui.healthy.view;

import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;

import rx.Subscription;

public interface IHealthyChildView {
    void refreshConsultClickNum(int consultClickNum);

    void onLiveDetailSuccess(LiveDetailEntity t, Live live, int position);

    void showLoading();

    void hideLoading();

    void addSubscription(Subscription subscription);
}
