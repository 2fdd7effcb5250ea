/*
 * Loads the health home groups by subscribing the given observer directly to
 * HealthyDao.getGroup(), with no threading, caching or mapping, and returns the resulting
 * Subscription.
 */
package com.peldenia.pt.ui.healthy.model;

import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.api.HealthyDao;
import com.peldenia.pt.entities.healthy.HealthyGroupEntity;

import java.util.List;

import rx.Subscription;

public class ImplHealthyModel implements IHealthyModel {

    @Override
    public Subscription loadHealthyData(ResonseObserver<List<HealthyGroupEntity>> subcriber) {
        return HealthyDao.getGroup().subscribe(subcriber);
    }
}
