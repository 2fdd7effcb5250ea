/*
 * Pairs one option's text with its selected state. status is a primitive boolean, so an unset item
 * counts as unselected.
 */
package com.peldenia.pt.model;

/**
 * 健康档案选择框中的一项及其选中状态
 */
public class ItemStatusModel {
    private String data;
    private boolean status;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
