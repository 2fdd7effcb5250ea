/*
 * Wraps the list of medication reminders returned by the reminder list call.
 */
package com.peldenia.pt.entities;

import java.util.List;

/**
 * 获取服药提醒列表接口返回体
 *
 */
public class MedicationRemindReturnEntity {
    /**
     * Stays null until it is set. The setter keeps the given list reference.
     */
    private List<MedicationRemindEntity> datas;

    public List<MedicationRemindEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<MedicationRemindEntity> datas) {
        this.datas = datas;
    }
}
