package dt.peldenia.com.basemodule.entity;

import android.text.TextUtils;

/**
 * H5 页面注册的分享内容（标题、描述、链接、图标）
 */
public class RegisterShareWeb {

	private String title;
	private String description;
	private String url;
	private String icon;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * 没有分享链接时视为未注册分享内容
	 */
	public boolean isEmpty() {
		// TextUtils.isEmpty is true for both null and "", so either one marks the share as not
		// registered.
		return TextUtils.isEmpty(url);
	}
}
