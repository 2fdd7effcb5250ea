package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.StartHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import standin.server.StandIns;

/**
 * A doctor's page (the micro clinic) asked for by the doctor's id shows the doctor; the share in its bar opens
 * the share board.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DoctorPageTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void theDoctorsPageShowsTheDoctor() throws InterruptedException {
        // Answer registered before the activity is built, since building it sends the
        // doctorMicroClinic request.
        StandIns.api.answer("doctorMicroClinic", "{\"name\":\"王医生\",\"title\":\"主任医师\",\"hospital\":\"第一医院\","
                + "\"dept\":\"心内科\",\"goodat\":\"高血压\",\"clinicstatus\":\"1\",\"isattention\":\"0\",\"services\":[]}");
        ClinicActivity activity = Robolectric.buildActivity(ClinicActivity.class,
                ClinicActivity.getStartIntent(RuntimeEnvironment.getApplication(), "d-1")).setup().get();
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all, idling the main
        // looper each pass so posted results run. If the name never fills, the loop ends with name
        // empty or null and the assertions below fail.
        TextView name = null;
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            name = (TextView) activity.findViewById(R.id.clinic_name);
            if (name != null && name.getText().length() > 0) {
                break;
            }
        }

        // The request body carries the doctor id given to getStartIntent, d-1.
        assertTrue(StandIns.api.last("doctorMicroClinic").fields.get("RECDATA").contains("\"doctorid\":\"d-1\""));
        assertEquals("王医生", name.getText().toString());
        assertEquals("高血压", ((TextView) activity.findViewById(R.id.clinic_goodat)).getText().toString());
    }

    @Test
    public void theShareInTheBarOpensTheShareBoard() throws Exception {
        // A minimal clinic answer is enough here; only the share info matters.
        StandIns.api.answer("doctorMicroClinic", "{\"name\":\"王医生\",\"services\":[]}");
        StandIns.api.answer("getsharedoctorinfo", "{\"title\":\"王医生的微诊所\",\"content\":\"高血压\",\"url\":\"http://localhost/d-1\"}");
        ClinicActivity activity = Robolectric.buildActivity(ClinicActivity.class,
                ClinicActivity.getStartIntent(RuntimeEnvironment.getApplication(), "d-1")).setup().get();
        final View title = activity.findViewById(R.id.textView_title);
        // Waits for the title to get a width, meaning the window has been laid out and
        // getLocationInWindow returns real positions.
        StartHost.waitFor(() -> title.getWidth() > 0);
        View share = activity.findViewById(R.id.image_share);
        int[] at = new int[2];
        share.getLocationInWindow(at);
        // inside the 48dp bar at the top (xhdpi: 96px)
        assertTrue(share.getWidth() > 0 && share.getHeight() > 0 && at[1] + share.getHeight() <= 96);

        // The click sends getsharedoctorinfo; the popup appears only once that answer arrives,
        // hence the wait below.
        share.performClick();
        StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The share-info request is keyed by the same doctor id, d-1.
        assertTrue(StandIns.api.last("getsharedoctorinfo").fields.get("RECDATA").contains("\"doctorid\":\"d-1\""));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
