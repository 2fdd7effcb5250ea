package dt.peldenia.com.basemodule.request;

import com.google.gson.Gson;

/**
 * json 与实体类的转换
 */
public class GsonUtil {

	/**
	 * One shared Gson instance; Gson is thread-safe, so it is reused for every call.
	 */
	private static final Gson gson = new Gson();

	/**
	 * Gson returns null for a null or empty json and throws JsonSyntaxException on malformed
	 * input.
	 */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
