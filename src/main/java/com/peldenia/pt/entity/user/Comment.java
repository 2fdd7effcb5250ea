/*
 * Summarises reviews as a count, a score and a percentage, all strings, plus a read-only list of
 * individual ClinicEvaluate reviews.
 */
package com.peldenia.pt.entity.user;

import java.util.List;

/**
 * 患者评价汇总
 */
public class Comment {
    private String commentnum;
    private String score;
    private String percent;
    private List<ClinicEvaluate> comments;

    public String getCommentnum() {
        return commentnum;
    }

    public String getScore() {
        return score;
    }

    public String getPercent() {
        return percent;
    }

    public List<ClinicEvaluate> getComments() {
        return comments;
    }
}
