package com.norrivia.android.consultation.pt.entities;

/**
 * 服务的流程类型（getservicetype 的回答）；调用者没有读取其中的字段
 */
public class ServiceType {
}
