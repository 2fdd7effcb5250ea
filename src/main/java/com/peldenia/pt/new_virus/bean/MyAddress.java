/*
 * Holds an address split into country, province, city, district and street, plus a country code,
 * all set once by the constructor.
 */
package com.peldenia.pt.new_virus.bean;

/**
 * 定位反查到的地址。
 */
public class MyAddress {

    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String countryCode;

    public MyAddress(String country, String province, String city, String district, String street, String countryCode) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.countryCode = countryCode;
    }
}
