package com.peldenia.pt.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.StartHost;
import com.peldenia.pt.db.LocationDbAdapter;
import com.peldenia.pt.entities.doctor.CurrentCity;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.entity.location.LLYLocation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import standin.server.StandIns;

/**
 * The city choice of the doctor and hospital lists: provinces on the left, the chosen province's cities on
 * the right, a city goes back as the result; and the located city's name is found in the area database the
 * app ships (assets/area.db); the hospital list shows the located city's hospitals, and a hospital its doctors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityChoiceTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * This waitFor, unlike OrdersTestSupport's, never fails by itself. After about 500 rounds of
     * 10 ms it returns, and the assertions that follow report.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the first sleep, so it returns at once if the condition
        // already holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCityOfTheChosenProvinceGoesBackAsTheResult() throws InterruptedException {
        StandIns.api.answer("getarealist", "[{\"rid\":\"330000\",\"name\":\"浙江省\"},{\"rid\":\"330100\",\"name\":\"杭州市\"}]");
        // as the region filter of the doctor lists starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSelectActivity.class);
        // Empty cid and cidname mean no city was chosen before.
        intent.putExtra("cid", "");
        intent.putExtra("cidname", "");
        LocationSelectActivity activity = Robolectric.buildActivity(LocationSelectActivity.class, intent).setup().get();
        final ListView cities = (ListView) activity.findViewById(R.id.list_view2);
        waitFor(() -> cities.getAdapter() != null);

        // the first province is chosen and its cities asked for
        assertTrue(StandIns.api.last("getarealist").fields.get("RECDATA").contains("\"rid\":\"330000\""));
        cities.getAdapter().getView(1, null, cities).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("330100", shadow.getResultIntent().getStringExtra(LocationSelectActivity.RID));
        assertEquals("杭州市", shadow.getResultIntent().getStringExtra(LocationSelectActivity.NAME));
        // PID is the province chosen on the left, not a field of the clicked row.
        assertEquals("330000", shadow.getResultIntent().getStringExtra(LocationSelectActivity.PID));
    }

    @Test
    public void theLocatedCityIsFoundInTheShippedAreaDatabase() {
        // This reads only the area database the app ships. No server is asked and nothing runs on
        // another thread.
        CurrentCity city = new LocationDbAdapter(RuntimeEnvironment.getApplication()).getCurrentCityByName("杭州市");
        assertEquals("330100", city.getCid());
        assertEquals("330000", city.getPid());
    }

    @Test
    public void theLocatedCitysHospitalsAreListedAndAHospitalListsItsDoctors() throws Exception {
        StandIns.api.answer("hospitallist", "[{\"rid\":\"h-1\",\"name\":\"第一医院\",\"doctornum\":\"2\"},"
                + "{\"rid\":\"h-2\",\"name\":\"第二医院\",\"doctornum\":\"0\"}]");
        StandIns.api.answer("doctorlist", SearchJobTest.TWO_DOCTORS);
        // as the departments' 按医院找医生 starts it; the location then reports the city
        HospitalListActivity page = Robolectric.buildActivity(HospitalListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HospitalListActivity.class).putExtra(HospitalListActivity.ISSELECTFORRESULT, false)).setup().get();
        // The location listener is called directly with a city, in place of a real location fix.
        page.mLocationListener.onLocation(new LLYLocation().setCity("杭州市"));
        final ListView hospitals = (ListView) page.findViewById(R.id.list_view);
        // The hospitals are children 1 and 2, so child 0 is not a hospital row. Waiting for child
        // 2's height means both rows are laid out.
        StartHost.waitFor(() -> hospitals.getChildCount() > 2 && hospitals.getChildAt(2).getHeight() > 0);

        // The cid sent comes from the located city's name, as looked up in the area database.
        assertTrue(StandIns.api.last("hospitallist").fields.get("RECDATA").contains("\"cid\":\"330100\""));
        assertEquals("第二医院", ((TextView) hospitals.getChildAt(2).findViewById(R.id.text_name)).getText().toString());
        // the city's province, found in assets/area.txt, is kept for the next start
        assertTrue(PrefUtils.getString(page, "SELECT_CITY").contains("\"pid\":\"330000\""));
        hospitals.performItemClick(hospitals.getChildAt(1), 1, 0);
        // The doctor list is built from the Intent the hospital page started.
        SearchJobTest.twoDoctorsAndTheFirstOpens(Robolectric.buildActivity(HospitalDoctorListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get());
        assertTrue(StandIns.api.last("doctorlist").fields.get("RECDATA").contains("\"hospid\":\"h-1\""));
    }
}
