/*
 * Read-only result holding one id string.
 */
package com.peldenia.pt.entities.team;

/**
 * 关注团队的返回
 */
public class Attention {
    private String id;

    public String getId() {
        return id;
    }
}
