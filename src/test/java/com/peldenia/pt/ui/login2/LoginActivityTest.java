package com.peldenia.pt.ui.login2;

import static com.peldenia.pt.StartHost.logOut;
import static com.peldenia.pt.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.norrivia.utils.MD5Util;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.UserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * 密码登录: 接口登录、取用户信息, IM 登录成功才算登录; IM 拒绝则撤销。微信登录止于 SDK 的拒绝。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Before
    @After
    public void loggedOut() {
        logOut();
    }

    private static LoginActivity logIn(String uid, String userid, String pwd) {
        StandIns.api.answer("ploginnew", "{\"token\":\"tok-" + userid + "\",\"uid\":\"" + uid + "\",\"userid\":\"" + userid + "\"}");
        StandIns.api.answer("pmymain", "{\"userid\":\"" + userid + "\",\"uid\":\"" + uid + "\",\"name\":\"王芳\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.START_TYPE, LoginActivity.CH_LOGIN);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(uid);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        // 用户点进密码框; Robolectric 的 Activity 只经其 shadow 报告焦点所在的视图
        password.requestFocus();
        shadowOf(login).setCurrentFocus(password);
        password.setText(pwd);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void passwordLogInCompletesWhenTheImLogInSucceeds() throws Exception {
        final LoginActivity login = logIn("13800000001", "u-1", "abc123");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(LoginHelper.isLogin());
        assertEquals("u-1", UserManager.getInstance().getUser().getUserid());
        ApiServer.Req sent = StandIns.api.last("ploginnew");
        JSONObject recdata = new JSONObject(sent.fields.get("RECDATA"));
        assertEquals("13800000001", recdata.getString("uid"));
        assertEquals(MD5Util.MD5("abc123").toUpperCase(), recdata.getString("pwd"));
    }

    @Test
    public void aRefusedImLogInUndoesTheLogIn() throws Exception {
        StandIns.im.refuse("u-2");
        final LoginActivity login = logIn("13800000002", "u-2", "abc123");
        waitFor(() -> "登录MS失败".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.isLogin());
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void weChatLogInEndsWithTheSdksRefusal() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("获取授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.api.last("thirdlogin"));
        assertFalse(LoginHelper.isLogin());
    }
}
