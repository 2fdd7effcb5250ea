/*
 * Holds one location's fields, from country down to district plus an adcode, set once through the
 * constructor; with no getters, its values are reached by reflection, such as a JSON serializer,
 * rather than by calls.
 */
package com.peldenia.pt.new_virus.parameters;

public class Address {
    private String country;
    private String country_code_iso;
    private String province;
    private String city;
    private String district;
    private String adcode;

    public Address(String country, String country_code_iso, String province, String city, String district, String adcode) {
        this.country = country;
        this.country_code_iso = country_code_iso;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adcode = adcode;
    }
}
