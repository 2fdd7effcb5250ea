/*
 * Holds two mutable lists, live entries and video categories, that the setters store by reference
 * and the getters hand back as is; either stays null until set.
 */
package com.peldenia.pt.entities.live;

import com.norrivia.live.entity.Live;

import java.util.ArrayList;

public class LiveFragmentEntity {

    private ArrayList<Live> livelist;
    private ArrayList<VideoCategory> videolist;

    public ArrayList<Live> getLivelist() {
        return livelist;
    }

    public void setLivelist(ArrayList<Live> livelist) {
        this.livelist = livelist;
    }

    public ArrayList<VideoCategory> getVideolist() {
        return videolist;
    }

    public void setVideolist(ArrayList<VideoCategory> videolist) {
        this.videolist = videolist;
    }


}
