/*
 * Shows a paged list of third-party payment records in a PullListView. Pull-to-refresh reloads
 * page 0, and load-more raises PAGE_NUM and fetches the next page. Replies fill the fragment's
 * list field, and the adapter reads from that same list. A page holds 15 records, and a shorter
 * page turns load-more off. When a request for the newest page fails, the page counter is rolled
 * back, so the next load-more asks for that page again.
 */
package com.peldenia.pt.ui.balance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.order.ThirdpayFlow;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThirdPayFragment extends BaseFragment implements PullListView.IListViewListener {
    private View view;
    private ThirdPayAdapter adapter;

    private List<ThirdpayFlow> list = new ArrayList<ThirdpayFlow>();
    private PullListView listView;

    /**
     * Index of the last page asked for, where 0 is the first page; onLoadMore raises it before the
     * request and the callbacks lower it again on failure.
     */
    private int PAGE_NUM = 0;

    public static ThirdPayFragment newInstance() {
        ThirdPayFragment fragment = new ThirdPayFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and listView are set up here, before onActivityCreated creates the adapter
        // and starts the first load.
        view = inflater.inflate(R.layout.balance_list_view, null);
        initLocView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter receives the same list instance that the request callbacks clear and fill.
        adapter = new ThirdPayAdapter(list, getActivity());
        listView.setAdapter(adapter);
        obtainServiceData(PAGE_NUM);
    }

    private void initLocView() {
        listView = (PullListView) view.findViewById(R.id.list_view);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullListener(this);
    }

    /**
     * The request sends the PAGE_NUM field as startpageno. The startpageno argument is used only
     * inside the callbacks, to decide whether to clear the list and whether to roll PAGE_NUM back.
     */
    private void obtainServiceData(int startpageno) {
        HashMap<String, String> params = new HashMap<String, String>();
        Type type = new TypeToken<List<ThirdpayFlow>>() {
        }.getType();
        params.put("startpageno", PAGE_NUM + "");
        // Page size of 15, which must match the short-page check in onSuccess.
        params.put("num", "15");
        httpPost(InterfaceUrl.PACCOUNT, "thirdpayflow", params, type, new HttpResponseHandler<ResponseParams<List<ThirdpayFlow>>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseParams<List<ThirdpayFlow>> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    if (response.getObj() != null) {
                        Log.d(TAG, "listsize=" + response.getObj().size());
                        if (list == null) {
                            list = new ArrayList<ThirdpayFlow>();
                        }
                        // The first page replaces what is listed, and later pages are appended.
                        if (startpageno == 0) {
                            list.clear();
                        }
                        list.addAll(response.getObj());
                        // For example, a reply of 9 records is less than 15, so load-more is
                        // turned off until onRefresh turns it on again.
                        if (response.getObj().size() < 15) {
                            listView.setPullLoadEnable(false);
                        }
                    }
                } else if ("10007".equals(response.getCode())) {
                }
                // Rolls back only when the failed request was for the newest page. For example,
                // with PAGE_NUM 3, a failure for page 3 sets it to 2, and the next load-more asks
                // for page 3 again. Page 0 is never rolled back.
                if (!"000".equals(response.getCode()) && startpageno > 0 && PAGE_NUM == startpageno) {
                    PAGE_NUM--;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (startpageno > 0 && PAGE_NUM == startpageno) {
                    PAGE_NUM--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped after every outcome, since either a refresh or a
                // load-more may have started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and turns load-more back on, in case a short page had turned it
        // off.
        PAGE_NUM = 0;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        obtainServiceData(PAGE_NUM);
    }

    @Override
    public void onLoadMore() {
        PAGE_NUM++;
        obtainServiceData(PAGE_NUM);
    }

    /**
     * Turns a seconds-since-epoch string into a local date-time string by multiplying by 1000 to
     * get milliseconds; for example, "60" gives one minute past the epoch. A null or empty date
     * gives "", and non-numeric text throws NumberFormatException.
     */
    private String formatTime(String date) {
        String result = "";
        if (TextUtils.isEmpty(date)) {
            result = "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = formatter.format(Long.valueOf(Long.valueOf(date) * 1000L));
        }
        return result;
    }

    /**
     * List adapter for the records; row views are reused when the list view passes one in.
     */
    public class ThirdPayAdapter extends AdapterBase<ThirdpayFlow> {

        public ThirdPayAdapter(List<ThirdpayFlow> mDataList, Context ctx) {
            super(mDataList, ctx);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.third_pay_list_item,
                        viewGroup, false);
            }
            TextView date = (TextView) view.findViewById(R.id.thirdpay_time);
            TextView type = (TextView) view.findViewById(R.id.thridpay_type);
            TextView amt = (TextView) view.findViewById(R.id.thirdpay_count);
            // Reads the fragment's list field directly, which holds the same instance the adapter
            // was built with.
            ThirdpayFlow flow = list.get(i);
            if (flow != null) {
                // A sign in the amount decides the color first: "+" gets #6EC5A1 and "-" gets
                // #FF9900. An amount with no sign falls back to the type, where "1" gets #FF9900
                // and "2" gets #6EC5A1. When no branch matches, a reused row keeps the color it
                // had before.
                if(!TextUtils.isEmpty(flow.getAmt())){
                    if(flow.getAmt().contains("+")){
                        amt.setTextColor(Color.parseColor("#6EC5A1"));
                    }else if(flow.getAmt().contains("-")){
                        amt.setTextColor(Color.parseColor("#FF9900"));
                    }else if("1".equals(flow.getType())){
                        amt.setTextColor(Color.parseColor("#FF9900"));
                    }else if("2".equals(flow.getType())){
                        amt.setTextColor(Color.parseColor("#6EC5A1"));
                    }
                }
                type.setText(flow.getName());
                date.setText(flow.getDate());
                amt.setText(flow.getAmt());
            }
            return view;
        }
    }


}
