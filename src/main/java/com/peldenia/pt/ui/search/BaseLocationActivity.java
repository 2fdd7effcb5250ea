/*
 * Base activity that starts a LocationDelegate when created, stops it in onStop and again in
 * onDestroy, and forwards runtime permission results to it. Each location result goes to the inner
 * listener. The listener resolves the reported city name against the local location database and
 * passes the outcome to the subclass through initLocation.
 */
package com.peldenia.pt.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.db.LocationDbAdapter;
import com.peldenia.pt.entities.doctor.CurrentCity;

import dt.peldenia.com.basemodule.app.LocationDelegate;
import dt.peldenia.com.basemodule.entity.location.LLYLocation;

public abstract class BaseLocationActivity extends BaseActionBarActivity {
    // 地区列表数据
    private LocationDbAdapter locationDbAdapter;
    public LocationListener mLocationListener = new LocationListener();
    // 当前城市
    public CurrentCity mCurrentCity = new CurrentCity();
    private LocationDelegate mLocationDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initBaiduMap, so the listener can use the adapter for lookups as soon as
        // results arrive.
        locationDbAdapter = new LocationDbAdapter(this);
        // 定位
        initBaiduMap();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationDelegate.stop();
    }


    private void initBaiduMap() {
        mLocationDelegate = new LocationDelegate(this,1,mLocationListener);
        mLocationDelegate.initBaiduMapPre();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationDelegate.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on after the superclass handling, so the delegate sees every permission result
        // this activity receives.
        mLocationDelegate.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 根据当前定位结果进行初始化
     * @param mCurrentCity
     */
    protected abstract void initLocation(CurrentCity mCurrentCity);

    class LocationListener implements LocationDelegate.LLYOnLocationListener {

        @Override
        public void onLocation(LLYLocation location) {
            // A null result clears the current city and still notifies the subclass, so
            // initLocation implementations must accept null.
            if(location==null){
                mCurrentCity = null;
                initLocation(mCurrentCity);
            }else{
                if(mCurrentCity==null){
                    mCurrentCity = new CurrentCity();
                }
                String cityName = location.getCity();
                mCurrentCity.setCity(cityName);
                // The field is replaced by whatever the database lookup returns for this name, and
                // that lookup result is what the subclass receives.
                mCurrentCity = locationDbAdapter.getCurrentCityByName(cityName);
                initLocation(mCurrentCity);
            }

        }
    }
}
