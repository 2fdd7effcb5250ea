/*
 * String constants holding relative endpoint paths, each without a leading slash.
 */
package com.peldenia.pt.net;

public class NetConfig {


    public static final String HEALTHY_LIST="app/v1/puser";

    public static final String MEDICAL_RECORDS="v1/mrecords";

    public static final String REGISTER="api/patient/register";
}
