package dt.peldenia.com.basemodule.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import dt.peldenia.com.basemodule.entity.location.LLYLocation;
import dt.peldenia.com.basemodule.manager.LocationManger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LocationDelegate over LocationService and the location stand-in: the first location of the app
 * is kept for the requests' client info, and a one-shot location reports once and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDelegateTest {

    private Activity activity;
    private LocationManager locationManager;
    private final Location fix = new Location(LocationManager.GPS_PROVIDER);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the permission granted, GPS enabled and a last known fix, the delegate can get a
        // location without real hardware.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Waits up to 300 × 10 ms and returns silently on timeout, so the caller's assertion decides
     * the result.
     */
    private void await(List<?> list) throws InterruptedException {
        for (int i = 0; i < 300 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theFirstLocationIsKeptAndNotAskedForAgain() throws Exception {
        LocationManger store = LocationManger.getInstance(activity);
        new LocationDelegate(activity).initBaiduMapPre();
        // getLa() must be non-null before any location arrives, because the loop calls isEmpty on
        // it.
        for (int i = 0; i < 300 && store.getLa().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The coordinates are stored as strings: 32.06 is read back as "32.06".
        assertEquals("32.06", store.getLa());
        assertEquals("118.79", store.getLo());
        // The store records that permissions were already requested.
        assertTrue(store.isRequestPermissions());
    }

    @Test
    public void aOneShotLocationIsReportedOnceAndStops() throws Exception {
        final List<LLYLocation> located = new ArrayList<>();
        new LocationDelegate(activity, LocationDelegate.TYPE_LOCATION_ONE, new LocationDelegate.LLYOnLocationListener() {
            @Override
            public void onLocation(LLYLocation location) {
                located.add(location);
            }
        }).initBaiduMapPre();
        // Reaching exactly one report shows the first fix is delivered once.
        await(located);
        assertEquals(1, located.size());

        // A second fix after the one-shot report must not reach the listener. The sleep and the
        // idle give it the chance to, before the count is checked again.
        shadowOf(locationManager).simulateLocation(fix);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, located.size());
    }
}
