package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrivia.base.view.RadioTagGroup;
import com.peldenia.pt.R;
import com.peldenia.pt.pages.im.ChatLogin;
import com.peldenia.pt.ui.ScanCodeActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.ui.team.TeamConsultationActivity;

import cn.bertsir.zbar.QrManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import standin.server.StandIns;

/**
 * Check-in at a team (the screen a team's QR code opens): the team and the user's own patient are shown,
 * the check-in button sends the team and patient, and the button then reads checked in; the same at a doctor
 * by the doctor's code. A team's consultation choices are offered and the chosen one ordered to the cashier.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeamCheckInTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Polls for at most 500 rounds of a 10 ms sleep followed by a main-looper idle, about five
     * seconds in all. It returns quietly when time runs out, so a condition that never holds shows
     * up as the assertion after it failing.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so a condition already true returns at once
        // without idling the looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs whatever has been posted to the main thread, which is where responses
            // reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theOwnPatientChecksInAtTheTeam() throws InterruptedException {
        // Canned answers: team info, one patient flagged isself "1", a check status "0" that the
        // test expects to leave the button reading 一键报到, and an empty object for the check-in
        // itself.
        StandIns.api.answer("doctorteambaseinfo", "{\"name\":\"心脏团队\",\"dept\":\"心内科\",\"hospital\":\"第一医院\",\"desc\":\"专注心血管\"}");
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\",\"birthday\":\"1996-01-01\",\"isself\":\"1\"}]");
        StandIns.api.answer("patientcheckstatus", "{\"status\":\"0\"}");
        StandIns.api.answer("patientcheckin", "{}");
        // as ScanCodeActivity starts it for a team's code
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportTeamActivity.class);
        // The team id "t-3" is what the assertion below looks for in the sent RECDATA.
        intent.putExtra(ReportTeamActivity.TEAM_ID, "t-3");
        ReportTeamActivity activity = Robolectric.buildActivity(ReportTeamActivity.class, intent).setup().get();
        final Button report = (Button) activity.findViewById(R.id.report);
        // Waits until the button is shown with its not-yet-checked-in label, which needs both the
        // status and the patient loads to have finished.
        waitFor(() -> report.isShown() && "一键报到".contentEquals(report.getText()));

        assertEquals("心脏团队", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // Only the prefix is checked, so text shown after the patient's name does not affect the
        // test.
        assertTrue(((TextView) activity.findViewById(R.id.patient)).getText().toString().startsWith("张三"));
        report.performClick();
        // Both conditions are needed: the request being recorded and the label changing after its
        // answer arrives.
        waitFor(() -> StandIns.api.last("patientcheckin") != null && "已报到".contentEquals(report.getText()));

        // RECDATA is checked by substring, so field order and any other fields in the JSON do not
        // matter.
        String sent = StandIns.api.last("patientcheckin").fields.get("RECDATA");
        assertTrue(sent, sent.contains("\"teamid\":\"t-3\"") && sent.contains("\"patientid\":\"p-2\""));
        assertEquals("已报到", report.getText().toString());
    }

    @Test
    public void theOwnPatientChecksInAtTheDoctorOfAScannedCode() throws InterruptedException {
        // Canned doctor info; its title "主任医师" is what the title view is asserted to show.
        StandIns.api.answer("doctorinformationbyuserid", "{\"rid\":\"d-1\",\"name\":\"王医生\",\"title\":\"主任医师\",\"dept\":\"心内科\"}");
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\",\"birthday\":\"1996-01-01\",\"isself\":\"1\"}]");
        StandIns.api.answer("patientcheckstatus", "{\"status\":\"0\"}");
        StandIns.api.answer("patientcheckin", "{}");
        // Sets what the scanner reports, so ScanCodeActivity sends its result onward during setup;
        // "du-1" is the doctoruserid in the URL's query.
        QrManager.setScanContentForTest("http://m.medapp.example/qr?doctoruserid=du-1");
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // The check-in screen is built from the intent the scan screen actually started, so its
        // extras come exactly from the scan path.
        ReportDoctorActivity activity = Robolectric.buildActivity(ReportDoctorActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        final Button report = (Button) activity.findViewById(R.id.report);
        final TextView title = (TextView) activity.findViewById(R.id.title);
        // A title width above zero means layout has run, so the text read next is the one on
        // screen.
        waitFor(() -> report.isShown() && "一键报到".contentEquals(report.getText()) && title.getWidth() > 0);

        assertEquals("主任医师", title.getText().toString());
        report.performClick();
        waitFor(() -> StandIns.api.last("patientcheckin") != null && "已报到".contentEquals(report.getText()));
        String sent = StandIns.api.last("patientcheckin").fields.get("RECDATA");
        // The doctoruserid sent is the one taken from the scanned URL, and the patient is the one
        // from pmypatients.
        assertTrue(sent, sent.contains("\"doctoruserid\":\"du-1\"") && sent.contains("\"patientid\":\"p-2\""));
        assertEquals("已报到", report.getText().toString());
    }

    @Test
    public void aTeamsConsultationChoicesAreOfferedAndTheChosenOneOrderedToTheCashier() throws Exception {
        // Sets up the chat login as patient "u-1" before the team page opens.
        ChatLogin.patient("u-1", "李四");
        // The two consultingchoice entries become the two tags in the choice dialog, in this
        // order.
        StandIns.api.answer("pdoctorteaminfo_v2", "{\"name\":\"心脏团队\",\"isshowdoctor\":\"1\",\"consultingchoice\":[\"胸痛\",\"心悸\"],"
                + "\"leader\":{\"ismanager\":\"1\",\"name\":\"王医生\"}}");
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\",\"isself\":\"1\"}]");
        StandIns.api.answer("pquestionnaire", "{\"imgremake\":\"可附检查单\"}");
        StandIns.api.answer("orderteamadvisorygeneration_v2", "{\"rid\":\"o-8\"}");
        final DoctorTeamDetailsActivity page = Robolectric.buildActivity(DoctorTeamDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DoctorTeamDetailsActivity.class).putExtra(DoctorTeamDetailsActivity.RID, "t-1")).setup().get();
        // Waits until the team info was requested and the main looper has nothing left to run.
        waitFor(() -> StandIns.api.last("pdoctorteaminfo_v2") != null && shadowOf(Looper.getMainLooper()).isIdle());

        // Opens the choice dialog; the dialog is then found as the latest one shown.
        page.findViewById(R.id.i_wanna_ask).performClick();
        final RadioTagGroup choices = (RadioTagGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tag_group);
        // Waits for both tags to exist and be laid out, so the click on the second one lands.
        waitFor(() -> choices.getChildCount() == 2 && choices.getChildAt(1).getWidth() > 0);
        assertEquals("胸痛", ((RadioButton) choices.getChildAt(0)).getText().toString());
        // Picks the second choice, "心悸", which must then appear on the form and in the order
        // request.
        choices.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        Intent consult = shadowOf(page).getNextStartedActivity();
        assertEquals(TeamConsultationActivity.class.getName(), consult.getComponent().getClassName());

        // The form is built from the intent the team page started, carrying the chosen service.
        final TeamConsultationActivity form = Robolectric.buildActivity(TeamConsultationActivity.class, consult).setup().get();
        // A non-empty patient field means the pmypatients answer has been applied to the form.
        waitFor(() -> ((TextView) form.findViewById(R.id.team_consult_patient)).getText().length() > 0);
        assertEquals("心悸", ((TextView) form.findViewById(R.id.team_consult_service)).getText().toString());
        ((EditText) form.findViewById(R.id.team_consult_desc)).setText("心慌一周");
        form.findViewById(R.id.team_consult_commit).performClick();
        // Waits with peek so the started intent is still there for getNextStartedActivity below.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), cashier.getComponent().getClassName());
        // "o-8" is the rid from the orderteamadvisorygeneration_v2 answer, handed to the cashier
        // as the "rid" extra.
        assertEquals("o-8", cashier.getStringExtra("rid"));
        String sent = StandIns.api.last("orderteamadvisorygeneration_v2").fields.get("RECDATA");
        // The order request must carry the chosen service, the patient "p-2" and the team "t-1".
        assertTrue(sent, sent.contains("心悸") && sent.contains("p-2") && sent.contains("t-1"));
    }
}
