package com.peldenia.pt.utils;

/**
 * 调试日志, 同 {@link com.norrivia.app.utils.LogDebug}
 */
public class LogDebug extends com.norrivia.app.utils.LogDebug {
}
