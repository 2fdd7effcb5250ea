package dt.peldenia.com.basemodule.pramas;

/**
 * 服务端统一返回的外层结构：code（"000" 为成功）、msg、data（业务数据的 json 字符串）
 */
public class BaseResponseParams {

	/**
	 * Kept as a string, so the leading zeros of the success code "000" are kept.
	 */
	protected String code;
	protected String msg;
	/**
	 * Business data arrives as a JSON string and is parsed separately, e.g. with
	 * GsonUtil.jsonToBean.
	 */
	protected String data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
