package com.norrivia.live.entity;

/**
 * 直播、视频的一条问答
 */
public class FaqItem {
}
