/*
 * Gives one tab its title and the drawable resource ids for its selected and unselected icons.
 */
package com.welnevik.android.uikit.tablayout;

import android.support.annotation.DrawableRes;

public interface CommonTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();


}
