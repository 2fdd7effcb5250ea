/*
 * Holds two static constants, a numeric app id and an account type string.
 */
package com.norrivia.consulation.ui;

public class Config {
    public final static int APP_ID = 0;
    public final static String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";

}
