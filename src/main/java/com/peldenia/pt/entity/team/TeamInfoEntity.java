package com.peldenia.pt.entity.team;

/**
 * 团队咨询选项
 */
public class TeamInfoEntity {
}
