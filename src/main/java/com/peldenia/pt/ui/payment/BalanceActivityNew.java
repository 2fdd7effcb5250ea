/*
 * Wallet screen that shows the account balance and deduction-coupon count passed in by the caller,
 * then refreshes the balance from the server each time it resumes. initParam reads both values
 * from the launching intent, and initView shows them with "0.00" and "0" as fallbacks. onResume
 * calls obtainAccount to replace the balance text. Tapping one of three rows opens the
 * recharge-card screen, the balance detail screen with the current balance, or the coupon list.
 */
package com.peldenia.pt.ui.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.BalanceDao;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.ui.balance.BalanceActivity;
import com.peldenia.pt.ui.balance.ChargeCodeActivity;

import rx.Subscription;

public class BalanceActivityNew extends BaseActionBarActivity implements View.OnClickListener {

    private RelativeLayout rechargeCodeLayout;//充值卡充值
    private RelativeLayout moneyLayout;
    private RelativeLayout couponLayout;
    private TextView balanceInfo;
    private TextView couponNumText;


    private String balanceAmt;//账户余额
    private String couponNum;//抵扣券数量

    @Override
    protected View setMyContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_balance_new, null);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("我的钱包");
        rechargeCodeLayout = (RelativeLayout) findViewById(R.id.recharge_code_layout);
        moneyLayout = (RelativeLayout) findViewById(R.id.money_layout);
        couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
        balanceInfo = (TextView) findViewById(R.id.balance_info);
        rechargeCodeLayout.setOnClickListener(this);
        couponNumText = (TextView) findViewById(R.id.coupon_num);
        moneyLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // initView reads balanceAmt and couponNum, so it relies on initParam having filled them
        // first; a missing or empty extra shows the zero text instead.
        if (!TextUtils.isEmpty(balanceAmt)) {
            balanceInfo.setText(balanceAmt);
        } else {
            balanceInfo.setText("0.00");
        }

        if (!TextUtils.isEmpty(couponNum)) {
            couponNumText.setText(couponNum);
        } else {
            couponNumText.setText("0");
        }
    }

    @Override
    protected void initParam() {
        super.initParam();
        balanceAmt = getIntent().getStringExtra("arg_user_balance");
        couponNum = getIntent().getStringExtra("arg_user_coupon");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.recharge_code_layout:
                startActivity(new Intent(this, ChargeCodeActivity.class));
                break;

            case R.id.money_layout:
                //点击钱包
                Intent startIntent = new Intent();
                // balanceAmt holds the last non-empty balance from the server if obtainAccount has
                // succeeded, otherwise the value from the launching intent.
                startIntent.putExtra("arg_user_balance", balanceAmt);
                startIntent.setClass(this, BalanceActivity.class);
                startActivity(startIntent);
                break;
            case R.id.coupon_layout:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is reloaded when the user comes back from the
        // recharge or balance screens.
        obtainAccount();
    }

    /**
     * 获取账户余额
     */
    private void obtainAccount() {
        showLoadingView();
        Subscription sb = BalanceDao.myaccountmain().subscribe(new ResonseObserver<ResultResponse<UserSpaceBussiness>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both the error and success paths hide the loading view shown at the start, while
                // onCompleted does nothing.
                super.onError(e);
                hideLoadingView();
            }

            @Override
            public void onNext(ResultResponse<UserSpaceBussiness> t) {
                // Only the "000" response code changes the screen; any other code just hides the
                // loading view and leaves the previous balance shown.
                if ("000".equals(t.code)) {
                    if (t.t != null) {
                        if (!TextUtils.isEmpty(t.t.getBalance())) {
                            balanceInfo.setText(t.t.getBalance());
                            // balanceAmt is updated only for a non-empty balance, so an empty or
                            // null body shows "0.00" while balanceAmt keeps its earlier value for
                            // the balance screen.
                            balanceAmt = t.t.getBalance();
                        } else {
                            balanceInfo.setText("0.00");
                        }

                    } else {
                        balanceInfo.setText("0.00");
                    }
                }
                hideLoadingView();
            }
        });
        addSubscription(sb);
    }




}
