/*
 * Contract for items that keep a selected flag that callers can read and set.
 */
package com.norrivia.consulation.entities;

/**
 * 可选接口
 */
public interface ISelectable {
    boolean isSelected();
    void setSelected(boolean isSelected);
}
