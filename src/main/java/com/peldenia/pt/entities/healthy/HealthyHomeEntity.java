/*
 * Read-only container for a home page made of a list of section keys alongside the info, live and
 * video lists; the getters hand back the stored list references, so changes made by a caller show
 * up in this object.
 */
package com.peldenia.pt.entities.healthy;

import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.Live;

import java.util.List;

/**
 * 健康首页：key 给出 infos / lives / videos 的显示顺序
 */
public class HealthyHomeEntity {
    private List<String> key;
    private List<HealthyMsgItemEntity> infos;
    private List<Live> lives;
    private List<HealthyVideoItemEntity> videos;

    public List<String> getKey() {
        return key;
    }

    public List<HealthyMsgItemEntity> getInfos() {
        return infos;
    }

    public List<Live> getLives() {
        return lives;
    }

    public List<HealthyVideoItemEntity> getVideos() {
        return videos;
    }
}
