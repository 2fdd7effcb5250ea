/*
 * Wraps a single label name, readable through getLabelname only.
 */
package com.peldenia.pt.entities.live;

/**
 * 讲座标签
 */
public class ChooseableLecturesEntity {
    private String labelname;

    public String getLabelname() {
        return labelname;
    }
}
