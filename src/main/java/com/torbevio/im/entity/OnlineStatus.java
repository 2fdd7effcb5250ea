/*
 * Serializable bean for one online status entry: a title, its descriptive text, a numeric state
 * and a chosen flag, with plain accessors and no validation.
 */
package com.torbevio.im.entity;

import java.io.Serializable;

public class OnlineStatus implements Serializable {

    private String respTitle;
    private String respContents;

    private int respState;

    /**
     * The chosen flag is kept as a String rather than a boolean, so callers compare its text; when
     * unset it is null.
     */
    private String isChosen;

    public String getRespTitle() {
        return respTitle;
    }

    public void setRespTitle(String respTitle) {
        this.respTitle = respTitle;
    }

    public String getRespContents() {
        return respContents;
    }

    public void setRespContents(String respContents) {
        this.respContents = respContents;
    }

    public int getRespState() {
        return respState;
    }

    public void setRespState(int respState) {
        this.respState = respState;
    }

    public String getIsChosen() {
        return isChosen;
    }

    public void setIsChosen(String isChosen) {
        this.isChosen = isChosen;
    }
}
