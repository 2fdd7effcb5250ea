/*
 * Keeps one process-wide location watcher that turns position fixes into a postal address and
 * publishes it. getLocation picks GPS if it is enabled, else network, else sends the user to
 * location settings without registering. It shows the last known fix right away or falls back to
 * network updates, then registers locationListener for later fixes. Every fix goes through
 * showLocation to a worker thread, where getAddress reverse-geocodes it and stores and posts a
 * MyAddress. The registered flag lets getInstance retry setup, and removeLocationUpdatesListener
 * drops both the listener and the singleton so the next getInstance starts over.
 */
package com.peldenia.pt.new_virus.location2;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.peldenia.pt.new_virus.bean.MyAddress;
import com.peldenia.pt.new_virus.utils.UseData;
import com.peldenia.pt.utils.FileUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocationUtils {
    // 单例模式中获取唯一的LocationUtils实例
    private static volatile LocationUtils uniqueInstance;

    private LocationManager locationManager;
    private Context mContext;

    /**
     * Null when the provider has no cached fix; a null here sends getLocation to the network
     * fallback instead of showing a position at once.
     */
    Location location1;

    /** Set once the listener is registered for updates. */
    private boolean registered;


    /**
     * 实现单例模式
     */
    public static LocationUtils getInstance(Context context) {
        // Double-checked locking, made correct by the volatile field. The Context from the first
        // call is kept for the instance's whole life; later arguments are ignored. An instance that
        // could not register (no permission or no provider yet) tries again on the next call.
        if (uniqueInstance == null || !uniqueInstance.registered) {
            synchronized (LocationUtils.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new LocationUtils(context);
                } else if (!uniqueInstance.registered) {
                    uniqueInstance.getLocation();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 触发动作： locationManager 请求位置变化的周期为 5秒
     * 或者位置移动超过 10米
     * <p>
     * 此处就是获取到的  经度和纬度了哦！
     */
    private LocationListener locationListener = new LocationListener() {

        /**
         * 位置信息变化时触发：
         */
        public void onLocationChanged(Location location) {
            System.out.println("==onLocationChanged==");

            Log.e("定位44",location.getLatitude()+"看看");

            // Each delivered fix is geocoded again, so subscribers get a fresh MyAddress per
            // update.
            showLocation(location);
        }

        /**
         * 位置提供器被禁用时触发
         */
        public void onProviderDisabled(String provider) {
            Log.e("定位33",provider+"看看");

        }

        /**
         * 位置提供器启用时触发
         */
        public void onProviderEnabled(String provider) {
            Log.e("定位22",provider+"看看");
        }

        /**
         * 位置提供器状态变化时触发
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("定位11",provider+"看看");
        }
    };

    /**
     * 构造函数  私有化
     */
    private LocationUtils(Context context) {
        mContext = context;

        getLocation();
    }

    //获取location对象
    private void getLocation() {
        // 获取系统LocationManager服务
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // 选用的定位方式
        String locationProvider = null;

        // 获取所有可用的位置提供器
        List<String> providerList = locationManager.getProviders(true);

        // 如果是gps已经打开
        if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            System.out.println("=====定位GPS_PROVIDER=====");

            // GPS wins whenever it is enabled, even when network location is enabled too.
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        // 如果是GPS没有打开，网络定位打开的状态，就使用网络定位
        else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            System.out.println("=====定位NETWORK_PROVIDER=====");

            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        // 如果两个都没有打开
        else {
            System.out.println("=====定位NO_PROVIDER=====");
            // 定位不了，没有网络和GPS产生的位置信息

            // 提示定位没有打开
            Toast.makeText(mContext, "No location provider to use", Toast.LENGTH_SHORT).show();

            // 转到手机设置界面 用户设置GPS的位置提供器
            Intent intent = new Intent();

            // 跳转到手机的设置界面中定位页面，方便打开GPS
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

            mContext.startActivity(intent);

            // Returning here skips registration, so registered stays false and the next
            // getInstance call runs this method again, showing the toast and settings page again
            // if there is still no provider.
            return;
        }

        try {
            // 根据设备上已有的定位方式，获取相应的定位位置信息（经度和纬度）
            location1 = locationManager.getLastKnownLocation(locationProvider);
        } catch (SecurityException e) {
            Log.e("获取异常22",e.getMessage());
        }

        // With a cached fix the address is resolved at once; without one, network updates are
        // requested in addition to the registration below.
        if (location1 != null) {
            // 直接显示当前设备的位置
            System.out.println("==定位显示当前设备的位置信息==");
            showLocation(location1);
        }
        // 如果没有获取到该设备的定位位置，就从network获取
        else {
            System.out.println("==定位Google服务被墙的解决办法==");
            // 从network获取经纬度
            getLngAndLatWithNetwork();
        }

        try {
            // 注册监听，更新周期为5秒，位置移动超过 10 米也视为变化
            locationManager.requestLocationUpdates(locationProvider, 5000, 10, locationListener);
            // Set only after registration returns normally; a SecurityException leaves it false,
            // so setup is retried on the next getInstance.
            registered = true;
        } catch (SecurityException e) {
            Log.e("获取异常11",e.getMessage());
        }

    }

    /**
     * 将location 里面的经纬度取出，并转换为地址信息
     *
     * @param location
     */
    private void showLocation(Location location) {
        // A null fix is ignored, which covers the network fallback finding no cached position.
        if (location != null) {
            // 获取该设备的位置信息的维度和经度
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            // 转换地理位置信息经纬度---------------------
            // Geocoding goes over the network and the address is written to a file, so it runs
            // on a worker thread rather than the thread that delivered the fix.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAddress(latitude, longitude);
                }
            }).start();
            Log.e("定位", "经度" + latitude + "  纬度" + longitude);
        }
    }



    // 根据位置实时更新---------------------------------------------
    public void getAddress(double latitude, double longitude) {
        // 初始化Geocoder
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        String addressStr = "";
        try {
            //转换地理位置信息经纬度
            List<Address> addList = geocoder.getFromLocation(latitude, longitude, 1);
            // Only one result is asked for; a null or empty list is just logged, and nothing is
            // stored or posted for that fix.
            if (addList != null && addList.size() > 0) {
                Address address = addList.get(0);

                //按照每行的逻辑，逐步 打印获取到的 结果哦！！！！
                String countryName = address.getCountryName();       //国家名字
                String countryCode = address.getCountryCode();         //国家代码
                String adminArea = address.getAdminArea();           //省级
                String locality = address.getLocality();          //市级
                String qu = address.getSubLocality();                  //区级
                String subAdminArea = address.getSubAdminArea();           // 县级
                String featureName = address.getFeatureName();        //街道信息


                // The sub-admin area read above goes only into the log string, not into MyAddress.
                MyAddress myAddress = new MyAddress(address.getCountryName(), address.getAdminArea(), address.getLocality(),address.getSubLocality(), address.getFeatureName(), address.getCountryCode());

                // The same address is saved twice under the key "MyAddress", through UseData and
                // FileUtils, and then posted on EventBus from this worker thread, where
                // subscribers receive it unless their thread mode says otherwise.
                UseData.setData(mContext,myAddress,"MyAddress");

                FileUtils.writeFileDataAll(mContext,"MyAddress",myAddress);
                // 将定位信息 传递给 其它的地方哦！！！！
                EventBus.getDefault().post(myAddress);

                //  获取详细街道信息
                for (int i = 0;  address.getAddressLine(i) != null; i++)

                {
                    // getAddressLine returns null past the last line, which ends the loop; for an
                    // address with two lines this prints indexes 0 and 1 and stops at 2.
                    String addressLine = address.getAddressLine(i);
                    System.out.println("addressLine====="+addressLine);

                }

                addressStr = "latitude is "+latitude+"\n"+"longitude is "+longitude+"\n"+"countryName is "+countryName+"\n"+"countryCode is "+countryCode+"\n"+"adminArea is "+adminArea+"\n"+"locality is "+locality+"\n"+"qu is "+qu+"\n"+"subAdminArea is "+subAdminArea+"\n"+"featureName is "+featureName;
                Log.e("定位结果", addressStr+"看看");

            } else {
                Log.e("定位结果333","看看");
            }

        } catch (IOException e) {
            // When geocoding fails, the error is logged and nothing is stored or posted for that
            // fix.
            e.printStackTrace();
            Log.e("定位结果222",""+e);
        }
    }

    /**
     * 停止定位监听
     */
    public void removeLocationUpdatesListener() {
        if (locationManager != null) {
            // Clearing the singleton means the next getInstance builds a new instance with its own
            // Context and registration.
            uniqueInstance = null;
            // Removing by listener stops every registration of it, including the network one added
            // by getLngAndLatWithNetwork.
            locationManager.removeUpdates(locationListener);
        }
    }


    /**
     * Fallback for when the chosen provider has no cached fix. It registers the same listener for
     * network updates, then reads the network's cached fix, which may be null and is then dropped
     * by showLocation. This can leave the listener registered on two providers at once.
     */
    private void getLngAndLatWithNetwork() {
        // 获取LocationManager服务
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // 从这个网络来反馈定位信息
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);

            Log.e("定位55","看看");
        } catch (SecurityException e) {
            Log.e("获取异常33",e.getMessage());
        }

        // 然后就可以再获取到定位信息了哦
        try {
            Log.e("定位66","看看");
            // A fresh network fix arrives later through locationListener, not through this read.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            showLocation(location);
        } catch (SecurityException e) {
            Log.e("获取异常44",e.getMessage());
        }

        Log.e("这里","hh");

    }


}
