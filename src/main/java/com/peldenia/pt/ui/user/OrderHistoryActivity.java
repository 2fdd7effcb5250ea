/*
 * Shows the user's orders in a pull-to-refresh list, paged by a time cursor. The first page is
 * requested with `TIME_FIRST` and `TARGET_FIRST`. Load-more sends the time of the last loaded item
 * with `TARGET_LOAD`, and every request asks for `NUM` rows. The listener records its request kind
 * in `PAGE_NUM` and `TARGET`, and the response handler and `setView` read them to pick which
 * indicator to stop and whether to reset the list. Rows show the order status and an action button
 * that opens payment, an evaluation form or the existing evaluation. A finished evaluation comes
 * back through `onActivityResult`. Back navigation returns to `MainActivity` and leaves a
 * preference flag for it.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.user.OrderHistoryEntity.OrderHistoryRes;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.view.EmptyLayout;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.peldenia.pt.commons.Constants.NUM;
import static com.peldenia.pt.commons.Constants.TARGET_FIRST;
import static com.peldenia.pt.commons.Constants.TARGET_LOAD;
import static com.peldenia.pt.commons.Constants.TARGET_REFRESH;
import static com.peldenia.pt.commons.Constants.TIME_FIRST;

/**
 * The activity owns the list data and the paging state; the inner adapter only renders
 * `historyResList`.
 */
