package com.peldenia.pt.config;

import com.peldenia.pt.constant.InterfaceUrl;

/**
 * 接口地址
 */
public class ApiUrls {

    /**
     * 诊疗指导(服务说明、指导订单)
     */
    public static final String GUIDANCE_URL = InterfaceUrl.ORDER;
    /**
     * 就诊人
     */
    public static final String PATIENT_URL = InterfaceUrl.PUSER;
}
