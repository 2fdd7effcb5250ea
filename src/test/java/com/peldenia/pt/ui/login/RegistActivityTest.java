/*
 * Takes a new user from the login screen through registration under Robolectric: the SMS code
 * request, the register request with a hashed password, the logged-in state that results, and the
 * main screen, which then opens the supplement-info screen. Each test starts logged out with
 * StandIns.api reset and logs out afterwards. StartHost's waitFor polls for the asynchronous
 * results.
 */
package com.peldenia.pt.ui.login;

import static com.peldenia.pt.StartHost.logOut;
import static com.peldenia.pt.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norrivia.utils.MD5Util;
import com.torbevio.im.IMMessageManager;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.utils.PrefUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * 注册: 从登录页进入, 手机号取验证码, 设密码注册, 注册后登录并进入主界面, 主界面再打开补充资料
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    /**
     * Logging out and resetting first keeps an earlier user or earlier recorded requests from
     * satisfying this test's checks.
     */
    @Before
    public void loggedOutAndFresh() {
        logOut();
        StandIns.api.reset();
    }

    @After
    public void loggedOut() {
        logOut();
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        StandIns.api.answer("smsvalidator", "{}");
        StandIns.api.answer("pregisterpwd", "{\"token\":\"tok-r\",\"uid\":\"13800000005\",\"userid\":\"u-5\",\"logintime\":\"2026-12-13\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, open).setup().get();

        ((EditText) regist.findViewById(R.id.regist_phone_edit)).setText("13800000005");
        regist.findViewById(R.id.regist_get_captcha_btn).performClick();
        // Waits for both the request and a toast, so the captcha step has finished before the next
        // fields are filled in.
        waitFor(() -> StandIns.api.last("smsvalidator") != null && ShadowToast.getLatestToast() != null);
        // The code request sends the typed phone number as uid.
        assertEquals("13800000005", new JSONObject(StandIns.api.last("smsvalidator").fields.get("RECDATA")).getString("uid"));

        ((EditText) regist.findViewById(R.id.regist_captcha_edit)).setText("654321");
        ((EditText) regist.findViewById(R.id.regist_phone_password)).setText("pass1234");
        regist.findViewById(R.id.login_button_next).performClick();
        // Registration ends by starting the next screen. peek waits for it without removing it
        // from the queue, so getNextStartedActivity below still receives it.
        waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);

        Intent main = shadowOf(regist).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("注册成功,请补充资料!", ShadowToast.getTextOfLatestToast());
        JSONObject sent = new JSONObject(StandIns.api.last("pregisterpwd").fields.get("RECDATA"));
        assertEquals("13800000005", sent.getString("uid"));
        assertEquals("654321", sent.getString("vcode"));
        // The password goes out as the uppercase MD5 hex of the typed text.
        assertEquals(MD5Util.MD5("pass1234").toUpperCase(), sent.getString("pwd"));
        // 本地只留加盐的摘要, 不是可直接登录、可查表还原的 MD5
        assertNotEquals(MD5Util.MD5("pass1234"), PrefUtils.getString(regist, "sp_password").toLowerCase());
        // The current user's id is the userid field from the register answer.
        assertEquals("u-5", UserManager.getInstance().getUser().getUserid());
        assertTrue(regist.isFinishing());
        // 注册后的 IM 登录走完 (其结果广播到达), 再登出
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> IMMessageManager.ACTION_LOGIN_MS_SUCCESS.equals(i.getAction())));
        // Runs whatever that broadcast posted before the main screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        // 主界面打开补充资料; 开在"我的" tab: 首页的列表在宿主上第一次布局失败
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main.putExtra(MainActivity.PAGE_INDEX, MainActivity.TAB_USER)).setup().get();
        // The first screen the main screen starts is the supplement-info screen.
        Intent supplement = shadowOf(home).getNextStartedActivity();
        assertEquals(SupplementInfoActivity.class.getName(), supplement.getComponent().getClassName());
        SupplementInfoActivity info = Robolectric.buildActivity(SupplementInfoActivity.class, supplement).setup().get();
        // A positive width shows the screen was laid out under the class's native graphics mode
        // and fixed screen size.
        assertTrue(info.findViewById(R.id.modify_submit).getWidth() > 0);
    }
}
