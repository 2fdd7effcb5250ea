package com.peldenia.pt.entity.team;

/**
 * 团队咨询下单返回
 */
public class TeamOrderResultEntity {
}
