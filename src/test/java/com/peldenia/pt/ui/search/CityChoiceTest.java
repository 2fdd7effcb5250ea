package com.peldenia.pt.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.peldenia.pt.R;
import com.peldenia.pt.db.LocationDbAdapter;
import com.peldenia.pt.entities.doctor.CurrentCity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import standin.server.StandIns;

/**
 * The city choice of the doctor and hospital lists: provinces on the left, the chosen province's cities on
 * the right, a city goes back as the result; and the located city's name is found in the area database the
 * app ships (assets/area.db).
 */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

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
    public void aCityOfTheChosenProvinceGoesBackAsTheResult() throws InterruptedException {
        StandIns.api.answer("getarealist", "[{\"rid\":\"330000\",\"name\":\"浙江省\"},{\"rid\":\"330100\",\"name\":\"杭州市\"}]");
        // as the region filter of the doctor lists starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSelectActivity.class);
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
        assertEquals("330000", shadow.getResultIntent().getStringExtra(LocationSelectActivity.PID));
    }

    @Test
    public void theLocatedCityIsFoundInTheShippedAreaDatabase() {
        CurrentCity city = new LocationDbAdapter(RuntimeEnvironment.getApplication()).getCurrentCityByName("杭州市");
        assertEquals("330100", city.getCid());
        assertEquals("330000", city.getPid());
    }
}
