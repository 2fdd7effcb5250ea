package dt.peldenia.com.basemodule.pramas;

/**
 * 请求的业务数据（RECDATA）
 */
public class RequestParams {

	/**
	 * Any object; with no getter, only reflection-based serialization reads it.
	 */
	private Object recdata;

	public RequestParams(Object recdata) {
		this.recdata = recdata;
	}
}
