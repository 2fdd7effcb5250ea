/*
 * Walks the follow-up flow screen by screen under Robolectric, against the StandIns API server,
 * whose answers are set per request method in the setup. openForm chains the screens: each
 * activity is built from the intent the previous one started. After each build, await blocks until
 * the matching request is recorded, and the test then checks what that request carried. Answers
 * arrive on other threads, so await, until and settle poll the main looper between short sleeps.
 */
package com.peldenia.pt.ui.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.login.UserManager;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.peldenia.pt.ui.doctor.LoggedInDoctorJobsTest;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * The follow-up plan (随访管理, opened from the Me tab): the plans, a plan's steps, and a step's information form,
 * whose answers are posted for that step; a form left empty is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowupTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Before
    public void loggedIn() {
        // This user supplies the token and user id that the follow-up requests send.
        User user = new User();
        user.setToken("tk-1");
        user.setUid("13812345678");
        user.setUserid("u-1");
        UserManager.getInstance().setUser(user);
        StandIns.api.reset();
        // The plan list holds one plan with rid f-1; openForm checks that this rid is sent when
        // the plan's steps are requested.
        StandIns.api.answer("pfollowuplist", "[{\"rid\":\"f-1\",\"followupname\":\"术后随访\",\"title\":\"膝关节术后\","
                + "\"doctorname\":\"王医生\",\"dept\":\"骨科\",\"patientname\":\"张三\"}]");
        // The plan has one unfilled step, s-1; openForm opens the form for this step.
        StandIns.api.answer("pfollowsteps", "{\"title\":\"膝关节术后\",\"doctorname\":\"王医生\",\"hospname\":\"一院\",\"dept\":\"骨科\","
                + "\"patientname\":\"张三\",\"iscomplished\":\"0\",\"steps\":[{\"stepid\":\"s-1\",\"step\":\"1\",\"title\":\"术后一周\","
                + "\"desc\":\"复查伤口\",\"date\":\"2026-12-01\",\"isfilled\":\"0\",\"hasstuff\":\"1\",\"isover\":\"0\"}]}");
        // The form data starts with an empty patient tag, so a form saved without edits has
        // nothing to send.
        StandIns.api.answer("pstepdata", "{\"patienttag\":\"\",\"stuffs\":[],\"files\":[],\"videos\":[],\"hasvideo\":false}");
        StandIns.api.answer("pstepdatasave", "{}");
    }

    /**
     * Polls up to 500 rounds of idle plus a 10 ms sleep until a request for the method is
     * recorded, then settles so the UI can handle the answer; it returns null if no request came.
     */
    static ApiServer.Req await(String method) throws InterruptedException {
        for (int i = 0; i < 500 && StandIns.api.last(method) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        settle();
        return StandIns.api.last(method);
    }

    /** idles until the condition holds (answers come back on other threads) */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Uses the same bound as await: up to 500 rounds of idle and a 10 ms sleep. It returns
        // without failing if the condition never holds, leaving the caller's assertions to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs exactly 30 rounds of a 10 ms sleep followed by idle, about 300 ms, so late answers are
     * handled even when there is nothing specific to wait for.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Me tab -> 随访管理 -> the plan -> its first step's form */
    private FollowupInfoActivity2 openForm() throws InterruptedException {
        // A plain activity starts ArrangeActivity, so its intent can be captured and used to build
        // the real screen.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        me.startActivity(new Intent(me, ArrangeActivity.class));
        ArrangeActivity plans = Robolectric.buildActivity(ArrangeActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        await("pfollowuplist");
        final ListView list = (ListView) plans.findViewById(R.id.order_history_list);
        // Waits until the adapter has more than two entries, with the header at position 0 and the
        // plan row at position 1.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        android.view.View row = list.getAdapter().getView(1, null, list); // position 0 is the pull-to-refresh header
        assertEquals("王医生", ((TextView) row.findViewById(R.id.followup_name)).getText().toString());
        // Position and id 1 select the only plan, counted after the header.
        list.performItemClick(row, 1, 1);

        Intent stepsIntent = shadowOf(plans).getNextStartedActivity();
        FollowupStepsActivity steps = Robolectric.buildActivity(FollowupStepsActivity.class, stepsIntent).setup().get();
        // The steps request sends JSON in RECDATA, whose rid must match the plan that was tapped.
        assertEquals("f-1", new com.google.gson.JsonParser().parse(await("pfollowsteps").fields.get("RECDATA"))
                .getAsJsonObject().get("rid").getAsString());
        final ListView stepList = (ListView) steps.findViewById(R.id.order_history_list);
        // Waits until the list has at least one row after its header views.
        until(() -> stepList.getAdapter() != null && stepList.getAdapter().getCount() > stepList.getHeaderViewsCount() + 1);
        // The first step row sits right after the header views.
        int stepRow = stepList.getHeaderViewsCount();
        stepList.getAdapter().getView(stepRow, null, stepList).findViewById(R.id.box_main).performClick();

        // The form is opened for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent formIntent = shadowOf(steps).getNextStartedActivityForResult().intent;
        FollowupInfoActivity2 form = Robolectric.buildActivity(FollowupInfoActivity2.class, formIntent).setup().get();
        // The request for the form data must name step s-1 in its RECDATA.
        assertTrue(await("pstepdata").fields.get("RECDATA").contains("\"stepid\":\"s-1\""));
        return form;
    }

    @Test
    public void aStepsFormIsFilledAndPostedForThatStep() throws InterruptedException {
        FollowupInfoActivity2 form = openForm();
        ((EditText) form.findViewById(R.id.patienttag_text)).setText("伤口已愈合");
        // action_bar_text_right submits the form.
        form.findViewById(R.id.action_bar_text_right).performClick();

        ApiServer.Req saved = await("pstepdatasave");
        // The save goes to the followup endpoint, with the step id and the typed tag in its
        // RECDATA.
        assertTrue(saved.path.endsWith("/app/v2/followup"));
        assertTrue(saved.fields.get("RECDATA").contains("\"stepid\":\"s-1\""));
        assertTrue(saved.fields.get("RECDATA").contains("\"patienttag\":\"伤口已愈合\""));
    }

    @Test
    public void anEmptyFormIsNotSent() throws InterruptedException {
        FollowupInfoActivity2 form = openForm();
        form.findViewById(R.id.action_bar_text_right).performClick();
        // Settling gives a request that must not be sent time to appear if it were sent.
        settle();

        assertEquals("请填写随访资料", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.api.last("pstepdatasave"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aStepWithNoPicturesOrVideosClosesOnBack() throws InterruptedException {
        // This answer leaves out the files and videos arrays, which matches a step with no
        // pictures or videos.
        StandIns.api.answer("pstepdata", "{\"patienttag\":\"\",\"stuffs\":[],\"hasvideo\":false}");
        FollowupInfoActivity2 form = openForm();
        // This tap dispatches a real touch, which needs the native graphics mode and the screen
        // size set on this test.
        LoggedInDoctorJobsTest.tap(form.findViewById(R.id.action_bar_image_left));
        assertTrue(form.isFinishing());
    }
}
