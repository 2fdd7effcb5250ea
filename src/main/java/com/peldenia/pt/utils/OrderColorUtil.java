/*
 * Applies colour styles to order TextViews: each method sets a text colour from a colour resource
 * and a hollow-shape background drawable on the given view. The three action styles are for order
 * action buttons and the four status styles for order status labels. The caller picks one per
 * state, and each call fully replaces the previous style because both properties are overwritten.
 */
package com.peldenia.pt.utils;

import android.content.Context;
import android.widget.TextView;

import com.peldenia.pt.R;

public class OrderColorUtil {
    /**
     * 设置 订单按钮红色样式
     *
     * @param context
     * @param order_tv_action
     */
    public static void setActionTextRedStyle(Context context, TextView order_tv_action) {
        // Both calls change a View, so this must run on the thread that owns the view, normally
        // the main thread; context only supplies the resources.
        order_tv_action.setTextColor(context.getResources().getColor(R.color.order_action_red));
        order_tv_action.setBackgroundResource(R.drawable.shape_bg_hollow_red);
    }

    /**
     * 设置 订单按钮深灰样式
     *
     * @param context
     * @param order_tv_action
     */
    public static void setActionTextFeStyle(Context context, TextView order_tv_action) {
        order_tv_action.setTextColor(context.getResources().getColor(R.color.order_action_fe));
        order_tv_action.setBackgroundResource(R.drawable.shape_bg_hollow_fe);
    }

    /**
     * 设置 订单按钮深绿样式
     *
     * @param context
     * @param order_tv_action
     */
    public static void setActionTextGreenStyle(Context context, TextView order_tv_action) {
        order_tv_action.setTextColor(context.getResources().getColor(R.color.order_action_green));
        order_tv_action.setBackgroundResource(R.drawable.shape_bg_hollow_green);
    }

    /**
     * 设置 订单状态 红色样式
     *
     * @param context
     * @param order_tv_status
     */
    public static void setStatusTextRedStyle(Context context, TextView order_tv_status) {
        order_tv_status.setTextColor(context.getResources().getColor(R.color.order_status_red));
        order_tv_status.setBackgroundResource(R.drawable.shape_bg_hollow_status_red);
    }

    /**
     * 设置 订单状态 橙色样式
     *
     * @param context
     * @param order_tv_status
     */
    public static void setStatusTextOrangeStyle(Context context, TextView order_tv_status) {
        order_tv_status.setTextColor(context.getResources().getColor(R.color.order_status_orange));
        order_tv_status.setBackgroundResource(R.drawable.shape_bg_hollow_status_orange);
    }

    /**
     * 设置 订单状态 灰色样式
     *
     * @param context
     * @param order_tv_status
     */
    public static void setStatusTextBlackStyle(Context context, TextView order_tv_status) {
        // Unlike the other status styles, the text colour comes from the general gray_3 resource,
        // while the background is the status_black drawable.
        order_tv_status.setTextColor(context.getResources().getColor(R.color.gray_3));
        order_tv_status.setBackgroundResource(R.drawable.shape_bg_hollow_status_black);
    }

    /**
     * 设置 订单状态 灰色样式
     *
     * @param context
     * @param order_tv_status
     */
    public static void setStatusTextGrayStyle(Context context, TextView order_tv_status) {
        // Although it shares its description with the style above, this one pairs
        // order_status_gray text with the status_gray background.
        order_tv_status.setTextColor(context.getResources().getColor(R.color.order_status_gray));
        order_tv_status.setBackgroundResource(R.drawable.shape_bg_hollow_status_gray);
    }
}
