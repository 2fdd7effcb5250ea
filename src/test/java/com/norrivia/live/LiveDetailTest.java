package com.norrivia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrivia.live.ui.LiveActivity;
import com.norrivia.live.ui.LiveDetailActivity;
import com.norrivia.live.ui.LiveMemberActivity;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * A free lecture opened for sign-up by id (as the home tab opens it): its detail comes from the API, and the sign-up
 * button signs up for that lecture and enters its live room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Each round sleeps 10 ms so background network work can finish, then runs the tasks queued on
     * the main looper.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFreeLectureShowsItsDetailAndSigningUpEntersTheRoom() throws InterruptedException {
        StandIns.api.reset();
        // A free lecture (ispay 0) with id l-3. The checks below expect its title and doctor on
        // screen and the pay row hidden.
        StandIns.api.answer("getlivedetail", "{\"liveid\":\"l-3\",\"livetitle\":\"糖尿病饮食讲座\",\"status\":\"1\","
                + "\"ispay\":\"0\",\"gid\":\"g-3\",\"doctorname\":\"王医生\",\"willnum\":\"8\"}");
        StandIns.api.answer("signuplive", "{\"id\":\"l-3\"}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveDetailActivity.startActivityAsSignUp(host, "l-3");
        Intent started = shadowOf(host).getNextStartedActivity();
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, started).setup().get();
        View signUp = detail.findViewById(R.id.live_detail_btn_sign_up);
        // The sign-up button turning visible is taken as the sign that the detail answer has been
        // applied; the wait gives up after 1000 rounds.
        for (int i = 0; i < 1000 && signUp.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }

        // RECDATA carries the JSON payload. Finding l-3 there shows the id given to the starter
        // reached the request.
        assertTrue(StandIns.api.last("getlivedetail").fields.get("RECDATA").contains("l-3"));
        assertEquals("糖尿病饮食讲座", ((TextView) detail.findViewById(R.id.live_detail_tv_head_title_top)).getText().toString());
        assertEquals("王医生", ((TextView) detail.findViewById(R.id.live_detial_doctor_name)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.live_detail_rl_pay).getVisibility());

        signUp.performClick();
        Intent next = null;
        // next is assigned inside the loop condition, so the loop stops at the first started
        // intent.
        for (int i = 0; i < 1000 && (next = shadowOf(detail).getNextStartedActivity()) == null; i++) {
            idle(1);
        }

        ApiServer.Req sent = StandIns.api.last("signuplive");
        assertTrue(sent.fields.get("RECDATA").contains("l-3"));
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        // After signing up, the detail page is expected to finish once the live room has been
        // started.
        assertTrue(detail.isFinishing());
    }

    /** The lecture's members (as its detail page's member row opens them), doctors and patients mixed, scrolled to the last. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMemberListOfDoctorsAndPatientsScrolls() throws InterruptedException {
        // Builds 20 entries. Indexes divisible by 3 (0, 3, … 18) are doctors with a hospital and a
        // department, and the rest are patients with only a name. That makes 医生18 the
        // second-to-last row.
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            members.append(i == 0 ? "" : ",").append(i % 3 == 0 ? "{\"doctorname\":\"医生" + i + "\",\"doctorid\":\"d-" + i
                    + "\",\"hospital\":\"第一医院\",\"dept\":\"内科\"}" : "{\"doctorname\":\"患者" + i + "\"}");
        }
        StandIns.api.reset();
        StandIns.api.answer("getlivemember", "{\"malist\":[],\"melist\":[" + members + "]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMemberActivity.startActivitAsLook(host, "l-3");
        LiveMemberActivity page = Robolectric.buildActivity(LiveMemberActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) page.findViewById(R.id.member_listView);
        // Waits until at least three rows have been laid out before scrolling.
        for (int i = 0; i < 1000 && list.getChildCount() < 3; i++) {
            idle(1);
        }

        // Scrolls 100 px per round, for at most 30 rounds, until the last row is visible.
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(100);
            idle(1);
        }
        String hospital = null;
        // Only rows currently laid out are searched, so the scroll above must have brought 医生18
        // onto the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.member_item_name);
            if (name != null && "医生18".equals(name.getText().toString())) {
                hospital = ((TextView) list.getChildAt(i).findViewById(R.id.member_item_hospital)).getText().toString();
            }
        }
        // The hospital and the department are expected joined by two spaces.
        assertEquals("第一医院  内科", hospital);
    }
}
