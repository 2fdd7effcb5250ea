// Stand-in for Baidu location (com.baidu.location.Address): the address of a fix, filled from the
// framework's Geocoder.
package com.baidu.location;

public class Address {
    public String country;
    public String countryCode;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String address;
}
