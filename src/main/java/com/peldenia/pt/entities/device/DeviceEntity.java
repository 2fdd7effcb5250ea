/*
 * Getter-only trio of display strings. With no setters or constructor, unset fields read as null.
 */
package com.peldenia.pt.entities.device;

/**
 * 设备
 */
public class DeviceEntity {
    private String name;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
