/*
 * Request body that adds a condition description and attachment names to an existing order; it has
 * setters only and no getters.
 */
package com.peldenia.pt.entity.phone;

import java.util.List;

/**
 * 电话订单补充病情请求
 */
public class OrderAttach {
    private String orderid;
    private String conditiondesc;
    private List<String> attaches;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setConditiondesc(String conditiondesc) {
        this.conditiondesc = conditiondesc;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here.
     */
    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }
}
