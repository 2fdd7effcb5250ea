/*
 * Getter-only tree node whose child list holds nodes of the same type, so entries nest to any
 * depth.
 */
package com.peldenia.pt.entities.doctor;

import java.util.List;

/**
 * 城市列表（省/市嵌套）
 */
public class CityListEntity {
    private String rowid;
    private String code;
    private String name;
    private String level;
    private String parentid;
    /**
     * Null when never assigned, so a recursive walk must null-check this list before descending.
     */
    private List<CityListEntity> childrens;

    public String getRowid() {
        return rowid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getParentid() {
        return parentid;
    }

    public List<CityListEntity> getChildrens() {
        return childrens;
    }
}
