/*
 * Contract for a child health page's presenter: release its view, record an article click, and
 * fetch live details, each with the list position to update.
 */
package com.peldenia.pt.ui.healthy.presenter;

import com.norrivia.live.entity.Live;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;

public interface IHealthyChildPresenter {
    void destroy();

    void addConsultClickNum(HealthyMsgItemEntity item, int position);

    void obtainLiveDetail(Live live, int position);
}
