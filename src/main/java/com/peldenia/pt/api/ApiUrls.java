package com.peldenia.pt.api;

import com.peldenia.pt.constant.InterfaceUrl;

/**
 * 接口地址
 */
public class ApiUrls {

    /**
     * 患者服务(关注、就诊人)
     */
    public static final String SERVICE_URL = InterfaceUrl.PUSER;
    /**
     * 就诊人
     */
    public static final String PATIENT_URL = InterfaceUrl.PUSER;
    /**
     * 关注医生
     */
    public static final String ATTENTION_URL = InterfaceUrl.PUSER;
    /**
     * 医生列表
     */
    public static final String DOCTOR_URL = InterfaceUrl.PUSER2;
}
