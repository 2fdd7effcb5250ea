package com.norrivia.consulation.entities;

/**
 * 科室（depttype 的回答）；调用者没有读取其中的字段
 */
public class Department {
}
