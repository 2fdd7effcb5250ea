package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.peldenia.pt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.server.StandIns;

/**
 * Check-in at a team (the screen a team's QR code opens): the team and the user's own patient are shown,
 * the check-in button sends the team and patient, and the button then reads checked in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamCheckInTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theOwnPatientChecksInAtTheTeam() throws InterruptedException {
        StandIns.api.answer("doctorteambaseinfo", "{\"name\":\"心脏团队\",\"dept\":\"心内科\",\"hospital\":\"第一医院\",\"desc\":\"专注心血管\"}");
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\",\"birthday\":\"1996-01-01\",\"isself\":\"1\"}]");
        StandIns.api.answer("patientcheckstatus", "{\"status\":\"0\"}");
        StandIns.api.answer("patientcheckin", "{}");
        // as ScanCodeActivity starts it for a team's code
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportTeamActivity.class);
        intent.putExtra(ReportTeamActivity.TEAM_ID, "t-3");
        ReportTeamActivity activity = Robolectric.buildActivity(ReportTeamActivity.class, intent).setup().get();
        final Button report = (Button) activity.findViewById(R.id.report);
        waitFor(() -> "一键报到".contentEquals(report.getText()));

        assertEquals("心脏团队", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.patient)).getText().toString().startsWith("张三"));
        report.performClick();
        waitFor(() -> StandIns.api.last("patientcheckin") != null && "已报到".contentEquals(report.getText()));

        String sent = StandIns.api.last("patientcheckin").fields.get("RECDATA");
        assertTrue(sent, sent.contains("\"teamid\":\"t-3\"") && sent.contains("\"patientid\":\"p-2\""));
        assertEquals("已报到", report.getText().toString());
    }
}
