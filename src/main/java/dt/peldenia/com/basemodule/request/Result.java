package dt.peldenia.com.basemodule.request;

/**
 * 请求结果，obj 为解析后的业务数据
 */
public class Result<T> {

	/**
	 * Typed as Object rather than T, so callers cast the parsed data themselves.
	 */
	private Object obj;

	public Object getObj() {
		return obj;
	}
}
