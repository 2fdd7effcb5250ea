/*
 * Pairs a URL with a visibility flag; both are read-only Strings, and the URL is not checked here.
 */
package com.peldenia.pt.entity.order;

/**
 * 兑换地址：ishide 为 "1" 时显示兑换入口
 */
public class ExchargeUrlEntity {
    private String url;
    private String ishide;

    public String getUrl() {
        return url;
    }

    public String getIshide() {
        return ishide;
    }
}
