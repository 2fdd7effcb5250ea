package com.norrivia.consulation.entities;

/**
 * 排序方式（pteamsortlist 的回答）；调用者没有读取其中的字段
 */
public class Sort {
}
