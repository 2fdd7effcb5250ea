/*
 * Checks the free-clinic doctor list in its two page types against StandIns answers for
 * freedoctorlistv1. Each test starts HospitalDoctorFreeListActivity with its page-type extras.
 * firstRow then waits for exactly one data row and inflates it. The test compares the request's
 * freetype and the row's views. The normal type sends freetype 1, and its row opens ClinicActivity
 * with the doctor id. The VIP type sends freetype 2 and strikes its price through.
 */
package com.peldenia.pt.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.pages.im.ChatLogin;
import com.peldenia.pt.ui.doctor.ClinicActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIns;

/**
 * The free clinic list (the home tab's module) and the VIP list: the doctors of the list type asked for, a doctor
 * opening the doctor's page, and the VIP list showing the original price struck through.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeClinicListsTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class; each test sets its own freedoctorlistv1 answer before building
        // the page.
        StandIns.start();
    }

    /**
     * Waits until the list holds exactly one data row, then returns that row inflated.
     */
    private static View firstRow(final HospitalDoctorFreeListActivity page) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.list_view);
        // The adapter count includes header and footer views, so with h headers and f footers one
        // doctor gives 1 + h + f. Both are subtracted before comparing with 1.
        ChatLogin.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The first data row sits at position getHeaderViewsCount(). A null convertView inflates
        // it without the list being laid out.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theFreeClinicListsItsDoctorsAndOpensOne() throws Exception {
        StandIns.api.answer("freedoctorlistv1", "[{\"rid\":\"d-1\",\"name\":\"王医生\",\"title\":\"主任医师\",\"hospital\":\"第一医院\","
                + "\"dept\":\"心内科\",\"goodat\":\"高血压\",\"issale\":\"1\",\"freevip\":\"0\"}]");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HospitalDoctorFreeListActivity.class)
                .putExtra("freePageType", HospitalDoctorFreeListActivity.NOMARL_PAGE_TYPE);
        HospitalDoctorFreeListActivity page = Robolectric.buildActivity(HospitalDoctorFreeListActivity.class, open).setup().get();
        View row = firstRow(page);

        // The normal page type asks the server for freetype 1.
        assertTrue(StandIns.api.last("freedoctorlistv1").fields.get("RECDATA").contains("\"freetype\":\"1\""));
        assertEquals("王医生", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        row.performClick();
        // The started intent is read from the application's shadow rather than the page's.
        Intent doctor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-1", doctor.getStringExtra("doctorId"));
    }

    @Test
    public void theVipListShowsTheOriginalPriceStruckThrough() throws Exception {
        StandIns.api.answer("freedoctorlistv1", "[{\"rid\":\"d-2\",\"name\":\"赵医生\",\"issale\":\"1\",\"freevip\":\"1\","
                + "\"doctorprice\":\"50元\"}]");
        // Both freeType and freePageType carry VIP_PAGE_TYPE for the VIP list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HospitalDoctorFreeListActivity.class)
                .putExtra("freeType", HospitalDoctorFreeListActivity.VIP_PAGE_TYPE)
                .putExtra("freePageType", HospitalDoctorFreeListActivity.VIP_PAGE_TYPE);
        HospitalDoctorFreeListActivity page = Robolectric.buildActivity(HospitalDoctorFreeListActivity.class, open).setup().get();
        TextView price = (TextView) firstRow(page).findViewById(R.id.text_doctorprice);

        // The VIP page type asks for freetype 2.
        assertTrue(StandIns.api.last("freedoctorlistv1").fields.get("RECDATA").contains("\"freetype\":\"2\""));
        assertEquals("50元", price.getText().toString());
        // Strike-through is a paint flag, so it is tested by masking getPaintFlags() with
        // STRIKE_THRU_TEXT_FLAG.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }
}
