/*
 * Runs the forgot-password flow on two screens: request an SMS code for a phone, submit the code,
 * then set a new password. Each request's RECDATA is checked as JSON. The reset screen is built
 * from the intent the first screen started, so the phone typed on the first screen must reach the
 * final request as its uid.
 */
package com.peldenia.pt.ui.login;

import static com.peldenia.pt.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norrivia.utils.MD5Util;
import com.peldenia.pt.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * 忘记密码: 手机号取验证码, 验证通过后设新密码
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aNewPasswordIsSetAfterTheSmsCodeIsChecked() throws Exception {
        StandIns.api.answer("smsvalidator", "{}");
        StandIns.api.answer("pfindpwdvalidate", "{}");
        StandIns.api.answer("pfindpwdnew", "{}");
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();

        ((EditText) forget.findViewById(R.id.forget_phone_edit)).setText("13800000002");
        // The code request is sent in the background, so the wait covers both the request being
        // recorded and the toast that follows its answer.
        forget.findViewById(R.id.forget_get_captcha_btn).performClick();
        waitFor(() -> StandIns.api.last("smsvalidator") != null && ShadowToast.getLatestToast() != null);
        assertEquals("获取验证码成功!", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.forget_captcha_edit)).setText("123456");
        forget.findViewById(R.id.forget_next_btn).performClick();
        // Waits with peek so the started intent stays available for getNextStartedActivity below.
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        JSONObject checked = new JSONObject(StandIns.api.last("pfindpwdvalidate").fields.get("RECDATA"));
        assertEquals("13800000002", checked.getString("uid"));
        // The validation request carries the phone as uid and the typed code as vcode.
        assertEquals("123456", checked.getString("vcode"));
        Intent reset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The first screen finishes when it hands over to the reset screen.
        assertTrue(forget.isFinishing());

        final ResetPasswordActivity resetActivity = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        ((EditText) resetActivity.findViewById(R.id.reset_password_newpwd)).setText("abc12345");
        ((EditText) resetActivity.findViewById(R.id.reset_password_check)).setText("abc12345");
        resetActivity.findViewById(R.id.reset_password_complete).performClick();
        // Waits until the reset screen finishes, which follows the pfindpwdnew answer.
        waitFor(resetActivity::isFinishing);

        assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
        ApiServer.Req sent = StandIns.api.last("pfindpwdnew");
        JSONObject recdata = new JSONObject(sent.fields.get("RECDATA"));
        assertEquals("13800000002", recdata.getString("uid"));
        // The password is expected as the upper-cased MD5 of what was typed, not the typed text;
        // both fields held "abc12345".
        assertEquals(MD5Util.MD5("abc12345").toUpperCase(), recdata.getString("pwd"));
    }
}
