package com.peldenia.pt.entities.guide;

/**
 * 导诊科室
 */
public class DepartmentEntity {
}
