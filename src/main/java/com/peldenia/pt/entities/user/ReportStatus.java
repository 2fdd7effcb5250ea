/*
 * Read-only holder of a single status string.
 */
package com.peldenia.pt.entities.user;

/**
 * 报到状态："0" 为未报到
 */
public class ReportStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
