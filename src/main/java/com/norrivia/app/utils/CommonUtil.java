/*
 * Sizes UI elements from the screen's dp dimensions: getElementSize picks a size bucket,
 * getDefaultPanelHeight scales that size by 5.5, and px2dip and dip2px convert through the display
 * density.
 */
package com.norrivia.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtil {

    /**
     * 获取默认的面板高度
     */
    public static int getDefaultPanelHeight(Context context) {
        if (context != null) {
            // For example, an element size of 35 gives 192.5, which is truncated to 192.
            double defaule = getElementSize(context) * 5.5;
            return (int) defaule;
        } else {
            return 300;
        }
    }

    /**
     * 获取默认的element尺寸
     */
    public static int getElementSize(Context context) {
        int rt = 40;

        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            int hi = px2dip(context, dm.heightPixels);
            int wi = px2dip(context, dm.widthPixels);

            // wi / 6 is only the fallback, and width buckets take precedence over height buckets;
            // it survives when the height is above 640 dp, or is 571-640 dp with over 1000 px,
            // e.g. 1080x1920 px at density 3 gives 360x640 dp and stays 60.
            rt = wi / 6;

            if (wi >= 800) {
                rt = 60;
            } else if (wi >= 650) {
                rt = 55;
            } else if (wi >= 600) {
                rt = 50;
            } else if (hi <= 400) {
                rt = 20;
            } else if (hi <= 480) {
                rt = 25;
            } else if (hi <= 520) {
                rt = 30;
            } else if (hi <= 570) {
                rt = 35;
            } else if (hi <= 640) {
                if (dm.heightPixels <= 960) {
                    rt = 35;
                } else if (dm.heightPixels <= 1000) {
                    rt = 45;
                }
            }
        }

        return rt;
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest int: 1080 px at density
        // 3 gives 360.5, which becomes 360.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip转pix
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
