/*
 * Drives the Me tab's settings screens in Robolectric against StandIns.api, which is told for each
 * action what to answer and records each request it gets. Before every test a logged-in User is
 * put in UserManager, so screens can read its name, number and token. Each test builds an
 * activity, acts on its views, then calls await to poll for the recorded request and settle to let
 * replies reach the main thread. Only then does it assert on the sent RECDATA, the toast, the
 * cached user or whether the screen is finishing.
 */
package com.peldenia.pt.ui.user;

import static com.peldenia.pt.ui.doctor.LoggedInDoctorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.d.IntentKeys;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.UserPrivacyActivity;
import com.peldenia.pt.ui.login.UserManager;

import java.io.IOException;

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

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * The Me tab's settings screens against the API stand-in: the profile and one field's edit, the
 * password change, suggestions, about, equipment, a patient's edit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeSettingsTest {

    /**
     * StandIns.start runs once for the class, so its servers and whatever they record are shared
     * by all the tests here.
     */
    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Runs before each test so every screen finds a logged-in user. The uid 13812345678 is the
     * number the suggestion test looks for in RECDATA, and 张三 is the name the profile shows and
     * the edit field starts with.
     */
    @Before
    public void loggedIn() {
        User user = new User();
        user.setToken("tk-1");
        user.setUid("13812345678");
        user.setUserid("u-1");
        user.setName("张三");
        user.setSex("男");
        UserManager.getInstance().setUser(user);
    }

    /** idles the main looper until the stand-in got the action (Volley and Retrofit answer on other threads) */
    static ApiServer.Req await(String method) throws InterruptedException {
        // Each of up to 500 rounds idles the main looper, checks for the request, then sleeps 10
        // ms, so the wait is about 5 s at most. Idling first lets queued main-thread work send the
        // request before the check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ApiServer.Req r = StandIns.api.last(method);
            if (r != null) {
                return r;
            }
            Thread.sleep(10);
        }
        // After the limit this returns whatever last gives, which may be null, so callers that
        // dereference the result fail there.
        return StandIns.api.last(method);
    }

    /**
     * Runs 30 rounds of a 10 ms sleep and a main-looper idle, about 300 ms, so a reply arriving on
     * another thread can post its callback and the main thread runs it. Unlike await, it waits for
     * no particular event.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** the settings as the Me tab opens them; each row is on screen, a finger's height (40dp or more), and says what it does */
    private static SettingActivity settings() {
        // setup takes the activity through create, start, resume and making it visible, so
        // getGlobalVisibleRect below sees laid-out bounds.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.userspace_setting_modify_password, R.id.userspace_setting_check_for_update,
                R.id.userspace_setting_clear_cache_layout, R.id.userspace_setting_for_your_suggestion,
                R.id.userspace_setting_about_us_layout, R.id.userspace_setting_log_out}) {
            View row = settings.findViewById(id);
            // A row is either a TextView itself or a group whose first child holds its label.
            TextView word = (TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0));
            Rect seen = new Rect();
            // The row's resource entry name is the failure message, so a failing row names itself.
            // With the xhdpi qualifier the density is 2, so 40dp means at least 80 pixels of
            // visible height.
            assertTrue(settings.getResources().getResourceEntryName(id), row.getGlobalVisibleRect(seen)
                    && seen.height() >= 40 * settings.getResources().getDisplayMetrics().density && word.length() > 0);
        }
        return settings;
    }

    @Test
    public void profileShowsTheUserAndANewNameIsSavedOnTheServerAndInTheCache() throws Exception {
        // The answer is registered before the screen is built, so it is in place when pusermodify
        // is sent.
        StandIns.api.answer("pusermodify", "{}");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("张三", ((TextView) profile.findViewById(R.id.userspace_info_name)).getText().toString());

        profile.findViewById(R.id.userspace_info_name_layout).performClick();
        // Robolectric only records the started Intent. The edit screen is then built from that
        // same Intent, so it gets whatever extras the profile put in it.
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserInfoUpdateActivity.class.getName(), edit.getComponent().getClassName());

        UserInfoUpdateActivity update = Robolectric.buildActivity(UserInfoUpdateActivity.class, edit).setup().get();
        EditText field = (EditText) update.findViewById(R.id.userspace_update_info);
        assertEquals("张三", field.getText().toString());
        // The spaces around 李四 check trimming: both the sent value and the cached name must be 李四
        // without them.
        field.setText(" 李四 ");
        update.clickMyRightView();
        ApiServer.Req sent = await("pusermodify");
        // await returns when the request is recorded; settle then lets the reply's callback run,
        // and that callback is what updates the cached name and finishes the screen.
        settle();

        // RECDATA is matched by substring, so only the presence of the pairs type nme and value 李四
        // is checked, not their order.
        assertTrue(sent.fields.get("RECDATA"), sent.fields.get("RECDATA").contains("\"type\":\"nme\""));
        assertTrue(sent.fields.get("RECDATA"), sent.fields.get("RECDATA").contains("\"value\":\"李四\""));
        assertEquals("李四", UserManager.getInstance().getUser().getName());
        assertTrue(update.isFinishing());
    }

    @Test
    public void aMismatchedConfirmationIsRefusedAndAMatchingOneChangesThePassword() throws Exception {
        StandIns.api.answer("modifypwd", "{}");
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.userspace_setting_modify_password));
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        for (int id : new int[] {R.id.setting_modify_original_psd, R.id.setting_modify_first_psd, R.id.setting_modify_second_psd}) {
            tap(screen.findViewById(id));
        }
        ((EditText) screen.findViewById(R.id.setting_modify_original_psd)).setText("old123");
        ((EditText) screen.findViewById(R.id.setting_modify_first_psd)).setText("new1234");
        EditText second = (EditText) screen.findViewById(R.id.setting_modify_second_psd);
        second.setText("new9999");
        // The first submit has a confirmation, new9999, that differs from new1234.
        tap(screen.findViewById(R.id.setting_modify_submit));
        assertEquals("两次输入密码不一样!", ShadowToast.getTextOfLatestToast());
        // The refused submit must also empty the confirmation field. settle then gives any request
        // time to arrive, and last returning null shows that none was sent.
        assertEquals("", second.getText().toString());
        settle();
        assertNull(StandIns.api.last("modifypwd"));

        // Setting the confirmation to new1234 makes both new fields match, so the second submit is
        // sent.
        second.setText("new1234");
        tap(screen.findViewById(R.id.setting_modify_submit));
        ApiServer.Req sent = await("modifypwd");
        settle();
        // The new password is sent as the upper-case MD5 of new1234 as MD5Util computes it, not as
        // plain text.
        assertTrue(sent.fields.get("RECDATA"), sent.fields.get("RECDATA").contains("\"newpwd\":\"" + com.peldenia.pt.utils.MD5Util.MD5("new1234").toUpperCase() + "\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSuggestionIsSentWithTheUsersNumber() throws Exception {
        StandIns.api.answer("pfeedback", "{}");
        ForYourAdviseActivity screen = Robolectric.buildActivity(ForYourAdviseActivity.class).setup().get();
        // the screen learns that it is online from the connectivity broadcast
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the screen's receiver before the text is typed and
        // submitted.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.userspace_setting_for_your_suggestion_et)).setText("希望增加夜间门诊");
        screen.findViewById(R.id.userspace_setting_for_your_suggestion_submit).performClick();
        ApiServer.Req sent = await("pfeedback");
        String data = sent.fields.get("RECDATA");
        assertTrue(data, data.contains("希望增加夜间门诊"));
        // 13812345678 is the uid set in loggedIn, so the sender's number is expected in RECDATA
        // without being typed on the screen.
        assertTrue(data, data.contains("13812345678"));
    }

    @Test
    public void aboutOpensTheAgreementFromTheServerAndThePrivacyPage() throws Exception {
        // The agreement answer carries HTML in its content field.
        StandIns.api.answer("pserviceagreement", "{\"content\":\"<p>协议</p>\"}");
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.userspace_setting_about_us_layout));
        UserspaceSettingAboutUs about = Robolectric.buildActivity(UserspaceSettingAboutUs.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(about.findViewById(R.id.user_protocol_l));
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(RegistDZXYActivity.class.getName(), agreement.getComponent().getClassName());
        // Only building the agreement screen makes it fetch the text, and that request must go to
        // /app/v1/puser.
        Robolectric.buildActivity(RegistDZXYActivity.class, agreement).setup();
        assertEquals("/app/v1/puser", await("pserviceagreement").path);

        tap(about.findViewById(R.id.user_privacy));
        assertEquals(UserPrivacyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void equipmentListsTheUsersDevices() throws Exception {
        // The answer lists one device, so the list must end with exactly one item.
        StandIns.api.answer("querydevicelist", "[{\"name\":\"体温计\",\"img\":\"t.png\",\"url\":\"http://127.0.0.1/t\"}]");
        EquipmentActivity screen = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        await("querydevicelist");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_equipment);
        // Polls up to 200 rounds, about 2 s, because await returns once the request is recorded,
        // before the answer has reached the adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aPatientScreenOpenedToModifyWithNoPatientOpensAndSaves() throws Exception {
        StandIns.api.reset();
        StandIns.api.answer("pmypatientsmodify", "{\"rid\":\"p-3\",\"name\":\"李四\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientModifyActivity.class);
        // Only KEY_TYPE is set, to MODIFY_TYPE, and no patient is passed, so the form must open
        // with an empty name, as asserted below.
        intent.putExtra(IntentKeys.KEY_TYPE, PatientModifyActivity.MODIFY_TYPE);
        PatientModifyActivity modify = Robolectric.buildActivity(PatientModifyActivity.class, intent).setup().get();
        assertEquals("", ((TextView) modify.findViewById(R.id.patient_name)).getText().toString());

        ((EditText) modify.findViewById(R.id.patient_name)).setText("李四");
        ((RadioButton) modify.findViewById(R.id.patient_man_rb)).setChecked(true);
        ((TextView) modify.findViewById(R.id.patient_birthday)).setText("1990-05-01");
        modify.findViewById(R.id.patient_next).performClick();
        ApiServer.Req sent = await("pmypatientsmodify");

        // String.valueOf(sent) is the failure message, so a missing request fails with "null"
        // instead of a NullPointerException.
        assertTrue(String.valueOf(sent), sent != null && sent.fields.get("RECDATA").contains("\"name\":\"李四\""));
    }
}
