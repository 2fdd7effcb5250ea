/*
 * Lists the doctors and teams a logged-in patient follows and checks where each row leads. Each
 * test logs in a patient, scripts attentiondocteamlist, builds the activity and waits for the data
 * rows. It then clicks rows by list position and reads the started intent's extras. Row positions
 * include the list's header views, so the click positions sit above the data row indexes.
 */
package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.peldenia.pt.R;
import com.peldenia.pt.pages.im.ChatLogin;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandIns;

/**
 * My doctors (the Me tab's entry) of a logged-in patient: the followed teams and doctors listed; a team opens the
 * team's page, a doctor outside a team the doctor's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorsTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theFollowedTeamsAndDoctorsAreListedAndOpen() throws Exception {
        ChatLogin.patient("u-4", "李四");
        // One team and one doctor, each preceded by a section title row, giving four data rows.
        StandIns.api.answer("attentiondocteamlist", "{\"groups\":[{\"rid\":\"t-1\",\"name\":\"心脏团队\"}],"
                + "\"doctors\":[{\"rid\":\"d-1\",\"name\":\"王医生\",\"title\":\"主任医师\"}]}");
        final Activity page = Robolectric.buildActivity(MyDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDoctorActivity.class)).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.list_view);
        // the rows: the team title, the team, the doctor title, the doctor
        ChatLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);

        // Position of the first data row, the team title; the team is at 3 and the doctor at 5.
        int first = 2;
        list.performItemClick(null, first + 1, 0);
        Intent team = shadowOf(page).getNextStartedActivity();
        assertEquals(DoctorTeamDetailsActivity.class.getName(), team.getComponent().getClassName());
        // The team page gets the team's rid under "rid".
        assertEquals("t-1", team.getStringExtra("rid"));

        list.performItemClick(null, first + 3, 0);
        Intent doctor = shadowOf(page).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), doctor.getComponent().getClassName());
        // The doctor page gets the doctor's rid under "doctorId".
        assertEquals("d-1", doctor.getStringExtra("doctorId"));
    }

    /**
     * This test alone runs with native graphics on a fixed 360x640dp xhdpi screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPatientWhoFollowsOnlyDoctorsSeesThem() throws Exception {
        ChatLogin.patient("u-4", "李四");
        // No groups key at all, so only the doctor section is built.
        StandIns.api.answer("attentiondocteamlist", "{\"doctors\":[{\"rid\":\"d-1\",\"name\":\"王医生\",\"title\":\"主任医师\"}]}");
        final Activity page = Robolectric.buildActivity(MyDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDoctorActivity.class)).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.list_view);
        // the rows: the doctor title, the doctor
        ChatLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        // With the data rows starting at position 2, the doctor title sits at 2 and the doctor at
        // 3.
        list.performItemClick(null, 3, 0);
        assertEquals("d-1", shadowOf(page).getNextStartedActivity().getStringExtra("doctorId"));
    }
}
