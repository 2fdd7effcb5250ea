/*
 * Asks for the fine location permission on behalf of an activity, then runs a Baidu location
 * service and handles the first fix it delivers. initBaiduMapPre checks or requests the
 * permission. The activity must forward its permission result to onRequestPermissionsResult, which
 * starts locating on a grant. Depending on typeLocation, fixed at construction, the listener
 * either stores latitude and longitude in LocationManger and refreshes token info, or converts the
 * fix for the caller's listener. Either way it then calls stop, which unregisters the listener and
 * drops the service.
 */
package dt.peldenia.com.basemodule.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.agent.VdsAgent;

import dt.peldenia.com.basemodule.entity.location.LLYLocation;
import dt.peldenia.com.basemodule.manager.LocationManger;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.service.LocationService;
import dt.peldenia.com.basemodule.util.LogDebug;

/**
 * 定位服务的代理 , 为了关闭与activity活着时不需要定位
 */
public class LocationDelegate {

    public static final int TYPE_LOCATION_FIRST = 0; //定位一次则不会再在去定位
    public static final int TYPE_LOCATION_ONE = 1; // 定位结果回调给监听器
    private static final int REQUESTPERMISSIONS = 301;
    /**
     * Selects the branch in both initBaiduMapPre and the listener switch; any other value skips
     * the early return in initBaiduMapPre, and the listener then ignores fixes without stopping.
     */
    private int typeLocation = TYPE_LOCATION_FIRST;

    private LocationService mLocationService;
    private LocationManger locationManger;
    private Activity activity;
    private LLYOnLocationListener mOnLocationListener;

    public LocationDelegate(Activity activity) {
        this(activity , TYPE_LOCATION_FIRST , null);
    }

    public LocationDelegate(Activity activity , int typeLocation , LLYOnLocationListener onLocationListener) {
        this.activity = activity;
        getLocationService();
        locationManger = LocationManger.getInstance(activity);
        this.typeLocation = typeLocation;
        this.mOnLocationListener = onLocationListener;
    }

    public interface LLYOnLocationListener{
        void onLocation(LLYLocation bdLocation);
    }

    public void initBaiduMapPre(){
        // In first-only mode nothing happens while locationManger.isRequestPermissions() is true;
        // setRequestPermissions is called here after a denial and after a first-mode fix.
        if(typeLocation==TYPE_LOCATION_FIRST&&locationManger.isRequestPermissions()){
            Log.e("定位这里22","ll");
        }else {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The grant arrives later through the activity, which has to pass request code 301
                // on to onRequestPermissionsResult for locating to start.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUESTPERMISSIONS);
                Log.e("定位这里33","ll");
            } else {
                initBaiduMap(activity);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUESTPERMISSIONS) { //定位权限条件
            // An empty grantResults array, as Android reports for a cancelled request, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initBaiduMap(activity);
            } else {
                // Marks the request in locationManger, which is the same call a first-mode fix
                // makes.
                locationManger.setRequestPermissions();
            }
        }
    }

    public void stop(){
        if(mLocationService !=null){
            mLocationService.unregisterListener(mListener);
            mLocationService.stop();
            // Nulling the service makes a second stop call a no-op; initBaiduMap creates a new
            // one through getLocationService when locating starts again.
            mLocationService = null;
        }
    }

    /**
     * The same instance is registered in initBaiduMap and unregistered in stop, which is why it is
     * kept as a field.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            VdsAgent.onReceiveLocation(this, bdLocation);
            if (null != bdLocation) {
                Log.e("定位地址333", bdLocation.getCountry() + bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getAddress().country + bdLocation.getAddrStr() + bdLocation.getLocationID());
                // A null fix is ignored and leaves the service running, so a later scan can still
                // deliver a location.
                switch (typeLocation) {
                    case TYPE_LOCATION_FIRST: {
                        String city = bdLocation.getCity();
                        String typeDescription = bdLocation.getLocTypeDescription();
                        locationManger.setRequestPermissions();
                        // Coordinates are kept as strings in the bd09ll system chosen in
                        // initBaiduMap; a latitude of 39.9 is stored as "39.9".
                        locationManger.setLa(String.valueOf(bdLocation.getLatitude()));
                        locationManger.setLo(String.valueOf(bdLocation.getLongitude()));
                        LogDebug.d("LOCATION:"+bdLocation);
                        TokenMannger.getInstance(activity).updateCInfo();
                        stop();
                    }break;
                    case TYPE_LOCATION_ONE: {
                        if(mOnLocationListener!=null){
                            mOnLocationListener.onLocation(bDLocation2LLYLocation(bdLocation));
                        }
                        // Stops even when no listener was supplied, in which case the fix is
                        // simply discarded.
                        stop();
                        }break;
                }

            }
        }
    };

    /**
     * Recreates mLocationService through getLocationService if stop cleared it.
     */
    private void initBaiduMap(Activity activity) {
        // The field may have been nulled by stop, so the getter is called first; the lines below
        // rely on it having set mLocationService again. The listener is registered before start so
        // that the first fix reaches it.
        getLocationService().registerListener(mListener);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setCoorType("bd09ll");
        // Scans every 5000 ms, but each non-null fix triggers stop, so repeated scans only happen
        // while results come back null.
        mOption.setScanSpan(5000);
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(true);
        mOption.setNeedDeviceDirect(true);
        mLocationService.setLocationOption(mOption);
        mLocationService.start();
        Log.e("定位这里11","ll");
    }

    public LocationService getLocationService() {
        if (mLocationService == null) {
            mLocationService = new LocationService(activity.getApplicationContext());
        }
        return mLocationService;
    }

    /**
     * Copies the Baidu fix field by field into LLYLocation through chained setters, so listeners
     * only see LLYLocation; bdLocation must be non-null.
     */
    public static LLYLocation bDLocation2LLYLocation(BDLocation bdLocation){
        LLYLocation lLYLocation = new LLYLocation();
        lLYLocation.setLocType(bdLocation.getLocType())
                .setDescription(bdLocation.getLocTypeDescription())
                .setLatitude(bdLocation.getLatitude())
                .setLongitude(bdLocation.getLongitude())
                .setCity(bdLocation.getCity())
                .setCityCode(bdLocation.getCityCode())
                .setCountry(bdLocation.getCountry())
                .setCountryCode(bdLocation.getCountryCode())
                .setAddress(bdLocation.getAddrStr())
                .setStreet(bdLocation.getStreet())
                .setStreetNumber(bdLocation.getStreetNumber());
        return lLYLocation;
    }
}
