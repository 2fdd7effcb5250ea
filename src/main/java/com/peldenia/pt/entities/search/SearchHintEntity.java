/*
 * Wraps one hint string, set at construction and replaceable later through setHitText. A null is
 * stored as given.
 */
package com.peldenia.pt.entities.search;

public class SearchHintEntity {
    private String hitText;

    public SearchHintEntity(String text) {
        hitText = text;
    }

    public String getHitText() {
        return hitText;
    }

    public void setHitText(String hitText) {
        this.hitText = hitText;
    }
}
