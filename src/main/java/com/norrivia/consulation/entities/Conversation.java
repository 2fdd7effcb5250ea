package com.norrivia.consulation.entities;

/**
 * 会诊室的房间号和状态（cgetroomnumandstatus 的回答）；调用者没有读取其中的字段
 */
public class Conversation {
}
