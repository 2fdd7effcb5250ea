/*
 * Keeps the questionnaire lines as received; nothing here splits them at the # signs.
 */
package com.peldenia.pt.new_virus.bean;

import java.util.List;

/**
 * 流行病学调查问卷 (getQuestionnaire): 每题一行, "题目#选项1#选项2#选项3#选项4"。
 */
public class InvestigationItemBean {

    private List<String> questionnaire;

    public List<String> getQuestionnaire() {
        return questionnaire;
    }
}
