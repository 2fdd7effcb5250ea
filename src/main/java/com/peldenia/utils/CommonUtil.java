/*
 * Sizes UI elements from the current screen. getElementSize picks a grid cell size from the
 * display's width and height converted to dp, and getDefaultPanelHeight multiplies it by 5.5 for a
 * bottom panel. px2dip and dip2px convert using display density with rounding.
 */
package com.peldenia.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtil {

    /**
     * 获取根据当前屏幕大小  获取默认需要从底部弹出的view的高度
     *
     * @param mContext
     */
    public static int getDefaultPanelHeight(Context mContext) {
        int defcontentHeight = 300;
        if (mContext != null) {
            // e.g. an element size of 40 gives 220; a null context falls back to 300.
            defcontentHeight = (int) (getElementSize(mContext) * 5.5);
        } else {
            defcontentHeight = 300;
        }
        return defcontentHeight;
    }

    /**
     * 获取根据当前屏幕大小  格子大小
     */
    public static int getElementSize(Context mContext) {
        int ret = 40;
        if (mContext == null) {
            return ret;
        }
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        int height_dp = px2dip(mContext, display.heightPixels);
        int width_dp = px2dip(mContext, display.widthPixels);
        // Width/6 survives only when no branch below matches, e.g. a screen 360 dp wide and over
        // 640 dp tall gives 60.
        int elementSize = width_dp / 6; // 表情每行大约6个可用格子大小
        // Screens 600 dp wide or more are sized by width; narrower ones fall through to the height
        // tiers.
        if (width_dp >= 800) {
            elementSize = 60;
        } else if (width_dp < 800 && width_dp >= 650) {
            elementSize = 55;
        } else if (width_dp < 650 && width_dp >= 600) {
            elementSize = 50;
        } else if (height_dp <= 400) {// 240 * 320 屏幕
            elementSize = 20;
        } else if (height_dp <= 480) {// 战士  480 * 800
            elementSize = 25;
        } else if (height_dp <= 520) {// 海马 540*960
            elementSize = 30;
        } else if (height_dp <= 570) {
            // 友基、海马rm10、魅族  540*960 ，小米2， 540*960，google 720*1080
            elementSize = 35;
        } else if (height_dp <= 640) {// 三款540*960手机
            // In the 571–640 dp tier the raw pixel height refines the size; above 1000 px the
            // width/6 value is kept.
            if (display.heightPixels <= 960) {
                elementSize = 35;
            } else if (display.heightPixels <= 1000) {
                elementSize = 45;
            }
        }
        return ret = elementSize;
    }

    /**
     * 格式化像素 用于在不同像素密度手机上指定数值
     *
     * @param context
     * @param pxValue
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest, e.g. 301 px at density
        // 2.0 gives 151 dp.
        return (int) (pxValue / scale + 0.5f);
    }
    public static  int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
