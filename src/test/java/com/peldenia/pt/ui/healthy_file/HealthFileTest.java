/*
 * Walks the health-file screens in order: the list of members, a member's file, then the
 * base-information editor. The canned answers are the PATIENT and HEALTH fixtures shared from
 * BaseHealthInfoTest. The await helper blocks until a named request arrives and returns it, while
 * settle lets pending work finish. Each step builds the next activity from the intent the previous
 * one started, so extras travel as the app passes them. The second test opens the file screen
 * directly with a Patient parsed from PATIENT and an empty record list.
 */
package com.peldenia.pt.ui.healthy_file;

import static com.peldenia.pt.ui.healthy_file.BaseHealthInfoTest.HEALTH;
import static com.peldenia.pt.ui.healthy_file.BaseHealthInfoTest.PATIENT;
import static com.peldenia.pt.ui.healthy_file.BaseHealthInfoTest.await;
import static com.peldenia.pt.ui.healthy_file.BaseHealthInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrivia.consulation.entities.Patient;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * The health file: the list of members, a member's file with its visit records and health history,
 * and the base health information saved back to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthFileTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Before each test a User with token, uid and userid is set on the UserManager singleton.
     */
    @Before
    public void loggedIn() {
        User user = new User();
        user.setToken("tk-1");
        user.setUid("13812345678");
        user.setUserid("u-1");
        UserManager.getInstance().setUser(user);
    }

    @Test
    public void aMembersFileShowsTheVisitsAndHistoryAndItsBaseInformationIsSaved() throws Exception {
        StandIns.api.answer("pmypatients", "[" + PATIENT + "]");
        StandIns.api.answer("getpatientbyid", PATIENT);
        StandIns.api.answer("medicalrecordlist", "[{\"id\":\"h-1\",\"date\":\"2020-01-02\",\"hospital\":\"第一医院\",\"department\":\"内科\",\"content\":\"感冒\",\"pictures\":[]}]");
        StandIns.api.answer("getpatienthealthinfo", HEALTH);
        StandIns.api.answer("pmypatientsmodify", PATIENT);
        StandIns.api.answer("modifypatienthealthinfo", "{}");

        // the list of members
        HealthListActivity list = Robolectric.buildActivity(HealthListActivity.class).setup().get();
        // Blocks until the members request has been recorded; settle then lets its answer reach
        // the list.
        await("pmypatients");
        settle();
        RecyclerView members = (RecyclerView) list.findViewById(R.id.health_list_recycler);
        assertEquals(1, members.getAdapter().getItemCount());
        // Measuring with spec 0 (unspecified) and laying out at 1000 by 1000 makes the
        // RecyclerView create a holder for position 0. Without a layout pass,
        // findViewHolderForAdapterPosition returns null and the click below would fail.
        members.measure(0, 0);
        members.layout(0, 0, 1000, 1000);
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FileDetailsActivity.class.getName(), open.getComponent().getClassName());

        // the member's file
        FileDetailsActivity file = Robolectric.buildActivity(FileDetailsActivity.class, open).setup().get();
        // The file screen loads records and health info separately, so it waits for both requests
        // before reading any view.
        await("medicalrecordlist");
        await("getpatienthealthinfo");
        settle();
        assertEquals("王五", ((TextView) file.findViewById(R.id.file_details_name)).getText().toString());
        // The expected text ends with a comma, so the way the screen joins the history items is
        // checked exactly.
        assertEquals("青霉素,", ((TextView) file.findViewById(R.id.file_details_one)).getText().toString());
        // One record, matching the single entry in the medicalrecordlist answer.
        assertEquals(1, ((RecyclerView) file.findViewById(R.id.file_details_recycler)).getAdapter().getItemCount());

        // its base health information
        file.findViewById(R.id.file_details_success).performClick();
        Intent edit = shadowOf(file).getNextStartedActivity();
        assertEquals(BaseHealthInfoActivity.class.getName(), edit.getComponent().getClassName());
        BaseHealthInfoActivity info = Robolectric.buildActivity(BaseHealthInfoActivity.class, edit).setup().get();
        settle();
        assertEquals("王五", ((EditText) info.findViewById(R.id.edit_base_health_name)).getText().toString());
        assertEquals("已婚", ((TextView) info.findViewById(R.id.text_base_health_marriage)).getText().toString());

        // Saving does not send at once: it shows a confirm dialog, and only its positive button
        // starts the two requests awaited below.
        info.findViewById(R.id.health_toolbar_save).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // await returns the recorded request, so its RECDATA can be inspected after both have
        // arrived.
        ApiServer.Req modify = await("pmypatientsmodify");
        ApiServer.Req health = await("modifypatienthealthinfo");
        settle();
        assertTrue(modify.fields.get("RECDATA"), modify.fields.get("RECDATA").contains("p-1"));
        assertTrue(health.fields.get("RECDATA"), health.fields.get("RECDATA").contains("p-1"));
        // The editor finishes once both saves have been answered.
        assertTrue(info.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aMemberWithoutVisitRecordsShowsAnEmptyRecordList() throws Exception {
        StandIns.api.reset();
        StandIns.api.answer("getpatientbyid", PATIENT);
        StandIns.api.answer("medicalrecordlist", "[]");
        StandIns.api.answer("getpatienthealthinfo", HEALTH);
        // Starts the file screen directly with the "fileDetail" extra, a Patient parsed from
        // PATIENT with Gson, rather than through the list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileDetailsActivity.class)
                .putExtra("fileDetail", new Gson().fromJson(PATIENT, Patient.class));
        FileDetailsActivity file = Robolectric.buildActivity(FileDetailsActivity.class, open).setup().get();
        await("medicalrecordlist");
        settle();
        RecyclerView records = (RecyclerView) file.findViewById(R.id.file_details_recycler);
        // An empty record list still gets an adapter; the test expects zero items rather than no
        // adapter.
        assertNotNull(records.getAdapter());
        assertEquals(0, records.getAdapter().getItemCount());
    }
}
