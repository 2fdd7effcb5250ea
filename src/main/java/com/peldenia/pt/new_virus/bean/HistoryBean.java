/*
 * Read-only holder for one past test: session id, reagent type, person's name, detection time and
 * review result code.
 */
package com.peldenia.pt.new_virus.bean;

/**
 * 历史检测列表的一项 (getDetectionList)。reagentType: ncp 新冠, hiv, tb 结核。
 */
public class HistoryBean {

    private String sessionId;
    private String reagentType;
    private String name;
    /**
     * Milliseconds since the epoch, as HistoryAdapter formats it.
     */
    private long detectionTime;
    private String reCheckResult;

    public String getSessionId() {
        return sessionId;
    }

    public String getReagentType() {
        return reagentType;
    }

    public String getName() {
        return name;
    }

    public long getDetectionTime() {
        return detectionTime;
    }

    public String getReCheckResult() {
        return reCheckResult;
    }
}
