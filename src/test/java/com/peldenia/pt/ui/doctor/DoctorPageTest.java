package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
 * A doctor's page (the micro clinic) asked for by the doctor's id shows the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorPageTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void theDoctorsPageShowsTheDoctor() throws InterruptedException {
        StandIns.api.answer("doctorMicroClinic", "{\"name\":\"王医生\",\"title\":\"主任医师\",\"hospital\":\"第一医院\","
                + "\"dept\":\"心内科\",\"goodat\":\"高血压\",\"clinicstatus\":\"1\",\"isattention\":\"0\",\"services\":[]}");
        ClinicActivity activity = Robolectric.buildActivity(ClinicActivity.class,
                ClinicActivity.getStartIntent(RuntimeEnvironment.getApplication(), "d-1")).setup().get();
        TextView name = null;
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            name = (TextView) activity.findViewById(R.id.clinic_name);
            if (name != null && name.getText().length() > 0) {
                break;
            }
        }

        assertTrue(StandIns.api.last("doctorMicroClinic").fields.get("RECDATA").contains("\"doctorid\":\"d-1\""));
        assertEquals("王医生", name.getText().toString());
        assertEquals("高血压", ((TextView) activity.findViewById(R.id.clinic_goodat)).getText().toString());
    }
}
