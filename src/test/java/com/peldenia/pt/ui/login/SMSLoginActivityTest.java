package com.peldenia.pt.ui.login;

import static com.peldenia.pt.StartHost.logOut;
import static com.peldenia.pt.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * 手机号 + 短信验证码登录; 手机号为空时不发验证码
 */
@RunWith(RobolectricTestRunner.class)
public class SMSLoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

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
    public void logsInWithThePhoneAndTheSmsCode() throws Exception {
        StandIns.api.answer("smsvalidator", "{}");
        StandIns.api.answer("ploginbycode", "{\"token\":\"tok-s\",\"uid\":\"13800000003\",\"userid\":\"u-3\",\"name\":\"赵磊\"}");
        final SMSLoginActivity sms = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();

        sms.findViewById(R.id.sms_btn).performClick();
        // Asserted right after the click without waiting, so the empty-phone check must run on the
        // click itself.
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        // No request may be sent for an empty phone; the earlier reset keeps this from seeing
        // another test's request.
        assertNull(StandIns.api.last("smsvalidator"));

        ((EditText) sms.findViewById(R.id.login_account)).setText("13800000003");
        sms.findViewById(R.id.sms_btn).performClick();
        waitFor(() -> StandIns.api.last("smsvalidator") != null);
        // The code request is tagged with type "nopwdlogin".
        assertEquals("nopwdlogin", new JSONObject(StandIns.api.last("smsvalidator").fields.get("RECDATA")).getString("type"));

        ((EditText) sms.findViewById(R.id.login_sms)).setText("246810");
        sms.findViewById(R.id.login_button).performClick();
        // Waits with peek so the started intent remains for the assertion below.
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
        JSONObject sent = new JSONObject(StandIns.api.last("ploginbycode").fields.get("RECDATA"));
        assertEquals("13800000003", sent.getString("uid"));
        // The login request carries the phone as uid and the typed SMS code as verifycode.
        assertEquals("246810", sent.getString("verifycode"));
        assertTrue(LoginHelper.isLogin());
    }
}
