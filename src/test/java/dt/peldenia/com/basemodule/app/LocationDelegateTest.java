/*
 * Tests location handling under Robolectric. setUp grants fine location, enables GPS and sets a
 * last known fix at 32.06, 118.79. Two tests run LocationDelegate: one waits for LocationManger to
 * hold the fix, the other for its listener to be called exactly once. The other two install a
 * shadow through Config. RecordingGeocoder records which threads LocationUtils geocodes on, and
 * PermissionLocationManager throws on update requests until the permission is granted. Waits poll
 * the main looper in 10 ms steps because some work runs on other threads.
 */
package dt.peldenia.com.basemodule.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.peldenia.pt.new_virus.location2.LocationUtils;

import dt.peldenia.com.basemodule.entity.location.LLYLocation;
import dt.peldenia.com.basemodule.manager.LocationManger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * LocationDelegate over LocationService and the location stand-in: the first location of the app
 * is kept for the requests' client info, and a one-shot location reports once and stops. The
 * app's own LocationUtils looks up the address of each fix off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDelegateTest {

    private Activity activity;
    private LocationManager locationManager;
    /**
     * The same fix serves as the last known location and as the location simulated later.
     */
    private final Location fix = new Location(LocationManager.GPS_PROVIDER);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Polls up to 300 rounds, about 3 s, until the list has an entry. It asserts nothing itself,
     * so callers check the size afterwards.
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
        // The wait ends when LocationManger's latitude is no longer empty, or after about 3 s.
        for (int i = 0; i < 300 && store.getLa().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The double coordinates come back from the store as the strings 32.06 and 118.79.
        assertEquals("32.06", store.getLa());
        assertEquals("118.79", store.getLo());
        // The store must also record that permissions were already requested, so they are not
        // asked for again.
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
        await(located);
        assertEquals(1, located.size());

        // A second fix after the first report must not reach the listener: after 100 ms and an
        // idle the count is still 1.
        shadowOf(locationManager).simulateLocation(fix);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, located.size());
    }

    /** A geocoder that notes the thread that asks it. */
    @Implements(Geocoder.class)
    public static class RecordingGeocoder {
        /**
         * A CopyOnWriteArrayList, because lookups add to it from background threads while the test
         * thread reads it.
         */
        static final List<Thread> askedOn = new CopyOnWriteArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOn.add(Thread.currentThread());
            // Returning an empty list gives no address, so only the calling thread matters.
            return new ArrayList<>();
        }
    }

    @Test
    @Config(shadows = RecordingGeocoder.class)
    public void theAddressOfAFixIsLookedUpOffTheMainThread() throws Exception {
        LocationUtils utils = LocationUtils.getInstance(activity);
        shadowOf(locationManager).simulateLocation(fix);
        // The loop stops at two lookups, and the assertion below requires exactly two.
        for (int i = 0; i < 300 && RecordingGeocoder.askedOn.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Updates are removed before the asserts run, so a failing assertion does not leave the
        // listener registered.
        utils.removeLocationUpdatesListener();
        assertEquals(2, RecordingGeocoder.askedOn.size());
        for (Thread thread : RecordingGeocoder.askedOn) {
            // Each recorded lookup thread must differ from the main looper's thread.
            assertNotSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    /** A location manager that refuses updates without the location permission, as the platform does. */
    @Implements(LocationManager.class)
    public static class PermissionLocationManager extends ShadowLocationManager {
        @Implementation
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            // checkSelfPermission on the application reads the grant or denial the test set
            // through the shadow.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no location permission");
            }
            super.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    @Test
    @Config(shadows = PermissionLocationManager.class)
    public void locationUpdatesStartOnceThePermissionIsGranted() {
        // The first getInstance runs while the permission is denied, where this shadow throws on
        // any update request.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUtils.getInstance(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUtils utils = LocationUtils.getInstance(activity);
        // The count is read before updates are removed, and exactly one GPS request must exist
        // after the permission is granted.
        int requests = shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        utils.removeLocationUpdatesListener();
        assertEquals(1, requests);
    }
}
