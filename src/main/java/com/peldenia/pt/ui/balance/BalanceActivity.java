/*
 * Builds the balance screen. A header shows the total balance, a list of per-group account
 * amounts, and recharge and withdrawal buttons; below it is a pull-to-refresh list of balance flow
 * entries, paged 15 at a time. initView wires the header and list adapters, then starts the first
 * flow-page request and the account summary request. Pull-down repeats both requests, while
 * pull-up only fetches the next flow page. obtainServiceData keeps PAGE_NUM matched to the pages
 * actually loaded, and obtainAccount refills mHeaderList and the header text.
 */
package com.peldenia.pt.ui.balance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.BalanceDao;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.userspace.CashUrlEntity;
import com.peldenia.pt.entity.order.AccountConsumflow;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.utils.LogUtil;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceActivity extends BaseTextActionBarActivity implements View.OnClickListener , PullListView.IListViewListener {

    private ThirdPayAdapter mAdapter;
    /**
     * Flow rows shared with mAdapter; ThirdPayAdapter reads this field directly, so the list is
     * emptied and refilled in place.
     */
    private List<AccountConsumflow> mList = new ArrayList<AccountConsumflow>();
    /**
     * Per-group account rows for the header list. obtainAccount refills them in place and
     * HeaderAdapter reads the field directly.
     */
    private List<UserSpaceBussiness.Account> mHeaderList = new ArrayList<UserSpaceBussiness.Account>();
    private PullListView mListView;
    private BalancePagerAdapter pagerAdapter;
    /**
     * Zero-based index of the last requested flow page.
     */
    private int PAGE_NUM = 0;
    /**
     * Balance text passed in by the starting intent; the header shows it until refreshHeaderUI
     * overwrites it.
     */
    private String balanceAmt;

    //头部视图
    private View mHeaderView;
    private HeaderAdapter mHeaderAdapter;
    private DisplayMetrics dm;
    private ListView mHeaderListView;
    private Button rechargeBtn;
    private Button inquireBtn;
    private TextView balanceInfo;
    /**
     * Latest account summary; it stays null until obtainAccount succeeds, and while it is null
     * refreshHeaderUI shows 0.00元.
     */
    private UserSpaceBussiness mUserSpaceBussiness;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyActionBarTitle("我的余额");

    }

    @Override
    protected void initParam() {
        super.initParam();
        // initHeaderView reads balanceAmt, so this extra has to be read before initView builds the
        // header.
        balanceAmt = getIntent().getStringExtra("arg_user_balance");

    }

    @Override
    protected void initView() {
        super.initView();

        mListView = (PullListView) findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setPullListener(this);
        // The header and flow list are wired before the two requests start, so their callbacks
        // find mAdapter, mHeaderAdapter and balanceInfo already set.
        mHeaderView = initHeaderView();
        mListView.addHeaderView(mHeaderView);
        mAdapter = new ThirdPayAdapter(mList, getBaseContext());
        mListView.setAdapter(mAdapter);
        obtainServiceData(PAGE_NUM);
        obtainAccount();
    }

    private View initHeaderView() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.balance_header, null);

        rechargeBtn = (Button)view.findViewById(R.id.balance_add);
        inquireBtn =(Button)view.findViewById(R.id.balance_mark);
        balanceInfo = (TextView)view.findViewById(R.id.balance_info);
        mHeaderListView = (ListView)view.findViewById(R.id.balance_header_list_view);
        mHeaderAdapter = new HeaderAdapter(mHeaderList , this);
        mHeaderListView.setAdapter(mHeaderAdapter);
        rechargeBtn.setOnClickListener(this);
        inquireBtn.setOnClickListener(this);
        // Shows the intent's balance with the 元 suffix, so "25.00" becomes "25.00元"; a missing or
        // empty extra shows 0.00元.
        if(!TextUtils.isEmpty(balanceAmt)){
            balanceInfo.setText(String.format("%s元", balanceAmt));
        }else{
            balanceInfo.setText("0.00元");
        }

        return view;
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_balance, null);
    }

    /**
     * Requests one page of 15 flow entries. The page sent is PAGE_NUM, which every caller also
     * passes as startpageno. startpageno is kept for the callback's replace-or-append and rollback
     * decisions.
     */
    private void obtainServiceData(final int startpageno) {

        final HashMap<String, String> hashMap = new HashMap<>();
        Type listType = new TypeToken<List<AccountConsumflow>>() {
        }.getType();
        hashMap.put("startpageno", PAGE_NUM + "");
        hashMap.put("num", "15");

        httpPost(InterfaceUrl.PACOUNT_ALL, "accountflow", hashMap, listType, new HttpResponseHandler<ResponseParams<List<AccountConsumflow>>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseParams<List<AccountConsumflow>> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    if (response.getObj() != null) {

                        Log.d(TAG, "listsize="+response.getObj().size());
                        if(mList == null) {
                            mList = new ArrayList<AccountConsumflow>();
                        }
                        // Page 0 replaces the existing rows; later pages append to them.
                        if (startpageno == 0) {
                            mList.clear();
                        }
                        mList.addAll(response.getObj());

                        // Fewer than 15 rows means the last page, so pull-up is turned off until
                        // onRefresh turns it back on.
                        if (response.getObj().size() < 15) {
                            mListView.setPullLoadEnable(false);
                        }
                    }
                } else if ("10007".equals(response.getCode())) {
                }
                // On a non-success code for a later page, PAGE_NUM steps back so the next pull-up
                // retries that page. This is skipped if a refresh has reset PAGE_NUM since the
                // request began.
                if (!"000".equals(response.getCode()) && startpageno > 0 && PAGE_NUM == startpageno) {
                    PAGE_NUM--;
                }
                // The list is notified for every success response, whatever its code, so it always
                // matches the current mList.
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Transport failure on a later page: PAGE_NUM 4 goes back to 3, so the next
                // load-more asks for page 4 again.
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

    /**
     * Restarts flow paging at page 0 with pull-up re-enabled, and reloads the header summary as
     * well.
     */
    @Override
    public void onRefresh() {
        PAGE_NUM = 0;
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        obtainServiceData(PAGE_NUM);
        obtainAccount();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; the callbacks undo the step if the page fails.
        PAGE_NUM++;
        obtainServiceData(PAGE_NUM);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.balance_add:
                //充值页面
                startActivity(new Intent(this, RechargeActivity.class));
                break;
                case R.id.balance_mark:
                    // The loading view is hidden in onNext and in onError, since onCompleted does
                    // nothing.
                    showLoadingView();
                    Subscription subscription = BalanceDao.withdrawal()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResonseObserver<CashUrlEntity>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    hideLoadingView();
                                }

                                @Override
                                public void onNext(CashUrlEntity cashUrlEntity) {
                                    // A non-null result opens its URL in ShareWebViewActivity with
                                    // sharing off. With FLAG_ACTIVITY_CLEAR_TOP, an instance
                                    // already in the task is reused and the activities above it
                                    // are closed. A null result is only logged.
                                    if (cashUrlEntity != null) {
                                        WebViewConfig config = new WebViewConfig()
                                                .setUrl(cashUrlEntity.getUrl())
                                                .setTitle("充值提现").setNeedShare(false);
                                        Intent intent = ShareWebViewActivity.getStartIntent(BalanceActivity.this, config);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        LogUtil.e(TAG, "充值提现 cashUrlEntity = null");
                                    }
                                    hideLoadingView();
                                }
                            });
                    addSubscription(subscription);
                    break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void obtainAccount() {
        // The loading view stays up until onNext or onError hides it. Only a 000 code with a body
        // changes state; any other response leaves the header as it was.
        showLoadingView();
        Subscription subscriptions = BalanceDao.myaccountmain()
                .subscribe(new ResonseObserver<ResultResponse<UserSpaceBussiness>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(ResultResponse<UserSpaceBussiness> model) {
                        if ("000".equals(model.code) && model.t != null) {
                            mUserSpaceBussiness = model.t;
                            // mHeaderList is cleared and refilled in place because HeaderAdapter
                            // holds and reads this same list.
                            mHeaderList.clear();
                            mHeaderList.addAll(mUserSpaceBussiness.getGrouplist());
                            mHeaderAdapter.notifyDataSetChanged();
                            refreshHeaderUI();
                        }
                        hideLoadingView();
                    }
                });
        addSubscription(subscriptions);
    }

    /**
     * Formats getLlybanance with the 元 suffix, so "8.00" becomes "8.00元". It shows 0.00元 when no
     * summary has loaded or when the summary's getBalance value is empty.
     */
    public void refreshHeaderUI() {
        if (mUserSpaceBussiness == null) {
            balanceInfo.setText("0.00元");
        } else {
            if (!TextUtils.isEmpty(mUserSpaceBussiness.getBalance())) {
                balanceInfo.setText(String.format("%s元", mUserSpaceBussiness.getLlybanance()));
            } else {
                balanceInfo.setText("0.00元");
            }
        }
    }

    public class HeaderAdapter extends AdapterBase<UserSpaceBussiness.Account> {

        protected HeaderAdapter(List<UserSpaceBussiness.Account> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_balace_layout, parent, false);
            }

            TextView balance_item_name = (TextView) convertView.findViewById(R.id.item_balance_name);
            TextView balance_item_price = (TextView) convertView.findViewById(R.id.item_balance_price);
            TextView balance_item_desc = (TextView) convertView.findViewById(R.id.item_balance_desc);
            // Reads the activity's mHeaderList directly, the same list given to this adapter's
            // constructor.
            UserSpaceBussiness.Account ac = mHeaderList.get(position);
            if(ac != null){
                String price ;
                // An empty group price shows 0.00元; any other value gets the 元 suffix.
                if (TextUtils.isEmpty(ac.getGroupprice())){
                    price = "0.00元";
                }else{
                    price = String.format("%s元", ac.getGroupprice());
                }
                balance_item_name.setText(ac.getGroupname());
                balance_item_price.setText(price);
                balance_item_desc.setText(ac.getDesc());
            }

            return convertView;
        }
    }

    public class ThirdPayAdapter extends AdapterBase<AccountConsumflow> {


        public ThirdPayAdapter(List<AccountConsumflow> mDataList, Context context) {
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

            AccountConsumflow flow = mList.get(position);
            if (flow != null) {
                if (!TextUtils.isEmpty(flow.getBalance())) {
                    balance.setText("余额:" + flow.getBalance());
                } else {
                    balance.setText("");
                }
                if (!TextUtils.isEmpty(flow.getAmt())) {
                   // The amount's sign picks the color first. Unsigned amounts use the type code:
                   // 1 or 3 give the first color and 2 the second. Any other type leaves the
                   // view's color unchanged.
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

    /**
     * Maps two tab positions to fragments, with titles from TITLES; getCount follows the length of
     * TITLES.
     */
    private class BalancePagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"第三方支付明细", "账户收支明细"};

        public BalancePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = new ThirdPayFragment();
                    break;
                case 1:
                    fragment = new AccountFragment();
                    break;
                // Any position other than 0 or 1 also gets a ThirdPayFragment.
                default:
                    fragment = new ThirdPayFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside TITLES throw ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }
    }
}
