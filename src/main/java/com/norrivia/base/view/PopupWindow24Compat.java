/*
 * Shows a PopupWindow directly below an anchor view. From API 24 (N) on, the anchor's bottom edge
 * in window coordinates becomes the y offset of a showAtLocation call on the activity's decor view
 * at x 0, while earlier releases use the platform drop-down placement. The popup is shown through
 * VdsAgent's matching static methods.
 */
package com.norrivia.base.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;

public class PopupWindow24Compat {

    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            Rect rect = new Rect(location[0],
                    location[1],
                    location[0] + anchor.getWidth(),
                    location[1] + anchor.getHeight());
            // The anchor's context must be an Activity; otherwise this cast throws
            // ClassCastException.
            View decorView = ((Activity) anchor.getContext()).getWindow().getDecorView();
            // Example: an anchor at window y 200 that is 48 px tall gives rect.bottom 248, so the
            // popup's top-left corner sits at (0, 248).
            int yOffset = rect.bottom;
            if(!( popupWindow instanceof PopupWindow))
                popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0,
                        yOffset);
            else VdsAgent.showAtLocation(popupWindow, decorView, Gravity.NO_GRAVITY, 0,
                    yOffset);
        } else {
            if(!( popupWindow instanceof PopupWindow))
                popupWindow.showAsDropDown(anchor);
            else VdsAgent.showAsDropDown(popupWindow, anchor);
        }
    }
}
