package com.norrivia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrivia.live.ui.VideoPlayActivity;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * A recorded video opened by id (as the app's live delegate opens it): its detail and questions come from the API,
 * and a reply typed in the reply dialog is posted as a question of that video; an empty reply is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Before
    public void answers() {
        StandIns.api.reset();
        // The detail reports one message. The save answer's total of 2 matches the count the first
        // test expects to read 2条 after posting.
        StandIns.api.answer("getonevideo", "{\"videoid\":\"v-7\",\"videoname\":\"高血压的日常管理\",\"watchnum\":\"12\","
                + "\"total\":\"1\",\"ispay\":\"0\",\"videourl\":\"http://127.0.0.1/v.mp4\",\"doctorname\":\"王医生\"}");
        StandIns.api.answer("getvideomessage", "[{\"qid\":\"q1\",\"username\":\"李\",\"content\":\"要吃药吗\"}]");
        StandIns.api.answer("savemessage", "{\"total\":\"2\"}");
    }

    /**
     * Each round sleeps 10 ms so the request threads can finish, then runs what is queued on the
     * main looper.
     */
    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private VideoPlayActivity open() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayActivity.startActivityWithVideoId(host, "v-7", 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        // Waits until the question list has been requested, since that request is made after the
        // detail. The extra 20 rounds let its answer reach the list.
        for (int i = 0; i < 300 && StandIns.api.last("getvideomessage") == null; i++) {
            idle(1);
        }
        idle(20);
        return video;
    }

    @Test
    public void videoDetailAndQuestionsShowAndAReplyIsPosted() throws InterruptedException {
        VideoPlayActivity video = open();

        // The whole payload is compared as a string, so both the field order and the appid field
        // must match.
        assertEquals("{\"appid\":\"\",\"videoid\":\"v-7\"}", StandIns.api.last("getonevideo").fields.get("RECDATA"));
        ListView faq = (ListView) video.findViewById(R.id.live_faq_list);
        // The title sits in the head row of the list, so it is looked up inside the ListView.
        TextView title = (TextView) faq.findViewById(R.id.video_paly_tv_title);
        assertEquals("高血压的日常管理", title.getText().toString());
        assertEquals(2, faq.getCount()); // the video head and one question

        video.findViewById(R.id.live_faq_question_container).performClick();
        idle(5);
        // The reply dialog is found by the tag it was shown with.
        DialogFragment reply = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        ((EditText) reply.getDialog().findViewById(R.id.faq_reply_edit)).setText("饭后测血压可以吗");
        reply.getDialog().findViewById(R.id.text_right).performClick();
        // Waits until the save request is recorded, then idles so its answer can update the count.
        for (int i = 0; i < 300 && StandIns.api.last("savemessage") == null; i++) {
            idle(1);
        }
        idle(20);

        ApiServer.Req sent = StandIns.api.last("savemessage");
        assertEquals("/app/v1/video", sent.path);
        assertTrue(sent.fields.get("RECDATA").contains("\"srcid\":\"v-7\""));
        assertTrue(sent.fields.get("RECDATA").contains("\"content\":\"饭后测血压可以吗\""));
        assertEquals("2条", ((TextView) faq.findViewById(R.id.live_detail_msg_count)).getText().toString());
    }

    @Test
    public void anEmptyReplyIsRefusedAndNotSent() throws InterruptedException {
        VideoPlayActivity video = open();
        video.findViewById(R.id.live_faq_question_container).performClick();
        idle(5);
        DialogFragment reply = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        ((EditText) reply.getDialog().findViewById(R.id.faq_reply_edit)).setText("   ");
        reply.getDialog().findViewById(R.id.text_right).performClick();
        idle(20);

        assertEquals("输入的内容不能为空!", ShadowToast.getTextOfLatestToast());
        // last returns null here because no savemessage request was recorded since the reset.
        assertNull(StandIns.api.last("savemessage"));
    }
}
