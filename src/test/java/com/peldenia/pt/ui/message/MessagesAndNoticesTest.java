package com.peldenia.pt.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrivia.android.consultation.pt.ui.message.MessageFragment;
import com.norrivia.consulation.ui.consultation.BaseFlowPathActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.pages.im.ChatLogin;
import com.peldenia.pt.ui.MainActivity;
import com.torbevio.im.db.IMDBManager;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandIns;

/**
 * The messages tab of MainActivity lists the consultations the API stand-in returns and shows a message that the
 * doctor's side sent into the consultation group as it arrives over the socket; the notice list shows the server's
 * notices from the IM stand-in and a notice's detail opens its page; a row opens its consultation; the bells' badges
 * (home and Me tabs) show while notices are unread and hide once the notice list has read them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesAndNoticesTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    /**
     * Binds a fresh holder for position 0 instead of reading an on-screen child, so the text is
     * current even before the list lays out again.
     */
    private static TextView rowText(RecyclerView list, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        return (TextView) holder.itemView.findViewById(id);
    }

    /** The server's notice to the patient over the IM stand-in; returns its message id. */
    private static String notice(String to, String content) throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("pi", "S1");
        notice.addProperty("pn", "系统消息");
        notice.addProperty("ri", to);
        notice.addProperty("t1", "10");
        notice.addProperty("t2", "1001");
        JsonObject pl = new JsonObject();
        pl.addProperty("c", content);
        // The detail test expects exactly this url in the page's config.
        pl.addProperty("url", StandIns.api.url() + "notice/1.html");
        notice.add("pl", pl);
        final String id = StandIns.im.deliver(notice).get("id").getAsString();
        ChatLogin.waitFor(() -> IMDBManager.getInstance().getMessageByMsgId(id) != null);
        return id;
    }

    @Test
    public void messagesTabListsConsultationsAndShowsTheDoctorsNewMessage() throws Exception {
        ChatLogin.patient("p-31", "Li");
        ChatLogin.joinGroup("p-31", "g-31");
        StandIns.api.answer("pconclusion", "[{\"groupid\":\"g-31\",\"teamname\":\"心内科团队\",\"servicedetailid\":\"s-31\","
                + "\"servicename\":\"consultation\",\"status\":1,\"headphoto\":\"\"}]");
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.PAGE_INDEX, MainActivity.TAB_MESSAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        MessageFragment fragment = null;
        // Keeps the last MessageFragment found. If there is none, fragment stays null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                fragment = (MessageFragment) f;
            }
        }
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.message_recycler);
        // One consultation was answered, so one row.
        ChatLogin.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The title joins teamname, groupid and servicedetailid with single spaces.
        assertEquals("心内科团队 g-31 s-31", rowText(list, R.id.home_message_title).getText().toString());
        // status 1 shows as 进行中.
        assertEquals("进行中", rowText(list, R.id.home_message_status).getText().toString());
        // No unread count is shown before a message arrives.
        assertEquals(View.GONE, rowText(list, R.id.home_message_count).getVisibility());

        JsonObject msg = new JsonObject();
        msg.addProperty("pi", "d-31");
        msg.addProperty("pn", "Dr Wang");
        // Addressed to g-31, the group p-31 joined, so it counts in that consultation's row.
        msg.addProperty("ri", "g-31");
        msg.addProperty("t1", "50");
        msg.addProperty("t2", "5001");
        JsonObject pl = new JsonObject();
        pl.addProperty("c", "检查结果出来了");
        msg.add("pl", pl);
        StandIns.im.deliver(msg);
        ChatLogin.waitFor(() -> "1".equals(rowText(list, R.id.home_message_count).getText().toString()));
        // The row shows sender name, ":" and content with no space.
        assertEquals("Dr Wang:检查结果出来了", rowText(list, R.id.home_message_desc).getText().toString());

        View row = list.getChildAt(0);
        assertTrue(row.getHeight() > 0);
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("norrivia://inconsultation?servicedetailid=s-31", open.getDataString());
        // resolveActivity checks that an intent filter routes the URI to BaseFlowPathActivity.
        assertEquals(BaseFlowPathActivity.class.getName(), open.resolveActivity(main.getPackageManager()).getClassName());
    }

    /** A view of the tab that MainActivity has shown (its fragment's tag is "tab" + index). */
    private static View tabView(MainActivity main, int tab, int id) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView().findViewById(id);
    }

    @Test
    public void twoNoticesShowTheBellBadgesUntilTheNoticeListIsRead() throws Exception {
        ChatLogin.patient("p-33", "Li");
        // The notice list splits "^^" into title and body, e.g. "义诊通知" and "本周六心内科专家义诊".
        notice("p-33", "义诊通知^^本周六心内科专家义诊");
        notice("p-33", "停诊通知^^本周日停诊");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        View homeBadge = tabView(main, MainActivity.TAB_HOME, R.id.iv_message_badge);
        assertEquals(View.VISIBLE, homeBadge.getVisibility());
        assertTrue(homeBadge.getWidth() > 0);
        main.findViewById(R.id.main_tab_user).performClick();
        ChatLogin.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_USER) != null);
        View userBadge = tabView(main, MainActivity.TAB_USER, R.id.iv_message_badge);
        assertEquals(View.VISIBLE, userBadge.getVisibility());
        assertTrue(userBadge.getWidth() > 0);
        // Two delivered notices give an unread count of 2.
        assertEquals(2, main.obtainUnreadSystemMessageCount());

        View bell = tabView(main, MainActivity.TAB_USER, R.id.iv_message);
        assertTrue(bell.getWidth() > 0);
        bell.performClick();
        // Opening the notice list reads the notices, which brings the unread count to 0.
        Robolectric.buildActivity(NoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ChatLogin.waitFor(() -> main.obtainUnreadSystemMessageCount() == 0);
        // The badges are checked after pause and resume, once the count has dropped to 0.
        controller.pause().resume();
        assertEquals(View.GONE, homeBadge.getVisibility());
        assertEquals(View.GONE, userBadge.getVisibility());
    }

    @Test
    public void noticeListShowsTheServersNoticeAndItsDetailOpensThePage() throws Exception {
        ChatLogin.patient("p-32", "Li");
        notice("p-32", "义诊通知^^本周六心内科专家义诊");

        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.notice_list);
        // Header and footer rows are excluded, so the wait ends once at least one notice row is in
        // the adapter.
        ChatLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first position after the headers is the first notice.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("义诊通知", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
        assertEquals("本周六心内科专家义诊", ((TextView) row.findViewById(R.id.content_text)).getText().toString());

        row.findViewById(R.id.detail_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), detail.getComponent().getClassName());
        WebViewConfig config = detail.getParcelableExtra("webConfig");
        assertEquals(StandIns.api.url() + "notice/1.html", config.getUrl());
        assertEquals("义诊通知", config.getTitle());
    }
}
