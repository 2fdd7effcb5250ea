/*
 * Pairs a nation id with its name. Both are set once in the constructor and never changed, and
 * toString returns only the name.
 */
package com.norrivia.android.consultation.pt.entities;

/**
 * 民族：编号和名称
 */
public class Nation {

    private int id;
    private String nation;

    public Nation(int id, String nation) {
        this.id = id;
        this.nation = nation;
    }

    public int getId() {
        return id;
    }

    public String getNation() {
        return nation;
    }

    /**
     * 选择框里显示名称
     */
    @Override
    public String toString() {
        return nation;
    }
}
