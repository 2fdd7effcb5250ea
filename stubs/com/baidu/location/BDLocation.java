// Stand-in for Baidu location (com.baidu.location.BDLocation): one fix, taken from the framework's
// LocationManager (coordinates as the framework gives them, WGS84) with the address the framework's
// Geocoder finds for it. There is no Baidu city code or location id: those are null.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location mLocation;
    private final int mLocType;
    private final Address mAddress;

    BDLocation(Location location, int locType, Address address) {
        mLocation = location;
        mLocType = locType;
        mAddress = address;
    }

    /**
     * 61: from GPS, 161: from the network.
     */
    public int getLocType() {
        return mLocType;
    }

    public String getLocTypeDescription() {
        return mLocation.getProvider();
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getAddrStr() {
        return mAddress.address;
    }

    public String getCountry() {
        return mAddress.country;
    }

    public String getCountryCode() {
        return mAddress.countryCode;
    }

    public String getProvince() {
        return mAddress.province;
    }

    public String getCity() {
        return mAddress.city;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return mAddress.district;
    }

    public String getStreet() {
        return mAddress.street;
    }

    public String getStreetNumber() {
        return mAddress.streetNumber;
    }

    public String getLocationID() {
        return null;
    }
}