public class OrderHistoryActivity extends BaseActionBarActivity {
    private final static String TAG = "OrderHistoryActivity";
    /**
     * This list object is shared with every adapter instance and is cleared and refilled in place,
     * so the adapters see each change after a notify.
     */
    private List<OrderHistoryRes> historyResList = new ArrayList<>();
    private OrderHistoryAdapter historyAdapter;
    private PullListView listView;
    private EmptyLayout emptyLayout;
    /**
     * Zero marks a first-page request; load-more increments it. The code only ever compares it
     * with zero.
     */
    private int PAGE_NUM = 0;
    /**
     * Set by the pull listener and read by the response handler and `setView` to tell
     * refresh/first-page requests from load-more requests.
     */
    private String TARGET = Constants.TARGET_FIRST;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.user_order_history_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        initViewLocal();
    }

    private void initViewLocal() {
        setMyActionBarTitle("我的订单");
        listView = (PullListView) findViewById(R.id.order_history_list);
        // Both pull directions start enabled; `setView` turns load-more off once a short or empty
        // page shows there is nothing further.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullListener(listViewListener);
        listView.setDividerHeight(18);
        historyAdapter = new OrderHistoryAdapter(historyResList, OrderHistoryActivity.this);
        // `EmptyLayout` wraps the list to switch between the loading, empty and error states.
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry resets to page zero, so `getOrderHistoryList` clears the list before
                // fetching the first page again.
                PAGE_NUM = 0;
                getOrderHistoryList(TIME_FIRST, TARGET_FIRST, "" + NUM);
            }
        });
        loadFirstPage();
    }

    /**
     * Re-enables both pulls, because an earlier short page may have disabled load-more.
     */
    private void loadFirstPage() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        getOrderHistoryList(TIME_FIRST, TARGET_FIRST, "" + NUM);
    }

    private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
        @Override
        public void onRefresh() {
            // Resetting the page to zero and the target to `TARGET_FIRST` makes `setView` replace
            // the list rather than append to it, and makes the handler stop the refresh indicator.
            PAGE_NUM = 0;
            TARGET = TARGET_FIRST;
            loadFirstPage();
        }

        @Override
        public void onLoadMore() {
            // The cursor is the time of the last loaded item. With an empty list no request is
            // sent.
            PAGE_NUM++;
            TARGET = TARGET_LOAD;
            if (historyResList != null && historyResList.size() > 0) {
                getOrderHistoryList(historyResList.get(historyResList.size() - 1).getTime(), Constants.TARGET_LOAD, "" + NUM);
            }
        }
    };

    /**
     * Guards the full-screen loading state so it appears only on the very first load; later
     * page-zero loads rely on the pull-refresh indicator.
     */
    private boolean isFirstLoad = true;

    /**
     * For a page-zero request this clears the shared list and attaches a fresh adapter before the
     * request is sent. All three parameters travel as strings in the form map.
     */
    public void getOrderHistoryList(String time, String target, String num) {
        if (PAGE_NUM == 0) {
            if (historyResList != null) {
                historyResList.clear();
            }
            historyAdapter = new OrderHistoryAdapter(historyResList, getApplicationContext());
            listView.setAdapter(historyAdapter);

            if (isFirstLoad) {
                emptyLayout.showLoading();
                isFirstLoad = false;
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        // The response `obj` is parsed as a list of `OrderHistoryRes`.
        Type listType = new TypeToken<List<OrderHistoryRes>>() {
        }.getType();
        map.put("time", time);
        map.put("target", target);
        map.put("num", num);
        httpPost(InterfaceUrl.ORDER, "porderlist", map, listType, response);
    }

    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<List<OrderHistoryRes>>>() {
        @Override
        public void onSuccess(String tag, ResponseParams<List<OrderHistoryRes>> responseParams) {
            super.onSuccess(tag, responseParams);
            // Stops whichever indicator matches the request kind held in `TARGET`.
            if (TARGET_REFRESH.equals(TARGET) || TARGET_FIRST.equals(TARGET)) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
            if ("000".equals(responseParams
                    .getCode())) {
                // A null list on the first page means there are no orders, so the empty view is
                // shown. On later pages a null list changes nothing.
                if (null != responseParams.getObj()) {
                    setView(responseParams.getObj());
                } else {
                    if (PAGE_NUM == 0) {
                        emptyLayout.setEmptyMessage("暂无历史订单");
                        emptyLayout.showEmpty();
                    }
                }
            } else if ("10007".equals(responseParams
                    .getCode())) {
                emptyLayout.setEmptyMessage("您还没有登录");
                emptyLayout.showEmpty();
            }
        }

        @Override
        public void onFailure(VolleyError volleyError) {
            super.onFailure(volleyError);
            if (TARGET_REFRESH.equals(TARGET) || TARGET_FIRST.equals(TARGET)) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
            // Only a first-page failure shows the error view with its retry button; a failed
            // load-more just stops its indicator.
            if (PAGE_NUM == 0) {
                emptyLayout.setErrorMessage("数据加载失败");
                emptyLayout.showError();
                if (historyAdapter != null)
                    historyAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Merges a page into `historyResList`. A `TARGET_REFRESH` reply is prepended. Any other reply
     * clears the list first on page zero and then appends. If `NUM` is 10, a reply of 7 rows is
     * appended and load-more is disabled, because fewer than `NUM` rows means the end was reached.
     */
    private void setView(List<OrderHistoryRes> list) {
        if (TARGET_REFRESH.equals(TARGET)) {
            if (list != null && list.size() > 0) {
                historyResList.addAll(0, list);
            }
        } else {
            if (PAGE_NUM == 0) {
                if (historyResList != null) {
                    historyResList.clear();
                    // The views are invalidated right after the clear, before the new rows are
                    // added.
                    historyAdapter.notifyDataSetInvalidated();
                }
            }
            if (list != null && list.size() > 0) {
                listView.setPullRefreshEnable(true);
                historyResList.addAll(list);

                if (list.size() < NUM) {
                    listView.setPullLoadEnable(false);
                }
            } else {
                // An empty page also ends load-more; on page zero it shows a no-orders message
                // instead of an empty list.
                listView.setPullLoadEnable(false);
                if (PAGE_NUM == 0) {
                    emptyLayout.setEmptyMessage("没有查询到订单");
                    emptyLayout.showEmpty();
                }
            }
        }
        // One notify at the end covers the prepend, the append and the clear paths alike.
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reads rows from the activity's `historyResList`, which is the same list object passed to the
     * constructor.
     */
    public class OrderHistoryAdapter extends AdapterBase<OrderHistoryRes> {

        public OrderHistoryAdapter(List<OrderHistoryRes> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated layout; `obtainViewFromViewHolder` looks up its
            // child views by id.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.user_order_history_list_item, parent, false);
            }
            CustomImageView headImage = (CustomImageView) obtainViewFromViewHolder(convertView, R.id.order_image);
            TextView orderNo = (TextView) obtainViewFromViewHolder(convertView, R.id.order_num);
            TextView name = (TextView) obtainViewFromViewHolder(convertView, R.id.order_doctor_name);
            TextView price = (TextView) obtainViewFromViewHolder(convertView, R.id.order_price);
            TextView state = (TextView) obtainViewFromViewHolder(convertView, R.id.order_status);
            final OrderHistoryRes item = historyResList.get(position);
            ImageView image = (ImageView) obtainViewFromViewHolder(convertView, R.id.order_type);
            TextView pay = (TextView) obtainViewFromViewHolder(convertView, R.id.order_history_pay);
            if (item != null) {
                headImage.loadImageFromURL(item.getHeadname(), R.drawable.ic_default_avatar);
                orderNo.setText("订单号:" + item.getOrderno());
                name.setText(item.getDoctorname());
                price.setText("￥" + item.getPrice());
                // The icon defaults to the generic order drawable, and only the four known catalog
                // codes replace it.
                int res = R.drawable.ic_userspace_order;
                if ("guidance".equals(item.getCatalogcode())) {
                    res = R.drawable.ic_doctor_clinic_guide;
                } else if ("specialty".equals(item.getCatalogcode())) {
                    res = R.drawable.ic_doctor_clinic_photo;
                } else if ("phone".equals(item.getCatalogcode())) {
                    res = R.drawable.ic_doctor_clinic_phone;
                } else if ("video".equals(item.getCatalogcode())) {
                    res = R.drawable.ic_doctor_clinic_vedio;
                }
                image.setImageResource(res);

                // A new listener is set on every bind, replacing the one left by the row that
                // previously used this recycled view. It captures the final `item` and `position`
                // of the row being bound.
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!TextUtils.isEmpty(item.getOrderstatus())) {
                            // Status "0" (unpaid) opens payment with the order `rid` and its
                            // catalog code as the order type.
                            if ("0".equals(item.getOrderstatus())) {
                                Intent intent = new Intent(OrderHistoryActivity.this, OrderPaymentActivity.class);
                                intent.putExtra("rid", item.getRid());
                                intent.putExtra("orderType", item.getCatalogcode());
                                startActivity(intent);
                            } else if ("2".equals(item.getOrderstatus())) {
                                if ("0".equals(item.getIsrevaluation())) {
                                    Intent intent = new Intent(getContext(), OrderEvaluationActivity.class);
                                    intent.putExtra("doctorid", item.getDoctoruserid());
                                    intent.putExtra("servicedetailid", item.getServicedetailid());
                                    intent.putExtra("isadd", false);
                                    Log.d(TAG, "orderdetailid=" + item.getRid() + ",servicedetailid=" + item.getServicedetailid() + ",doctorid=" + item.getDoctoruserid());
                                    orderHistoryRes = getItem(position);
                                    startActivityForResult(intent, REQUEST_EVALUAT);
                                } else if ("1".equals(item.getIsrevaluation())) {
                                    Intent intent = new Intent(getContext(), HistoryOrderEvaluation.class);
                                    intent.putExtra("doctorid", item.getDoctoruserid());
                                    intent.putExtra("servicedetailid", item.getServicedetailid());
                                    intent.putExtra("isadd", true);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });

                // Maps the status codes "0" to "6" to a label and colour. The action button is
                // visible only for "0" (pay) and "2" (evaluate or view evaluation); any other
                // value shows a grey "other" label.
                if (!TextUtils.isEmpty(item.getOrderstatus())) {
                    if ("0".equals(item.getOrderstatus())) {
                        state.setText("未付款");
                        state.setTextColor(Color.RED);
                        pay.setVisibility(View.VISIBLE);
                        pay.setText("去付款");
                    } else if ("1".equals(item.getOrderstatus())) {
                        state.setText("进行中");
                        state.setTextColor(getResources().getColor(R.color.theme_color));
                        pay.setVisibility(View.GONE);
                    } else if ("2".equals(item.getOrderstatus())) {
                        state.setText("已完成");
                        state.setTextColor(Color.GRAY);
                        pay.setVisibility(View.VISIBLE);
                        if ("0".equals(item.getIsrevaluation())) {
                            pay.setText("去评价");
                        } else if ("1".equals(item.getIsrevaluation())) {
                            pay.setText("查看评价");
                        }
                    } else if ("3".equals(item.getOrderstatus())) {
                        state.setText("退款中");
                        state.setTextColor(getResources().getColor(R.color.theme_color));
                        pay.setVisibility(View.GONE);
                    } else if ("4".equals(item.getOrderstatus())) {
                        state.setText("已退款");
                        state.setTextColor(Color.GRAY);
                        pay.setVisibility(View.GONE);
                    } else if ("5".equals(item.getOrderstatus())) {
                        state.setText("已取消");
                        state.setTextColor(Color.GRAY);
                        pay.setVisibility(View.GONE);
                    } else if ("6".equals(item.getOrderstatus())) {
                        state.setText("未接单");
                        state.setTextColor(Color.GRAY);
                        pay.setVisibility(View.GONE);
                    } else {
                        state.setText("其它");
                        state.setTextColor(Color.GRAY);
                        pay.setVisibility(View.GONE);
                    }
                } else {
                    // A missing status shows the "other" label in red with no action button.
                    state.setText("其它");
                    state.setTextColor(Color.RED);
                    pay.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /**
     * 评价Activity请求码
     */
    private final int REQUEST_EVALUAT = 0x1024;

    /**
     * The row whose evaluation form was opened. It is the same object held in `historyResList`, so
     * changing it changes what that row shows.
     */
    private OrderHistoryRes orderHistoryRes;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is flipped to evaluated only when the form returned `RESULT_OK` with result "1"
        // and the row is still unevaluated. After that its button reads as view-evaluation without
        // a reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EVALUAT:

                    if (data != null) {
                        String result = data.getStringExtra("result");
                        Log.d("TAG", "result=" + result);
                        if (orderHistoryRes != null && "0".equals(orderHistoryRes.getIsrevaluation()) && "1".equals(result)) {
                            orderHistoryRes.setIsrevaluation("1");
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    public String setTag() {
        return TAG;
    }

    /**
     * Back behaves exactly like the action-bar left button.
     */
    @Override
    public void onBackPressed() {
        clickMyLeftView();
    }

    @Override
    public void clickMyLeftView() {
        // Stores "history" under the "main_flag" preference for `MainActivity` to read.
        // `CLEAR_TOP` drops the activities above an existing `MainActivity` in the task, and
        // `finish()` closes this screen.
        Intent intent = new Intent(OrderHistoryActivity.this, MainActivity.class);
        PrefUtils.putString(getBaseContext(), "main_flag", "history");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
