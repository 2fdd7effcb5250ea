package com.norrivia.live.entity;

/**
 * 开始直播接口的返回，调用方不读其中的值
 */
public class StartLive {
}
