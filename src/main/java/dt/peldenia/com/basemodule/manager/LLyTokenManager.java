/*
 * Keeps the current UserToken in a lazily created singleton. On the first read it loads phone and
 * token from preferences, and it writes them back when a token is set. setUserToken(UserToken)
 * also forwards both values to TokenMannger. The Context overload only writes preferences and does
 * not touch the cached token or TokenMannger.
 */
package dt.peldenia.com.basemodule.manager;

import android.content.Context;

import dt.peldenia.com.basemodule.base.BaseApplication;
import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.util.PrefUtils;

import static dt.peldenia.com.basemodule.constant.Constant.SP_PHONE;
import static dt.peldenia.com.basemodule.constant.Constant.SP_TOKEN;

public class LLyTokenManager {

    private LLyTokenManager() {
    }

    public static final LLyTokenManager getInstance() {
        // The holder class is loaded on the first call, so the instance is created lazily and
        // exactly once without explicit locking.
        return LLyTokenManagerHolder.INSTANCE;
    }

    private UserToken userToken;

    public UserToken getUserToken() {
        if (null == userToken) {
            // If nothing is stored, both values default to "1", so the returned object is never
            // null but may hold placeholders.
            String phone = PrefUtils.getString(BaseApplication.getInstance(), SP_PHONE, "1");
            String token = PrefUtils.getString(BaseApplication.getInstance(), SP_TOKEN, "1");
            userToken = new UserToken(token, phone);
        }
        return userToken;
    }

    public void setUserToken(UserToken userToken) {
        // A null argument is ignored, and the previous token stays in place.
        if (null == userToken) {
            return;
        }

        this.userToken = userToken;
        PrefUtils.putString(BaseApplication.getInstance(), SP_PHONE, userToken.getPhone());
        PrefUtils.putString(BaseApplication.getInstance(), SP_TOKEN, userToken.getToken());
        TokenMannger.getInstance(BaseApplication.getInstance()).setToken(userToken.getToken());
        TokenMannger.getInstance(BaseApplication.getInstance()).setPhone(userToken.getPhone());
    }

    public void setUserToken(Context mContext, String token, String phone) {
        PrefUtils.putString(mContext, SP_PHONE, phone);
        PrefUtils.putString(mContext, SP_TOKEN, token);
    }

    public void clearUserToken() {
        // Clearing the cache makes the next getUserToken reload from preferences, which now hold
        // "1"; TokenMannger keeps its own values.
        userToken = null;
        PrefUtils.putString(BaseApplication.getInstance(), SP_PHONE, "1");
        PrefUtils.putString(BaseApplication.getInstance(), SP_TOKEN, "1");
    }

    private static class LLyTokenManagerHolder {
        private static final LLyTokenManager INSTANCE = new LLyTokenManager();
    }
}
