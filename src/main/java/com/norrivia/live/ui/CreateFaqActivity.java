/*
 * Holds only a string constant and has no behavior of its own.
 */
package com.norrivia.live.ui;

/**
 * 提问页返回的结果键：问答总条数
 */
public class CreateFaqActivity {

    public static final String SAVE_MESSAGE_TOTAL = "save_message_total";
}
