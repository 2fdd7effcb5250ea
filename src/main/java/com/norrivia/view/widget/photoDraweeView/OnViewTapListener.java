/*
 * Callback for a tap on the view, with the tap's x and y.
 */
package com.norrivia.view.widget.photoDraweeView;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
