/*
 * Shows a pull-to-refresh list of account flow entries fetched from the server, 15 per page.
 * onActivityCreated binds the adapter to mList and loads page 0. Pull-down resets to page 0 and
 * pull-up asks for the next page, both through obtainServiceData, whose callback replaces or
 * appends rows and steps PAGE_NUM back when a page fails. onResume reloads from page 0 when the
 * stored charge_result flag is true. The inner adapter draws each row from mList and colors the
 * amount by its sign or type code.
 */
package com.peldenia.pt.ui.balance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.order.AccountFlow;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountFragment extends BaseFragment implements PullListView.IListViewListener {

    private ThirdPayAdapter mAdapter;
    /**
     * Backing rows for mAdapter, which is built on this same list object and whose getView also
     * reads this field, so the list is cleared and refilled in place.
     */
    private List<AccountFlow> mList = new ArrayList<AccountFlow>();
    private View mView;
    private PullListView mListView;
    /**
     * Zero-based index of the last requested page. onLoadMore advances it, refresh resets it to 0,
     * and the request callbacks roll it back when that page fails.
     */
    private int PAGE_NUM = 0;

    public static AccountFragment newInstance() {
        AccountFragment mFragment = new AccountFragment();
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.balance_list_view, null);
        initLocView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here because mListView only exists after onCreateView has run initLocView; the
        // first load then starts at page 0.
        mAdapter = new ThirdPayAdapter(mList, getActivity());
        mListView.setAdapter(mAdapter);
        obtainServiceData(PAGE_NUM);
    }

    private void initLocView() {

        mListView = (PullListView) mView.findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setPullListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so each true value causes one reload. Both pull
        // directions are re-enabled so an earlier end-of-list state is dropped.
        boolean result = PrefUtils.getBoolean(getActivity(),"charge_result");
        if(result){
            PrefUtils.putBoolean(getActivity(),"charge_result",false);
            PAGE_NUM = 0;
            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(true);
            obtainServiceData(PAGE_NUM);
        }
    }

    /**
     * Posts a request for one page of 15 entries. The page sent is PAGE_NUM at call time, which
     * every caller here also passes as startpageno. The callback uses startpageno to decide
     * between replacing and appending rows, and whether to roll back.
     */
    private void obtainServiceData(final int startpageno) {

        final HashMap<String, String> hashMap = new HashMap<>();
        Type listType = new TypeToken<List<AccountFlow>>() {
        }.getType();
        hashMap.put("startpageno", PAGE_NUM + "");
        hashMap.put("num", "15");

        httpPost(InterfaceUrl.PACCOUNT, "accountflow", hashMap, listType, new HttpResponseHandler<ResponseParams<List<AccountFlow>>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseParams<List<AccountFlow>> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    if (response.getObj() != null) {
                        if(mList == null) {
                            mList = new ArrayList<AccountFlow>();
                        }
                        // A page-0 response replaces the rows; later pages append to them.
                        if (startpageno == 0) {
                            mList.clear();
                        }
                        mList.addAll(response.getObj());
                        // A short page marks the end: pages of 15, 15 and 7 rows leave 37 rows and
                        // turn pull-up off, and only a refresh or onResume turns it back on.
                        if (response.getObj().size() < 15) {
                            mListView.setPullLoadEnable(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else if ("10007".equals(response.getCode())) {
                }
                // On a non-success code for a later page, PAGE_NUM steps back so the next pull-up
                // asks for the same page. The equality check skips this when a refresh has reset
                // PAGE_NUM in the meantime.
                if (!"000".equals(response.getCode()) && startpageno > 0 && PAGE_NUM == startpageno) {
                    PAGE_NUM--;
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Same rollback for a transport failure: PAGE_NUM 3 after a failed load-more goes
                // back to 2, so the next load-more retries page 3.
                if (startpageno > 0 && PAGE_NUM == startpageno) {
                    PAGE_NUM--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped because the callback does not know whether refresh
                // or load-more started the request.
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });
    }


    @Override
    public void onRefresh() {
        PAGE_NUM = 0;
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        obtainServiceData(PAGE_NUM);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so that obtainServiceData sends the next page; the callbacks
        // undo the step if that page fails.
        PAGE_NUM++;
        obtainServiceData(PAGE_NUM);
    }

    /**
     * Turns a seconds-since-epoch string into local date-time text: "1500000000" becomes
     * 1500000000000 ms before formatting. Null or empty input returns an empty string, and
     * non-numeric input makes Long.valueOf throw NumberFormatException.
     */
    private String formatTime(String timeMillis) {
        if (TextUtils.isEmpty(timeMillis)) {
            return "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = formatter.format(Long.valueOf(timeMillis) * 1000);
            return time;
        }
    }

    public class ThirdPayAdapter extends AdapterBase<AccountFlow> {


        public ThirdPayAdapter(List<AccountFlow> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.account_pay_list_item, parent, false);
            }

            TextView date = (TextView) convertView.findViewById(R.id.thirdpay_time);
            TextView type = (TextView) convertView.findViewById(R.id.thridpay_type);
            TextView amt = (TextView) convertView.findViewById(R.id.thirdpay_count);
            TextView balance = (TextView) convertView.findViewById(R.id.thridpay_balance);

            AccountFlow flow = mList.get(position);
            if (flow != null) {
                if (!TextUtils.isEmpty(flow.getBalance())) {
                    balance.setText("余额:" + flow.getBalance());
                } else {
                    balance.setText("");
                }
                if (!TextUtils.isEmpty(flow.getAmt())) {
                    // A sign in the amount text decides the color first. Unsigned amounts fall
                    // back to the type code: 1 or 3 take the first color and 2 the second. Any
                    // other type leaves the view's existing color in place.
                    if(flow.getAmt().contains("+")){
                        amt.setTextColor(Color.parseColor("#6EC5A1"));
                    }else if(flow.getAmt().contains("-")){
                        amt.setTextColor(Color.parseColor("#FF9900"));
                    }else if("1".equals(flow.getType())){
                        amt.setTextColor(Color.parseColor("#6EC5A1"));
                    }else if("3".equals(flow.getType())){
                        amt.setTextColor(Color.parseColor("#6EC5A1"));
                    }else if("2".equals(flow.getType())){
                        amt.setTextColor(Color.parseColor("#FF9900"));
                    }
                }

                type.setText(flow.getName());
                date.setText(flow.getDate());
                amt.setText(flow.getAmt());
            }
            return convertView;
        }

    }
}
