/*
 * Mutable answer to one questionnaire item. name is fixed at construction, while type and txt are
 * updated as the user picks an option.
 */
package com.peldenia.pt.new_virus.parameters;

/**
 * 问卷一题的作答: type "0" 未选, "1"~"4" 选了第几个选项; txt 是提交的 "题目##选项"。
 */
public class InvestigationType {

    private String name;
    /**
     * Stored as a String code rather than an int, so checks must compare text.
     */
    private String type;
    private String txt;

    public InvestigationType(String name, String type, String txt) {
        this.name = name;
        this.type = type;
        this.txt = txt;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
