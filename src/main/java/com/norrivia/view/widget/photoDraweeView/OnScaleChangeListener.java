/*
 * Callback reporting a scale change by a factor around a focus point.
 */
package com.norrivia.view.widget.photoDraweeView;

public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
