/*
 * Drives the Me tab of MainActivity under Robolectric, against the StandIns servers, with a user
 * logged in through IMChatManager before each test. meTab builds MainActivity opened on the user
 * tab. dragToAndTap scrolls a row fully into view and taps it. Each test then reads the intent
 * that was started next from the activity shadow. The QR card and settings screens are built from
 * those captured intents, so control passes from the tab to an intent and then to the next
 * activity. The logged-out test clears the session with StartHost.logOut before the tab is built,
 * undoing the login done in setup.
 */
package com.peldenia.pt.ui.user;

import static com.peldenia.pt.StartHost.waitFor;
import static com.peldenia.pt.pages.im.ChatActivityTest.tapAt;
import static com.peldenia.pt.ui.doctor.LoggedInDoctorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.PTIMChatHelper;
import com.peldenia.pt.R;
import com.peldenia.pt.StartHost;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.doctor.QrcodeCardActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.network.IMCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandIns;

/**
 * The Me tab of the main screen, logged in as the SMS log-in does it (IM log-in, then LoginHelper): the user
 * shown, the QR card, logging out from the settings back to the log-in screen; logged out, the header says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest {

    /**
     * Starts the servers once for the whole class; the setup and the tests register answers on
     * StandIns.api by request method name.
     */
    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // Gives the myaccountmain request an empty JSON object as its answer, so the tab's account
        // request gets a reply.
        StandIns.api.answer("myaccountmain", "{}");
        Application app = RuntimeEnvironment.getApplication();
        // IM options are initialised on the application before IMChatManager.login is called
        // below.
        new PTIMChatHelper().initIMOptions(app);
        final Login login = new Login();
        login.setToken("tk-1");
        login.setUid("13812345678");
        login.setUserid("u-1");
        login.setName("张三");
        // Records the outcome of the callback: "ok" on success, or the failure message; the wait
        // and the assertion below read its first entry.
        final List<String> done = new ArrayList<>();
        IMChatManager.getInstance().login(login.getUserid(), login.getName(), login.getUid(), login.getToken(), new IMCallBack() {
            @Override
            public void onSuccess() {
                // LoginHelper receives the login only after the IM login succeeds, so isLogin
                // becomes true only on that path.
                LoginHelper.setLoginInfo(login);
                done.add("ok");
            }

            @Override
            public void onFailed(int code, String message) {
                done.add(message);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        // The callback can arrive later, so this blocks until either onSuccess or onFailed has
        // added an entry.
        waitFor(() -> !done.isEmpty());
        // On failure, the message passed to onFailed becomes the text of the failed assertion.
        assertTrue(done.get(0), LoginHelper.isLogin());
    }

    /**
     * Returns the fragment registered under the tag "tab3", after waiting for it, because the
     * fragment transaction may not be committed when setup returns.
     */
    private static UserSpaceFragment2 meTab() throws Exception {
        // opened on the Me tab (MainActivity.PAGE_INDEX): the home tab's list fails its first layout on the host
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.PAGE_INDEX, MainActivity.TAB_USER)).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        return (UserSpaceFragment2) main.getSupportFragmentManager().findFragmentByTag("tab3");
    }

    /** Drags the tab's rows up until the row is whole in the window (if it already is, the touch is cancelled rather than lifted, so it is no tap), then taps the window at the row's centre. */
    private static void dragToAndTap(UserSpaceFragment2 me, int id) {
        // Touches go to the root view, so they pass through the whole hierarchy as a real touch
        // would.
        View row = me.getView().findViewById(id), window = row.getRootView();
        Rect seen = new Rect();
        me.getView().getGlobalVisibleRect(seen);
        // The drag starts at the centre of the fragment view's visible area; top is the lowest y
        // the finger may reach before the test gives up.
        float x = seen.centerX(), y0 = seen.centerY(), y = y0, top = seen.top;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // The loop ends only when the row's visible height equals its full height; a row of zero
        // height never counts as reached.
        while (!(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && seen.height() > 0)) {
            // Each step moves the finger 10 pixels up; with a centre at 320 and a top at 0, at
            // most 31 moves are made before the assertion fails.
            assertTrue("row " + me.getResources().getResourceEntryName(id) + " not reached by a drag", (y -= 10) > top);
            // Event time advances 100 ms per move, so the scrolling view sees a steady drag.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, x, y, 0));
            // Idling lets the scroll and layout settle before visibility is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the finger moved (y < y0), the gesture ends with UP; if it did not move, CANCEL is
        // sent, so the press does not act as a click on whatever lies under it.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, y < y0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0));
        tapAt(me.getActivity(), row);
    }

    @Test
    public void theEquipmentAndSuggestionRowsAreReachedByADragAndOpenTheirScreens() throws Exception {
        UserSpaceFragment2 me = meTab();
        dragToAndTap(me, R.id.rl_user_equipment);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the second tap.
        assertEquals(EquipmentActivity.class.getName(), shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
        dragToAndTap(me, R.id.rl_user_suggestion);
        assertEquals(ForYourAdviseActivity.class.getName(), shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMeTabShowsTheUserAndItsCardEntryOpensTheQrCardWithTheUsersCode() throws Exception {
        UserSpaceFragment2 me = meTab();
        View root = me.getView();
        assertEquals("张三", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());
        // The 11-digit uid set in setup is shown with its 4th to 7th digits replaced by four
        // asterisks.
        assertEquals("138****5678", ((TextView) root.findViewById(R.id.tv_user_phone_number)).getText().toString());

        dragToAndTap(me, R.id.rl_user_card);
        Intent card = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(QrcodeCardActivity.class.getName(), card.getComponent().getClassName());

        // the card's code comes from the WeChat server (URL_WEIXIN), which the API stand-in serves
        StandIns.api.answer("qrcodetemp", "{\"ticket\":\"T-1\"}");
        StandIns.api.answer("snsparam", "{\"snsUrl\":\"http://m.example/qr\",\"snsIconUrl\":\"\",\"snsTitle\":\"名片\",\"snsContents\":\"扫码\"}");
        final QrcodeCardActivity qr = Robolectric.buildActivity(QrcodeCardActivity.class, card).setup().get();
        final View avatar = qr.findViewById(R.id.avatar);
        // The avatar becomes visible after the card has loaded; waiting for it gives the
        // qrcodetemp request time to be recorded.
        waitFor(() -> avatar.getVisibility() == View.VISIBLE);
        // The temporary code request carries the token and user id from the login in setup.
        assertEquals("tk-1", StandIns.api.last("qrcodetemp").fields.get("token"));
        assertEquals("u-1", StandIns.api.last("qrcodetemp").fields.get("userId"));
        assertTrue(qr.findViewById(R.id.qrcode).getHeight() > 0 && qr.findViewById(R.id.share).getHeight() > 0);
        // sharing asks for the share page of the code the stand-in gave
        qr.findViewById(R.id.share).performClick();
        // The share request is sent asynchronously, so the test waits until it is recorded.
        waitFor(() -> StandIns.api.last("snsparam") != null);
        // The share request carries the ticket from the qrcodetemp answer, so data flows from the
        // first answer into the second request.
        assertEquals("T-1", StandIns.api.last("snsparam").fields.get("ticket"));
    }

    @Test
    public void loggedOutTheHeaderSaysSoAndLeadsToTheLogIn() throws Exception {
        // Runs before meTab, so the tab is built with no user even though setup logged one in.
        StartHost.logOut();
        UserSpaceFragment2 me = meTab();
        TextView name = (TextView) me.getView().findViewById(R.id.tv_user_name);
        assertEquals("未登录", name.getText().toString());
        // A positive height shows the header text is laid out, not merely set.
        assertTrue(name.getHeight() > 0);
        // Clicking the whole header block, not only the name, opens the log-in screen.
        me.getView().findViewById(R.id.ll_user_base_info).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutInTheSettingsGoesBackToTheLogInScreen() throws Exception {
        UserSpaceFragment2 me = meTab();
        dragToAndTap(me, R.id.rl_user_setting);
        Intent setting = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());

        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
        // the log-out button opens a context menu; its first item is "退出当前账号"
        tap(settings.findViewById(R.id.userspace_setting_log_out));
        // The menu is the list inside the latest AlertDialog; idling lays out its rows so
        // getChildAt(0) returns one.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(Looper.getMainLooper()).idle();
        tap(menu.getChildAt(0)); // on screen; the list turns the tap into an item click
        assertEquals("退出当前账号", ((TextView) menu.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        menu.performItemClick(menu.getChildAt(0), 0, menu.getItemIdAtPosition(0));
        // Logging out completes asynchronously, so the test waits until the settings screen starts
        // its next activity.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The start_type extra records how the log-in screen was opened.
        assertEquals("ch_login_activity", next.getStringExtra("start_type"));
        // Logging out also clears the state held by LoginHelper.
        assertFalse(LoginHelper.isLogin());
    }
}
