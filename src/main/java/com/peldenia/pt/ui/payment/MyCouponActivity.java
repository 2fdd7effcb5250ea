/*
 * Lists the user's coupons fetched from the server and, when opened with isCheck set, lets the
 * caller pick one. startAct passes the check flag and a service catalog code, and initParam reads
 * them. initView builds the list and adapter and requests the exchange link, and onResume
 * refetches the coupons into the shared list that MyAdapter renders. A tappable unused row returns
 * its name, id and amount with RESULT_OK, while the right action-bar text returns ON_USE. A
 * separate button opens the exchange page in a web view using the address obtainExchargeUrl
 * stored.
 */
package com.peldenia.pt.ui.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.PayDao;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entity.order.CouponEntity;
import com.peldenia.pt.entity.order.ExchargeUrlEntity;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class MyCouponActivity extends BaseTextActionBarActivity {
    /**
     * Result code sent back by clickMyRightView, distinct from RESULT_OK, which carries a chosen
     * coupon.
     */
    public static final int ON_USE = 291;
    private boolean isCheck;
    private MyAdapter adapter;
    private RelativeLayout emptyLayout;


    /**
     * Backing list shared by MyAdapter and MyClickListener; it is created once in initView and
     * refilled in place, so the adapter keeps the same reference.
     */
    private List<CouponEntity> list;
    private ListView listView;

    private String mStringerviceCatalogCode;

    /**
     * requestCode is handed to startActivityForResult, so the caller can receive RESULT_OK with
     * the coupon extras or ON_USE in onActivityResult.
     */
    public static void startAct(Activity context, String serviceCatalogCode, boolean isCheck, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MyCouponActivity.class);
        intent.putExtra("IS_CHECK", isCheck);
        intent.putExtra("SERVICE_CATALOG_CODE", serviceCatalogCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.my_coupon_activity, null);
    }

    private String mExchargeUrl;

    private View.OnClickListener mExchargeClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // mExchargeUrl is read at click time, so the page opened is whatever obtainExchargeUrl
            // last stored; sharing is switched off.
            WebViewConfig config = new WebViewConfig().setUrl(mExchargeUrl)
                    .setNeedShare(false);
            ShareWebViewActivity.startWeb(MyCouponActivity.this, config);
        }
    };

    @Override
    protected void initView() {
        super.initView();

        setMyActionBarTitle("抵扣券");


        findViewById(R.id.btn_excharge_coupon).setOnClickListener(mExchargeClickListener);
        listView = (ListView) findViewById(R.id.coupon_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        list = new ArrayList<>();
        adapter = new MyAdapter(list, this);
        listView.setAdapter(adapter);
        // In pick mode the right action-bar text offers to go on without a coupon; otherwise it is
        // blank.
        if (!isCheck) {
            setMyTextViewRight("");
        } else {
            setMyTextViewRight("不使用");
        }

        obtainExchargeUrl();

    }

    @Override
    protected void onResume() {
        super.onResume();
        obtainDataFromServer();
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // Sets ON_USE and closes in either mode, telling a picking caller that no coupon was
        // chosen.
        setResult(ON_USE);
        finish();
    }

    @Override
    protected void initParam() {
        super.initParam();
        isCheck = getIntent().getBooleanExtra("IS_CHECK", false);
        mStringerviceCatalogCode = getIntent().getStringExtra("SERVICE_CATALOG_CODE");
    }

    /**
     * 从服务器获取我的优惠券列表
     */
    private void obtainDataFromServer() {
        showLoadingView();
        Subscription sb = PayDao.activitieslist(mStringerviceCatalogCode).subscribe(new ResonseObserver<ResultResponse<List<CouponEntity>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }

            @Override
            public void onNext(ResultResponse<List<CouponEntity>> t) {
                if ("000".equals(t.code)) {
                    // A null or empty result only swaps the empty view in; the list is not cleared
                    // and the adapter is not notified, so the hidden ListView keeps any old rows.
                    if (t.t == null || t.t.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Clearing before addAll replaces the previous load rather than appending
                        // to it, since this runs on every resume.
                        list.clear();
                        list.addAll(t.t);
                        adapter.notifyDataSetChanged();
                    }
                }
                hideLoadingView();
            }
        });
        addSubscription(sb);
    }

    private void obtainExchargeUrl() {
        Subscription sb = PayDao.mobileexchangeurl().subscribe(new ResonseObserver<ResultResponse<ExchargeUrlEntity>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResultResponse<ExchargeUrlEntity> t) {
                // Only a non-null body changes anything; an ishide value of "1" shows the exchange
                // button, and any other value, including null, hides it.
                if (t.t != null) {
                    mExchargeUrl = t.t.getUrl();
                    int visibility = "1".equals(t.t.getIshide()) ? View.VISIBLE : View.GONE;
                    findViewById(R.id.btn_excharge_coupon).setVisibility(visibility);
                }
            }
        });
        addSubscription(sb);
    }

    private class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Reads the row by the position captured when switchStatus attached this listener.
            CouponEntity couponLogBean = list.get(position);
            // Outside pick mode, or for a used coupon, the tap does nothing.
            if (couponLogBean != null
                    && couponLogBean.isUnUsed()
                    && isCheck) {
                Intent intent = new Intent();
                // The caller reads these three extras: the coupon name, its rid and its amount.
                intent.putExtra("coupon_name", list.get(position).getActivitiesname());
                intent.putExtra("order_coupon", list.get(position).getRid());
                intent.putExtra("coupon_price", list.get(position).getActivitiesamt());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    class MyAdapter extends AdapterBase<String> {

        protected MyAdapter(List mDataList, Context mContext) {
            super(mDataList, mContext);

        }

        @SuppressLint("InlinedApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The divider line gets a software layer once per newly inflated row on API 11 and
                // above; recycled rows keep it.
                convertView = getLayoutInflater().inflate(R.layout.coupon_item, null);
                View line = obtainViewFromViewHolder(convertView, R.id.line);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            TextView name = obtainViewFromViewHolder(convertView, R.id.coupon_name);
            TextView price = obtainViewFromViewHolder(convertView, R.id.coupon_price);
            TextView limit = obtainViewFromViewHolder(convertView, R.id.coupon_limit);
            TextView constraint = obtainViewFromViewHolder(convertView, R.id.constraint);
            TextView limit_status = obtainViewFromViewHolder(convertView, R.id.coupon_limit_status);


            CouponEntity couponLogBean = list.get(position);
            boolean isClick = false;
            // With a non-null catalog code a row is tappable only if it is unused and isUseFul;
            // with no code any unused coupon is tappable. Example: an unused coupon whose isUseFul
            // is false is tappable when no code was passed but greyed out when one was.
            if (mStringerviceCatalogCode != null) {
                if (couponLogBean.isUnUsed() && couponLogBean.isUseFul()) {
                    isClick = true;
                }
            } else {
                if (couponLogBean.isUnUsed()) {
                    isClick = true;
                }
            }

            // The expiry label is set on every call because convertView may be a recycled row that
            // showed another coupon.
            if (couponLogBean.isExpire()) {
                limit_status.setVisibility(View.VISIBLE);
            } else {
                limit_status.setVisibility(View.GONE);
            }
            switchStatus(isClick, convertView, position);
            name.setText(couponLogBean.getActivitiesname());
            price.setText(couponLogBean.getActivitiesamt());
            limit.setText("有效期至" + couponLogBean.getActivitiestime());
            constraint.setText(couponLogBean.getActivitiesdesc());
            return convertView;
        }

        /**
         * Applies the tappable or greyed style to the row and attaches or clears its click
         * listener, so a recycled row never keeps a listener from its earlier position.
         */
        private void switchStatus(boolean isClick, View convertView, int position) {
            TextView name = obtainViewFromViewHolder(convertView, R.id.coupon_name);
            TextView price = obtainViewFromViewHolder(convertView, R.id.coupon_price);
            TextView limit = obtainViewFromViewHolder(convertView, R.id.coupon_limit);
            TextView yuan = obtainViewFromViewHolder(convertView, R.id.yuan);
            View v_status = obtainViewFromViewHolder(convertView, R.id.v_status);
            if (isClick) {
                v_status.setBackgroundResource(R.drawable.ic_my_coupon_click);
                yuan.setTextColor(MyCouponActivity.this.getResources().getColor(R.color.coupon_orange));
                price.setTextColor(MyCouponActivity.this.getResources().getColor(R.color.coupon_orange));
                name.setTextColor(MyCouponActivity.this.getResources().getColor(R.color.gray_4));
                convertView.setOnClickListener(new MyClickListener(position));
            } else {
                v_status.setBackgroundResource(R.drawable.ic_my_coupon_no_click);
                yuan.setTextColor(MyCouponActivity.this.getResources().getColor(R.color.user_tool));
                price.setTextColor(MyCouponActivity.this.getResources().getColor(R.color.user_tool));
                name.setTextColor(MyCouponActivity.this.getResources().getColor(R.color.user_tool));
                limit.setTextColor(MyCouponActivity.this.getResources().getColor(R.color.user_tool));
                convertView.setOnClickListener(null);
            }
        }
    }
}
