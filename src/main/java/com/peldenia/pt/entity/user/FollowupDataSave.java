/*
 * Builds the save request for one follow-up step through setters only: step id, patient tag, file
 * list, form items, and the package's Videos type, which carries only an address and a thumbnail.
 * Lists are stored as passed, so later changes the caller makes to them show up in the request.
 */
package com.peldenia.pt.entity.user;

import java.util.List;

/**
 * 保存随访一步的请求
 */
public class FollowupDataSave {
    private String stepid;
    private String patienttag;
    private List<String> files;
    private List<Stuffs> stuffs;
    private List<Videos> videos;

    public void setStepid(String stepid) {
        this.stepid = stepid;
    }

    public void setPatienttag(String patienttag) {
        this.patienttag = patienttag;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setStuffs(List<Stuffs> stuffs) {
        this.stuffs = stuffs;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }
}
