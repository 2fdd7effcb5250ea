/*
 * Holds one search-history string that can be both set and read.
 */
package com.peldenia.pt.entities.live;

/**
 * 讲座搜索历史
 */
public class LecturesSearchHistoryEntity {
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
