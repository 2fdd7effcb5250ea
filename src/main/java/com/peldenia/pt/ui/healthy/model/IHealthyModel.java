/*
 * Declares the source of the health home data: one call starts loading the group list and returns
 * the Subscription so the caller can keep or cancel it.
 */
package com.peldenia.pt.ui.healthy.model;

import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.entities.healthy.HealthyGroupEntity;

import java.util.List;

import rx.Subscription;

/**
 * 描述：健康主页数据加载model
 */

public interface IHealthyModel {
    Subscription loadHealthyData(ResonseObserver<List<HealthyGroupEntity>> subcriber);
}
