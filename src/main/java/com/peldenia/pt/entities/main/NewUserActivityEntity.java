/*
 * Holds an image address and a display flag as plain strings. isdisplay is text, so callers must
 * compare or parse it themselves.
 */
package com.peldenia.pt.entities.main;

public class NewUserActivityEntity {

    private String imgurl;

    private String isdisplay;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIsdisplay() {
        return isdisplay;
    }

    public void setIsdisplay(String isdisplay) {
        this.isdisplay = isdisplay;
    }
}
