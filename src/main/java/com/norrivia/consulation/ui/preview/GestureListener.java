/*
 * Turns the zoomable view's gestures into single-tap and long-press callbacks on an
 * OnPagerListener, passing along the page's uri and bucket type. A single tap is posted with a
 * delay equal to the double-tap timeout, and a double-tap event cancels it. As a result, a double
 * tap is left to the superclass and never also reports a tap. Long presses are reported only after
 * setLongPressEnable(true).
 */
package com.norrivia.consulation.ui.preview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.samples.zoomable.DoubleTapGestureListener;
import com.facebook.samples.zoomable.ZoomableDraweeView;
import com.norrivia.android.library.fresco.BucketType;

class GestureListener extends DoubleTapGestureListener {

    private final ZoomableDraweeView view;
    private final String uri;
    private final OnPagerListener listener;
    private final BucketType type;

    /**
     * Starts false, so long presses are ignored until enabled.
     */
    private boolean longPressEnable = false;

    GestureListener(@NonNull ZoomableDraweeView view, @NonNull String uri,
                    @Nullable OnPagerListener listener, BucketType type) {
        super(view);
        this.view = view;
        this.uri = uri;
        this.listener = listener;
        this.type = type;
    }

    void setLongPressEnable(boolean longPressEnable) {
        this.longPressEnable = longPressEnable;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // The tap is delayed so a following second tap can still cancel it in onDoubleTapEvent.
        view.postDelayed(notifySingleTapUp, ViewConfiguration.getDoubleTapTimeout());
        return super.onSingleTapUp(event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        // Removes the pending single-tap callback, so a double tap does not also fire onTap.
        view.removeCallbacks(notifySingleTapUp);
        return super.onDoubleTapEvent(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        if (longPressEnable && listener != null) {
            listener.onLongPress(view, uri, type);
        }
    }

    /**
     * This is an instance initializer, so it is assigned before the constructor body runs and
     * before any gesture can use it.
     */
    private Runnable notifySingleTapUp = new Runnable() {
        @Override
        public void run() {

            if (listener != null) {
                listener.onTap(view, uri, type);
            }
        }
    };
}
