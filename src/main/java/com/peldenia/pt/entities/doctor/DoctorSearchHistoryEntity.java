/*
 * Mutable search-history row. id can be set but not read back here. count and time are text, so
 * sorting by them compares strings, where "10" comes before "9".
 */
package com.peldenia.pt.entities.doctor;

/**
 * 搜索历史（本地数据库）
 */
public class DoctorSearchHistoryEntity {
    private int id;
    private String history;
    private String count;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
