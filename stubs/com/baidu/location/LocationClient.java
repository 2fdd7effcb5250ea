// Stand-in for Baidu location (com.baidu.location.LocationClient): locates with the framework's
// LocationManager (GPS when the option opens it, and the network provider), looks the address up
// with the framework's Geocoder when the option asks for it, and hands each fix to the registered
// listeners on the main thread. Without the location permission or an enabled provider it delivers
// nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mFrameworkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted || mLocationManager == null) {
            return;
        }
        mStarted = true;
        List<String> providers = new ArrayList<String>();
        // Of the option only openGps, scanSpan and isNeedAddress steer this stub; the location
        // mode and device direction are stored but never read, unlike Baidu's client, which acts
        // on both.
        if (mOption.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location last = null;
        for (String provider : providers) {
            try {
                if (!mLocationManager.isProviderEnabled(provider)) {
                    continue;
                }
                if (mOption.scanSpan >= 1000) {
                    mLocationManager.requestLocationUpdates(provider, mOption.scanSpan, 0, mFrameworkListener, Looper.getMainLooper());
                } else {
                    mLocationManager.requestSingleUpdate(provider, mFrameworkListener, Looper.getMainLooper());
                }
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A failing provider is only logged, whereas Baidu's client would hand the
                // listener a BDLocation carrying an error locType.
                Log.w(TAG, "provider " + provider + ": " + e);
            }
        }
        if (last != null) {
            onFix(last);
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mLocationManager.removeUpdates(mFrameworkListener);
    }

    private void onFix(final Location location) {
        final boolean needAddress = mOption.isNeedAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation bdLocation = new BDLocation(location,
                        LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161,
                        needAddress ? lookUpAddress(location) : new Address());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStarted) {
                            for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                                listener.onReceiveLocation(bdLocation);
                            }
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private Address lookUpAddress(Location location) {
        Address address = new Address();
        if (!Geocoder.isPresent()) {
            return address;
        }
        try {
            List<android.location.Address> found = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                android.location.Address a = found.get(0);
                address.country = a.getCountryName();
                address.countryCode = a.getCountryCode();
                address.province = a.getAdminArea();
                address.city = a.getLocality();
                address.district = a.getSubLocality();
                address.street = a.getThoroughfare();
                address.streetNumber = a.getSubThoroughfare();
                address.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            }
        } catch (Exception e) {
            Log.w(TAG, "geocoder: " + e);
        }
        return address;
    }
}
