/*
 * Sets the text of an order action button and hides the button when the action does not apply to
 * the order's catalog code on a given screen. setAction first maps the action id to its label and
 * hides the view when there is no label. It then hands off to one of three filters chosen by the
 * screen id. Each filter only ever hides the view and clears its click listener, so callers must
 * set visibility and listeners before calling. The list and detail filters apply the same rules,
 * while the cancelled-list filter keeps only the rebuy action, and only for some catalog codes.
 */
package com.peldenia.pt.ui.order;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 说明：此类需要对应：
 * {@link com.peldenia.pt.ui.order.OrderAction.Filter} 中的过滤参数 及
 * {@link com.peldenia.pt.ui.order.OrderAction.Action} 中的功能类型
 */
public class OrderAction {

    /**
     * 无功能
     */
    public static final int ACTION_NO = 0;
    /**
     * 去付款
     */
    public static final int ACTION_PAY = 1;
    /**
     * 再次购买
     */
    public static final int ACTION_REPAY = 2;
    /**
     * 进入咨询
     */
    public static final int ACTION_CHAT = 3;
    /**
     * 评价医生
     */
    public static final int ACTION_VALUATE = 4;
    /**
     * 查看评价
     */
    public static final int ACTION_SEE_VALUATE = 5;

    /**
     * Source-retained annotation that lets lint check action arguments against these constants; it
     * has no effect at run time.
     */
    @IntDef({ACTION_NO, ACTION_PAY, ACTION_REPAY, ACTION_CHAT, ACTION_VALUATE, ACTION_SEE_VALUATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /**
     * 订单列表
     */
    public static final int FILTER_LIST = 0;
    /**
     * 已取消订单的 订单列表
     */
    public static final int FILTER_LIST_CANCLE = 1;
    /**
     * 订单详情
     */
    public static final int FILTER_DETAIL = 2;

    /**
     * The same lint-only check, for screen filter ids.
     */
    @IntDef({FILTER_LIST, FILTER_LIST_CANCLE, FILTER_DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Filter {
    }

    /**
     *
     * @param view 需要处理的操作view
     * @param service_catalog  服务类型
     * @param action 操作类型
     * @param filter 使用过滤
     */
    public static void setAction(TextView view, @Nullable String service_catalog, @Action int action, @Filter int filter) {
        if (view == null) {
            return;
        }
        // A null catalog code becomes empty so the string switches in the filters do not throw. An
        // empty code matches no case, so no catalog rule hides the view.
        if (service_catalog == null) {
            service_catalog = "";
        }
        String actionText = getActionText(action);
        // The text is set before the checks, so even a hidden view carries the new label; for
        // ACTION_NO the label is null, the TextView shows nothing and the view is hidden.
        view.setText(actionText);
        if (TextUtils.isEmpty(actionText)) {
            hide(view);
            return;
        }
        // An unknown filter id matches no case and leaves the view as the caller set it.
        switch (filter) {
            case FILTER_LIST:
                orderListFilter(view, service_catalog, action);
                break;
            case FILTER_DETAIL:
                orderDetailFilter(view, service_catalog, action);
                break;
            case FILTER_LIST_CANCLE:
                cancleOrderListFilter(view, service_catalog, action);
                break;
        }
    }

    /**
     * Catalog codes not listed here keep every action. For example, "rlphone" with ACTION_PAY is
     * hidden, while "oncall" keeps every action except ACTION_CHAT.
     */
    private static void orderListFilter(View view, String service_catalog, @Action int action) {
        switch (service_catalog) {
            case "rlphone":
                if (action != ACTION_REPAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            case "live":
            case "llyvideo":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "consultationgroup":
            case "consultation":
                if (action != ACTION_PAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            case "register":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "prepaidpayment":
            case "recipe":
            case "consultationentrust":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "oncall":
            case "reservationCall":
                if (action == ACTION_CHAT) {
                    hide(view);
                }
        }
    }

    /**
     * Any action other than rebuy is hidden first. Rebuy then stays only for codes outside the two
     * hidden groups, so "register" with ACTION_REPAY stays visible while "recipe" is hidden.
     */
    private static void cancleOrderListFilter(View view, String service_catalog, @Action int action) {
        if(action != ACTION_REPAY)
        {
            hide(view);
            return;
        }
        switch (service_catalog) {
            case "live":
            case "llyvideo":
            case "consultationgroup":
            case "consultation":
                hide(view);
                break;
            case "prepaidpayment":
            case "recipe":
                hide(view);
                break;
        }
    }

    /**
     * Holds the same per-catalog rules as orderListFilter, but as a separate copy, so a rule
     * changed in one does not change the other.
     */
    private static void orderDetailFilter(View view, String service_catalog, @Action int action) {
        switch (service_catalog) {
            case "rlphone":
                if (action != ACTION_REPAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            case "live":
            case "llyvideo":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "consultationgroup":
            case "consultation":
                if (action != ACTION_PAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            case "register":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "prepaidpayment":
            case "recipe":
            case "consultationentrust":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "oncall":
            case "reservationCall":
                if (action == ACTION_CHAT) {
                    hide(view);
                }
        }
    }

    /**
     * Returns null for ACTION_NO or any unknown id, which setAction treats as no action and hides.
     */
    private static String getActionText(@Action int action) {
        String text = null;
        switch (action) {
            case ACTION_PAY:
                text = "去付款";
                break;
            case ACTION_REPAY:
                text = "再次购买";
                break;
            case ACTION_CHAT:
                text = "进入咨询";
                break;
            case ACTION_VALUATE:
                text = "评价医生";
                break;
            case ACTION_SEE_VALUATE:
                text = "查看评价";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Hiding also removes the click listener, so the view stays inert even if something later
     * makes it visible again.
     */
    private static void hide(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        view.setOnClickListener(null);
    }

}
