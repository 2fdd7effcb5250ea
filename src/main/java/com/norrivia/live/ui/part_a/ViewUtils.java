/*
 * Resizes a view to fit a video inside a maximum box while keeping the video's aspect ratio.
 * Optionally it centres the view by setting gravity or a centring rule on whichever parent layout
 * params it holds.
 */
package com.norrivia.live.ui.part_a;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrivia.live.LogUtils;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     *
     * @param view 调整尺寸的View
     * @param videoWidth 视频原宽
     * @param videoHeight 视频原高
     * @param maxWidth 目标最大宽
     * @param maxHeight 目标最大高
     * @param center 是否居中
     */
    public static void resetViewSize(View view,int videoWidth,int videoHeight,int maxWidth,int maxHeight ,boolean center) {
        //    计算view的新宽高
        LogUtils.log("resetSurfaceViewSize", view, videoWidth, videoHeight, maxWidth, maxHeight);
        // A zero video dimension leaves the layout unchanged, which also avoids dividing by zero
        // below.
        if (0 == videoHeight || 0 == videoWidth) {
            return;
        }
        int newHeight, newWidth;
        // Cross-multiplying compares aspect ratios without division. For 1280x720 in 1080x608,
        // 778240 > 777600, so the width fills and the height is 720*1080/1280 + 0.5, which
        // truncates to 608. For 720x1280 in the same box, the height fills and the width becomes
        // 342.
        if (videoWidth * maxHeight > videoHeight * maxWidth) {
            // view at top and bottom
            newWidth = maxWidth;
            newHeight = (int) (videoHeight * 1f * maxWidth / videoWidth + 0.5f);
        } else {
            // view at left and right
            newHeight = maxHeight;
            newWidth = (int) (videoWidth * 1f * maxHeight / videoHeight + 0.5f);
        }
        // The existing params object is modified and set back, so the parent's params type and
        // other fields are kept.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        if (center) {
            layoutGravityCenter(params);
        }
        view.setLayoutParams(params);
    }

    private static void layoutGravityCenter(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            linearLayoutParams.gravity = Gravity.CENTER;
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) params;
            frameLayoutParams.gravity = Gravity.CENTER;
        } else {
            try {
                // getDeclaredField finds only fields declared on the params' own class, and set
                // fails on a field it cannot access. Both failures are logged, and the new size is
                // still applied.
                Field gravity = params.getClass().getDeclaredField("gravity");
                gravity.set(params, Gravity.CENTER);
            } catch (NoSuchFieldException e) {
                Log.e("resetSurfaceViewSize", "resetViewSize: error params", e);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e("resetSurfaceViewSize", "resetViewSize: error setValue", e);
                e.printStackTrace();
            }
        }
    }
}
