/*
 * Callback for a tap on the photo, with the tap's x and y.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
