/*
 * Holds an area's id and name; rid is public and also has a getter, while name can only be read
 * through its getter.
 */
package com.peldenia.pt.entities;

/**
 * 地区
 */
public class AreaItemEntity {
    public String rid;
    private String name;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }
}
