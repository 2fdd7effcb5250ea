/*
 * Holds one guidance entry: text, an optional voice recording described by the nested RadioBean,
 * and a list of photo strings. All of these are plain fields with getters and setters, so any of
 * them may be null until it is set.
 */
package com.peldenia.pt.entities.guide;

import java.util.ArrayList;

public class PguidanceInfo {
    private String text;
    private RadioBean radio;
    private ArrayList<String> photo;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RadioBean getRadio() {
        return radio;
    }

    public void setRadio(RadioBean radio) {
        this.radio = radio;
    }

    public ArrayList<String> getPhoto() {
        return photo;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setPhoto(ArrayList<String> photo) {
        this.photo = photo;
    }

    /**
     * Static nested class, so it can be built without an outer instance; the recording length is
     * kept as a string.
     */
    public static class RadioBean {
        private String radioPath;// 下载地址
        private String radioname;
        private String radiolen;// 语音时长

        public String getRadioPath() {
            return radioPath;
        }

        public void setRadioPath(String radioPath) {
            this.radioPath = radioPath;
        }

        public String getRadioname() {
            return radioname;
        }

        public void setRadioname(String radioname) {
            this.radioname = radioname;
        }

        public String getRadiolen() {
            return radiolen;
        }

        public void setRadiolen(String radiolen) {
            this.radiolen = radiolen;
        }
    }
}
