// Stand-in for Umeng share 6.x (com.umeng.socialize, not served by any registry): the outcome of a
// sign-in with a platform's account (action: what was asked; data: the account's fields).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
