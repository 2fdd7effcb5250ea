/*
 * One questionnaire item sent with a team order: question text, an int type, an int optional flag
 * and the chosen answers as Strings. Every field has a setter.
 */
package com.peldenia.pt.entity.team;

import java.util.List;

/**
 * 团队咨询问卷的一题：answer 为选中的答案
 */
public class TableBean {
    private String question;
    private int type;
    /**
     * The flag is an int and defaults to 0 when unset.
     */
    private int isoptional;
    private List<String> answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsoptional() {
        return isoptional;
    }

    public void setIsoptional(int isoptional) {
        this.isoptional = isoptional;
    }

    public List<String> getAnswer() {
        return answer;
    }

    /**
     * Stores the given list reference, not a copy.
     */
    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
