/*
 * Read-only page of results; recordCount is a string, and data stays null when absent.
 */
package com.peldenia.pt.entities;

import java.util.List;

/**
 * 分页数据
 */
public class PageBean<T> {
    private String recordCount;
    private List<T> data;

    public String getRecordCount() {
        return recordCount;
    }

    public List<T> getData() {
        return data;
    }
}
