/*
 * One sort option for the expert team list: an int id and a display name, with toString returning
 * the name.
 */
package com.norrivia.android.consultation.pt.entities;

/**
 * 专家团队列表的排序方式
 */
public class Sort {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 筛选框里显示名称
     */
    @Override
    public String toString() {
        return name;
    }
}
