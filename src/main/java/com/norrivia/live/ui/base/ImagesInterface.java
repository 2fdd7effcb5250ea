/*
 * Supplies a non-null list of image URL strings.
 */
package com.norrivia.live.ui.base;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public interface ImagesInterface {

    @NonNull
    ArrayList<String> getImageUrls();

}
