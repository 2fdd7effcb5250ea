/*
 * Reads one value from a JSON object string as text.
 */
package dt.peldenia.com.basemodule.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * @return 根据Key获取值 values
	 */
	public static String getValueByJSONkey(String json, String key) {
		// Null or empty input throws, while malformed JSON only returns an empty string.
		if (TextUtils.isEmpty(json)) {
			throw new IllegalArgumentException();
		}
		String value = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			// True both for a missing key and for an explicit JSON null, so both give an empty
			// string.
			if (jsonObject.isNull(key)) {
				value = "";
			} else {
				// Non-string values are turned into text, e.g. 5 becomes "5".
				value = jsonObject.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}
}
