/*
 * Drives the base health information screen under Robolectric against StandIns.api. Each test sets
 * the API's answers, builds the screen, waits for its health-info request and lets the main looper
 * settle, then reads the views or presses save. A user is put into UserManager before every test.
 * Saving goes through a confirmation dialog whose positive button sends a member update and a
 * health-info update, and the tests check the RECDATA field those requests carried.
 */
package com.peldenia.pt.ui.healthy_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.doctor.LoggedInDoctorJobsTest;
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
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * The health file's base health information: a member's file opens it with the member and the
 * health history, and saving sends both back to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHealthInfoTest {

    /**
     * Member JSON shared by all tests. The relation and sex tests make their variants with
     * String.replace on the exact substrings "relation":1 and "sex":"男", so reformatting this
     * string would leave those variants silently unchanged.
     */
    static final String PATIENT = "{\"rid\":\"p-1\",\"name\":\"王五\",\"sex\":\"男\",\"age\":\"30\",\"birthday\":\"1990-01-02\",\"relation\":1,\"integrity\":\"40%\"}";
    /**
     * Health history with five sections, each holding a code, the checked entries and the offered
     * tags. Only maritalstatus and allergyhistory have a checked entry, and the marriage text
     * asserted later is the one checked maritalstatus entry.
     */
    static final String HEALTH = "{\"patientid\":\"p-1\","
            + "\"maritalstatus\":{\"code\":\"maritalstatus\",\"checked\":[\"已婚\"],\"tags\":[\"已婚\",\"未婚\"]},"
            + "\"allergyhistory\":{\"code\":\"allergyhistory\",\"checked\":[\"青霉素\"],\"tags\":[\"无\",\"青霉素\"]},"
            + "\"medicalhistory\":{\"code\":\"medicalhistory\",\"checked\":[],\"tags\":[\"无\",\"高血压\"]},"
            + "\"operationhistory\":{\"code\":\"operationhistory\",\"checked\":[],\"tags\":[\"无\"]},"
            + "\"familymedicalhistory\":{\"code\":\"familymedicalhistory\",\"checked\":[],\"tags\":[\"无\"]}}";

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Gives the screens a current user with a token before each test.
     */
    @Before
    public void loggedIn() {
        User user = new User();
        user.setToken("tk-1");
        user.setUid("13812345678");
        user.setUserid("u-1");
        UserManager.getInstance().setUser(user);
    }

    /**
     * Polls for the latest request recorded for the method. Each of up to 500 rounds first idles
     * the main looper, so posted callbacks that send the request can run, then sleeps 10 ms, about
     * five seconds in all. If nothing arrives it returns the final lookup, which may be null.
     */
    static ApiServer.Req await(String method) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ApiServer.Req r = StandIns.api.last(method);
            if (r != null) {
                return r;
            }
            Thread.sleep(10);
        }
        return StandIns.api.last(method);
    }

    /**
     * Lets asynchronous replies reach the views: 50 rounds of a 10 ms sleep, each followed by
     * draining the main looper, about half a second.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aMembersBaseHealthInformationIsShownAndSaved() throws Exception {
        // All three answers are set before the screen is built, because the screen requests the
        // health info as soon as it is set up.
        StandIns.api.answer("getpatienthealthinfo", HEALTH);
        StandIns.api.answer("pmypatientsmodify", PATIENT);
        StandIns.api.answer("modifypatienthealthinfo", "{}");
        Gson gson = new Gson();
        // the extras the member's file (FileDetailsActivity) starts this screen with
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseHealthInfoActivity.class)
                .putExtra("flag", true)
                .putExtra("patient_detail", gson.fromJson(PATIENT, Patient.class))
                .putExtra("patient_history", gson.fromJson(HEALTH, PatientHealthInfo.class));
        // setup() runs create, start and resume, so the screen reads the extras here.
        BaseHealthInfoActivity info = Robolectric.buildActivity(BaseHealthInfoActivity.class, edit).setup().get();
        await("getpatienthealthinfo");
        settle();
        // The name comes from patient_detail. The marriage text is the checked maritalstatus
        // entry, and the extra and the answer both carry HEALTH.
        assertEquals("王五", ((EditText) info.findViewById(R.id.edit_base_health_name)).getText().toString());
        assertEquals("已婚", ((TextView) info.findViewById(R.id.text_base_health_marriage)).getText().toString());

        // Save with a name present only opens an AlertDialog; the updates go out when its positive
        // button is pressed.
        info.findViewById(R.id.health_toolbar_save).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiServer.Req modify = await("pmypatientsmodify");
        ApiServer.Req health = await("modifypatienthealthinfo");
        settle();
        // The message argument prints the whole RECDATA on failure. The member update must carry
        // the member's rid, and the health update must contain it somewhere.
        assertTrue(modify.fields.get("RECDATA"), modify.fields.get("RECDATA").contains("\"rid\":\"p-1\""));
        assertTrue(health.fields.get("RECDATA"), health.fields.get("RECDATA").contains("p-1"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void aFileWithoutANameIsNotSaved() throws Exception {
        StandIns.api.answer("getpatienthealthinfo", HEALTH);
        // Without extras there is no name, so save is refused with a toast before any confirmation
        // dialog.
        BaseHealthInfoActivity info = Robolectric.buildActivity(BaseHealthInfoActivity.class).setup().get();
        await("getpatienthealthinfo");
        settle();
        info.findViewById(R.id.health_toolbar_save).performClick();
        assertEquals("未填写名字", ShadowToast.getTextOfLatestToast());
        // Robolectric resets shadow state between tests, so null means save opened no dialog in
        // this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aMembersRelationIsKeptWhenTheFileIsSaved() throws Exception {
        // Relation code 2 is expected to show as the father label asserted below.
        String father = PATIENT.replace("\"relation\":1", "\"relation\":2");
        StandIns.api.reset();
        StandIns.api.answer("getpatienthealthinfo", HEALTH);
        StandIns.api.answer("pmypatientsmodify", father);
        StandIns.api.answer("modifypatienthealthinfo", "{}");
        Gson gson = new Gson();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseHealthInfoActivity.class)
                .putExtra("flag", true)
                .putExtra("patient_detail", gson.fromJson(father, Patient.class))
                .putExtra("patient_history", gson.fromJson(HEALTH, PatientHealthInfo.class));
        BaseHealthInfoActivity info = Robolectric.buildActivity(BaseHealthInfoActivity.class, edit).setup().get();
        await("getpatienthealthinfo");
        settle();
        assertEquals("父亲", ((TextView) info.findViewById(R.id.text_base_health_relation)).getText().toString());
        // Clicks in this test go through LoggedInDoctorJobsTest.tap, under native graphics and the
        // fixed 360x640 dp xhdpi screen set by the annotations.
        LoggedInDoctorJobsTest.tap(info.findViewById(R.id.health_toolbar_save));
        LoggedInDoctorJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ApiServer.Req modify = await("pmypatientsmodify");
        // The edited relation must survive the save: the member update carries 2, not the 1 in
        // PATIENT.
        assertTrue(modify.fields.get("RECDATA"), modify.fields.get("RECDATA").contains("\"relation\":2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aWomansSexIsKeptWhenTheFileIsSaved() throws Exception {
        // Same flow as the relation test, with the sex switched.
        String mother = PATIENT.replace("\"sex\":\"男\"", "\"sex\":\"女\"");
        StandIns.api.reset();
        StandIns.api.answer("getpatienthealthinfo", HEALTH);
        StandIns.api.answer("pmypatientsmodify", mother);
        StandIns.api.answer("modifypatienthealthinfo", "{}");
        Gson gson = new Gson();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseHealthInfoActivity.class)
                .putExtra("flag", true)
                .putExtra("patient_detail", gson.fromJson(mother, Patient.class))
                .putExtra("patient_history", gson.fromJson(HEALTH, PatientHealthInfo.class));
        BaseHealthInfoActivity info = Robolectric.buildActivity(BaseHealthInfoActivity.class, edit).setup().get();
        await("getpatienthealthinfo");
        settle();
        assertEquals("女", ((TextView) info.findViewById(R.id.text_base_health_sex)).getText().toString());
        LoggedInDoctorJobsTest.tap(info.findViewById(R.id.health_toolbar_save));
        LoggedInDoctorJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ApiServer.Req modify = await("pmypatientsmodify");
        // The member update keeps the sex value the screen showed.
        assertTrue(modify.fields.get("RECDATA"), modify.fields.get("RECDATA").contains("\"sex\":\"女\""));
    }
}
