/*
 * Holds what one follow-up step asks the patient to fill in: a tag, a file list, form items
 * (Stuffs), a video flag with a description, and videos. Each Stuffs item carries its entered
 * value and a Constraint that lists the allowed Options. Stuffs, Constraint, Options and Videos
 * are inner, non-static classes. Each instance therefore keeps a reference to an enclosing
 * FollowupData and can only be created through one.
 */
package com.peldenia.pt.entity.user;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 随访一步的填写内容
 */
public class FollowupData {
    private String patienttag;
    private List<String> files;
    private List<Stuffs> stuffs;
    /**
     * This is a primitive boolean, so it is false when never set, unlike the String and List
     * fields, which are null.
     */
    private boolean hasvideo;
    private String videodesc;
    private List<Videos> videos;

    public String getPatienttag() {
        return patienttag;
    }

    public List<String> getFiles() {
        return files;
    }

    public List<Stuffs> getStuffs() {
        return stuffs;
    }

    public boolean isHasvideo() {
        return hasvideo;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    /**
     * 随访资料项
     */
    public class Stuffs {
        /**
         * stuffid has no setter. The name, both descriptions and the value can be rewritten on an
         * existing item.
         */
        private String stuffid;
        private String stuffname;
        private String desc;
        private String stuffdesc;
        /**
         * The answer is held as one string. For a multi-select constraint, the caller has to pack
         * the several chosen options into this single string.
         */
        private String value;
        /**
         * There is no setter, so code using this class can read the constraint but never replace
         * it.
         */
        private Constraint constraint;

        public String getStuffid() {
            return stuffid;
        }

        public String getStuffname() {
            return stuffname;
        }

        public void setStuffname(String stuffname) {
            this.stuffname = stuffname;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStuffdesc() {
            return stuffdesc;
        }

        public void setStuffdesc(String stuffdesc) {
            this.stuffdesc = stuffdesc;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Constraint getConstraint() {
            return constraint;
        }
    }

    /**
     * 资料项的取值约束：valtype 3 为多选
     */
    public class Constraint {
        /**
         * valtype is a string, so checks must compare text such as "3" rather than an int.
         */
        private String valtype;
        private List<Options> options;

        public String getValtype() {
            return valtype;
        }

        public List<Options> getOptions() {
            return options;
        }
    }

    public class Options {
        private String optionid;
        private String optionname;

        public String getOptionid() {
            return optionid;
        }

        public String getOptionname() {
            return optionname;
        }
    }

    /**
     * 随访视频（locpath / thumbnailPath / bitmap / progress 为本地上传状态）
     */
    public class Videos {
        private String address;
        private String thumbnail;
        private String thumbnailPath;
        private String locpath;
        /**
         * Progress is a string, so any percentage must be formatted by the caller before calling
         * setProgress.
         */
        private String progress;
        /**
         * Holding a Bitmap keeps its pixel memory alive for as long as this Videos object is
         * referenced.
         */
        private Bitmap bitmap;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public void setLocpath(String locpath) {
            this.locpath = locpath;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
