package dt.peldenia.com.basemodule.base.web;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 页面通过 "umeng:" 链接上报友盟统计，链接内容为 json：
 * {"functionName":"onEvent|onPageBegin|onPageEnd","arguments":[...]}
 */
public class UMHybrid {

	private static UMHybrid instance;
	private Context context;

	private UMHybrid(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UMHybrid getInstance(Context context) {
		if (instance == null) {
			instance = new UMHybrid(context);
		}
		return instance;
	}

	public void execute(String url, WebView webView) throws JSONException {
		JSONObject command = new JSONObject(url.substring(url.indexOf(':') + 1));
		String functionName = command.getString("functionName");
		JSONArray arguments = command.optJSONArray("arguments");
		if (arguments == null) {
			arguments = new JSONArray();
		}
		if ("onEvent".equals(functionName)) {
			if (arguments.length() > 1) {
				MobclickAgent.onEvent(context, arguments.getString(0), arguments.getString(1));
			} else {
				MobclickAgent.onEvent(context, arguments.getString(0));
			}
		} else if ("onPageBegin".equals(functionName)) {
			MobclickAgent.onPageStart(arguments.getString(0));
		} else if ("onPageEnd".equals(functionName)) {
			MobclickAgent.onPageEnd(arguments.getString(0));
		}
	}
}
