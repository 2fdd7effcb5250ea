package com.peldenia.pt.entities.live;

/**
 * 视频分类
 */
public class VideoCategory {
}
