/*
 * Holds one read-only boolean, false unless set, that tells whether to display.
 */
package com.peldenia.pt.entity.user;

/**
 * 首页咨询专区是否显示
 */
public class ConsultDisplay {
    private boolean display;

    public boolean isDisplay() {
        return display;
    }
}
