package com.peldenia.pt.e;

import com.peldenia.pt.constant.InterfaceUrl;

/**
 * 接口地址
 */
public class ApiUrls {

    /**
     * 就诊人
     */
    public static final String PATIENT_URL = InterfaceUrl.PUSER;
    /**
     * 订单详情
     */
    public static final String ORDER_DETAIL_URL = InterfaceUrl.ORDER;
    /**
     * 取消订单
     */
    public static final String CANCEL_ORDER_URL = InterfaceUrl.ORDER;
}
