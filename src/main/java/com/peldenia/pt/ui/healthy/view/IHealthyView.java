/*
 * Callbacks through which a view receives the list of group entities to render, a network-error or
 * message-tip signal, loading toggles, and Rx subscriptions to keep track of.
 */
package com.peldenia.pt.ui.healthy.view;

import com.peldenia.pt.entities.healthy.HealthyGroupEntity;

import java.util.List;

import rx.Subscription;

public interface IHealthyView {

    void refreshUI(List<HealthyGroupEntity> groupEntity);

    void showNetError();

    void showMessageTip(boolean isShow);

    void showLoading();

    void hideLoading();

    void addSubscription(Subscription subscription);
}
