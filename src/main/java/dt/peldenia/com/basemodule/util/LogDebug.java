package dt.peldenia.com.basemodule.util;

/**
 * 日志输出, 同 {@link com.norrivia.app.utils.LogDebug}
 */
public class LogDebug extends com.norrivia.app.utils.LogDebug {
}
