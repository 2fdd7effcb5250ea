/*
 * Covers password login, an IM refusal that undoes it, a WeChat login stopped at authorisation,
 * and a login started from the Me tab's wallet. The logIn helpers register ploginnew and pmymain
 * answers for a user, type the credentials and click, then return at once, so each test polls for
 * its own outcome. The user is logged out before and after every test, so login state never
 * carries between them.
 */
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivia.utils.MD5Util;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.payment.BalanceActivityNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * 密码登录: 接口登录、取用户信息, IM 登录成功才算登录; IM 拒绝则撤销。微信登录止于 SDK 的拒绝。
 * 从"我的"登录后, 主界面取账户信息, 钱包显示余额和优惠券数。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    /**
     * Runs both before and after each test.
     */
    @Before
    @After
    public void loggedOut() {
        logOut();
    }

    /**
     * Starts the login screen with START_TYPE set to CH_LOGIN.
     */
    private static LoginActivity logIn(String uid, String userid, String pwd) {
        return logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.START_TYPE, LoginActivity.CH_LOGIN), uid, userid, pwd);
    }

    /**
     * Registers answers for that user, e.g. userid "u-1" gives token "tok-u-1", then fills in and
     * submits the form. The given intent is used as it is, so a caller can pass the intent the app
     * itself started.
     */
    private static LoginActivity logIn(Intent start, String uid, String userid, String pwd) {
        StandIns.api.answer("ploginnew", "{\"token\":\"tok-" + userid + "\",\"uid\":\"" + uid + "\",\"userid\":\"" + userid + "\"}");
        StandIns.api.answer("pmymain", "{\"userid\":\"" + userid + "\",\"uid\":\"" + uid + "\",\"name\":\"王芳\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(uid);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        // 用户点进密码框; Robolectric 的 Activity 只经其 shadow 报告焦点所在的视图
        password.requestFocus();
        // The activity's shadow is told which view has focus as well, since the comment above
        // notes that the activity reports focus only through it.
        shadowOf(login).setCurrentFocus(password);
        password.setText(pwd);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void passwordLogInCompletesWhenTheImLogInSucceeds() throws Exception {
        // Here the IM login is not refused, so the login is expected to complete.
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
        // The password is sent as the upper-cased MD5 of "abc123", not as typed.
        assertEquals(MD5Util.MD5("abc123").toUpperCase(), recdata.getString("pwd"));
    }

    @Test
    public void aRefusedImLogInUndoesTheLogIn() throws Exception {
        StandIns.im.refuse("u-2");
        final LoginActivity login = logIn("13800000002", "u-2", "abc123");
        // Waits for the toast shown when the IM login fails.
        waitFor(() -> "登录MS失败".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.isLogin());
        // After the refusal the password field is empty and the screen stays open.
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void weChatLogInEndsWithTheSdksRefusal() throws Exception {
        // A package named "com.tencent.mm" is installed in the shadow package manager before the
        // login screen is built.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("获取授权失败", ShadowToast.getTextOfLatestToast());
        // No third-party login request may reach the API once authorisation fails.
        assertNull(StandIns.api.last("thirdlogin"));
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void aLogInFromTheMeTabBringsTheWalletsBalanceAndCoupons() throws Exception {
        // The wallet's balance "66.00" and coupon count "3" asserted below come from this answer.
        StandIns.api.answer("myaccountmain", "{\"balance\":\"66.00\",\"cardnum\":\"3\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.PAGE_INDEX, MainActivity.TAB_USER)).setup();
        MainActivity main = controller.get();
        // Holds the Me tab's view ("tab3"); the same view is read again after the main screen
        // restarts.
        View me = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        // 未登录时点钱包先登录
        me.findViewById(R.id.rl_user_patient_wallet).performClick();
        // While logged out, the wallet click starts the login screen; that intent is passed to
        // logIn so the login opens as the app started it.
        Intent open = shadowOf(main).getNextStartedActivity();
        // The main screen is paused and stopped while the login screen is in front, then restarted
        // and resumed once it finishes.
        controller.pause().stop();
        final LoginActivity login = logIn(open, "13800000003", "u-3", "abc123");
        waitFor(login::isFinishing);
        controller.restart().resume();

        final TextView balance = (TextView) me.findViewById(R.id.tv_user_space_total_balance);
        // The balance is expected to come from the myaccountmain answer after the main screen
        // resumes.
        waitFor(() -> "66.00".equals(balance.getText().toString()));
        // A width above zero means the balance view is laid out on screen.
        assertTrue(balance.getWidth() > 0);
        // Now logged in, the same click opens the wallet instead of the login screen.
        me.findViewById(R.id.rl_user_patient_wallet).performClick();
        BalanceActivityNew wallet = Robolectric.buildActivity(BalanceActivityNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("3", ((TextView) wallet.findViewById(R.id.coupon_num)).getText().toString());
    }
}
