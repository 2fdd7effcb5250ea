/*
 * Callback through which GestureListener reports a tap or long press on a page, with that page's
 * view, uri and bucket type.
 */
package com.norrivia.consulation.ui.preview;

import android.support.annotation.NonNull;
import android.view.View;

import com.norrivia.android.library.fresco.BucketType;

interface OnPagerListener {

    void onTap(View view, @NonNull String uri, BucketType type);

    void onLongPress(View view, @NonNull String uri, BucketType type);
}
