/*
 * Holds one decoded server reply. The outer fields come from the base class, and parseObj decodes
 * that class's data string into obj as whatever type the caller passes, which GsonRequest does
 * right after the outer parse.
 */
package dt.peldenia.com.basemodule.pramas;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import dt.peldenia.com.basemodule.util.LogDebug;

import java.lang.reflect.Type;

public class ResponseParams<T> extends BaseResponseParams {

	private T obj;

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}

	public void parseObj(Type type) {
		try {
			Gson gson = new Gson();
			// Gson builds obj by reflection from the given Type, so a wrong Type gives mismatched
			// fields or a syntax error rather than a compile error.
			obj = gson.fromJson(getData(), type);
		} catch (JsonSyntaxException e) {
			// 解析出错，认为没有结果
			obj = null;
			LogDebug.d(e.getMessage());
		}
	}

	@Override
	public String toString() {
		return "ResponseParams{" + "obj=" + obj + '}';
	}
}
