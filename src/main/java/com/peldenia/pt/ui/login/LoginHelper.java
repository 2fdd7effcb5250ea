/*
 * Static helpers that keep login state in two stores, the token in LLyTokenManager and the user in
 * UserManager. Logging in writes both stores from a Login or an AutoLogin. Clearing empties the
 * user and, when asked, replaces the token with a "1"/"1" marker, which isLogin treats as logged
 * out.
 */
package com.peldenia.pt.ui.login;

import android.text.TextUtils;

import com.torbevio.im.IMChatManager;
import com.peldenia.pt.entity.login.AutoLogin;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.entity.login.User;

import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;

public class LoginHelper {

    public static void setLoginInfo(Login entry) {
        // A null entry leaves both stores unchanged.
        if (null != entry) {
            UserToken userToken = new UserToken(entry.getToken(), entry.getUid());
            LLyTokenManager.getInstance().setUserToken(userToken);
            UserManager.getInstance().setUser(entry);
        }
    }

    public static void setAutoLoginInfo(AutoLogin entry) {
        if (null != entry) {
            UserToken userToken = new UserToken(entry.getToken(), entry.getUid());
            LLyTokenManager.getInstance().setUserToken(userToken);
            UserManager.getInstance().setUser(entry);
        }
    }

    public static void logout(boolean isClearPhone) {
        LoginHelper.clearUserInfo(isClearPhone);
    }

    public static void clearUserInfo(boolean isClearPhone) {
        // With false, the token stays and only the user is cleared.
        if (isClearPhone) {
            LLyTokenManager.getInstance().setUserToken(new UserToken("1", "1"));
        }
        UserManager.getInstance().clearUser();
    }

    //是否已经登录
    public static boolean isLogin() {
        UserToken ut = LLyTokenManager.getInstance().getUserToken();
        boolean isLoginIM = IMChatManager.getInstance().isLogin();
        User user = UserManager.getInstance().getUser();
        // True only when a token exists, neither of its values is the "1" marker, a user with a
        // non-empty user id is held, and IMChatManager reports a login.
        if (null != ut && (null == ut || (!"1".equals(ut.getToken())
                && !"1".equals(ut.getPhone())))
                && null != user
                && (null == user || !TextUtils.isEmpty(user.getUserid()))
                && isLoginIM) {
            return true;
        }
        return false;
    }

    //获取手机号
    public static String getPhone() {
        UserToken userToken = LLyTokenManager.getInstance().getUserToken();
        // Returns whatever token is stored, including the "1" marker after clearing.
        return userToken.getPhone();
    }


    //获取token
    public static String getToken() {
        UserToken userToken = LLyTokenManager.getInstance().getUserToken();
        return userToken.getToken();
    }
}
