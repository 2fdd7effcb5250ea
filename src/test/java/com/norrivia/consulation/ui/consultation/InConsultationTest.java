package com.norrivia.consulation.ui.consultation;

import static com.norrivia.android.consultation.pt.ui.patient.PatientJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrivia.consulation.R;
import com.norrivia.consulation.ui.ConversationActivity;
import com.norrivia.consulation.ui.ConversationFragment;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.login.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.server.StandIns;

/**
 * The consultation in progress, opened by the link the app routes to after paying a consultation
 * (norrivia://inconsultation): its steps show, and its button takes the patient into the room.
 */
@RunWith(RobolectricTestRunner.class)
public class InConsultationTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @After
    public void logOut() {
        UserManager.getInstance().setUser(null);
    }

    @Test
    public void linkShowsTheStepsAndTheButtonEntersTheRoom() throws Exception {
        User user = new User();
        user.setUserid("11");
        user.setName("张三");
        // The user is set before the activity is built, so it is already in place when the screen
        // starts.
        UserManager.getInstance().setUser(user);
        // Two entries in details are what the step list is expected to show as two rows. The
        // single member, userid 21 with doctorname 赵医生, is expected back as an extra keyed by that
        // id on the room intent.
        StandIns.api.answer("inconsultation", "{\"bigtitle\":\"会诊进行中\",\"tip\":\"请按时进入会诊室\",\"buttontitle\":\"进入会诊室\","
                + "\"groupid\":\"88\",\"details\":[{\"title\":\"已支付\"},{\"title\":\"医生已确认\"}],"
                + "\"members\":[{\"userid\":\"21\",\"doctorname\":\"赵医生\",\"ishost\":1}]}");
        // The roomnum 1001 answered here is the value expected under KEY_ARGS_ROOM_ID once the
        // button is pressed.
        StandIns.api.answer("cgetroomnumandstatus", "{\"roomnum\":1001,\"status\":1}");
        // setClass pins the link to BaseFlowPathActivity, so the test does not depend on how the
        // norrivia scheme would be resolved.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norrivia://inconsultation?servicedetailid=S5"))
                .setClass(RuntimeEnvironment.getApplication(), BaseFlowPathActivity.class);
        final BaseFlowPathActivity flow = Robolectric.buildActivity(BaseFlowPathActivity.class, link).setup().get();
        final TextView title = (TextView) flow.findViewById(R.id.text_title);
        // The title is filled only after the answer arrives, so it is polled before the adapter is
        // counted.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "会诊进行中".contentEquals(title.getText());
            }
        });
        assertEquals(2, ((RecyclerView) flow.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        flow.findViewById(R.id.button_action).performClick();
        // Polling with peek leaves the intent queued, so getNextStartedActivity can still take it
        // below.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(flow).peekNextStartedActivity() != null;
            }
        });
        Intent room = shadowOf(flow).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1001, room.getIntExtra(ConversationFragment.KEY_ARGS_ROOM_ID, 0));
        // The member's doctor name is stored under its userid as the extra key.
        assertEquals("赵医生", room.getStringExtra("21"));
    }
}
