/*
 * Takes a top-up amount typed by the user, asks BalanceDao after each edit how much is given extra
 * for it, and on the pay button asks for a payment URL that is opened in ShareWebViewActivity. The
 * pay type comes from the checked radio button. The recharge id is always RID_CUSTOM, since the
 * amount is free text. getAmount is the single parser for the field and serves both the gift
 * lookup and the payment request.
 */
package com.peldenia.pt.ui.balance;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.BalanceDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.userspace.RechargeGiveEntity;
import com.peldenia.pt.entity.order.RechargePayUrl;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 余额充值: 输入金额(显示赠送金额), 选择支付方式后进入支付页面
 */
public class RechargeActivity extends BaseTextActionBarActivity {
    /**
     * 自定义金额充值
     */
    private static final String RID_CUSTOM = "-1";

    private EditText amountEdit;
    private TextView giveText;
    private RadioGroup payTypeGroup;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_recharge, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("充值");
        amountEdit = (EditText) findViewById(R.id.recharge_amount);
        giveText = (TextView) findViewById(R.id.recharge_give);
        payTypeGroup = (RadioGroup) findViewById(R.id.recharge_pay_type);
        Button payButton = (Button) findViewById(R.id.recharge_pay);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the gift shown for the previous text before asking for the new one; text
                // that parses to zero or less leaves it empty.
                giveText.setText("");
                if (getAmount() > 0) {
                    obtainGive(getAmount());
                }
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                recharge();
            }
        });
    }

    /**
     * Text that is empty or not a number, such as "12a", makes parseDouble throw
     * NumberFormatException and is read as 0, which both callers treat as no amount.
     */
    private double getAmount() {
        try {
            return Double.parseDouble(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 充值金额对应的赠送金额
     */
    private void obtainGive(double amount) {
        addSubscription(BalanceDao.getrechargebyamt(amount).subscribe(new ResonseObserver<ResultResponse<RechargeGiveEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<RechargeGiveEntity> result) {
                // Only a reply with code "000" and a non-empty give amount is shown; for example
                // "10" becomes 赠10元. Any other reply leaves the field as cleared.
                if ("000".equals(result.code) && result.t != null && !TextUtils.isEmpty(result.t.getGiveamt())) {
                    giveText.setText(String.format("赠%s元", result.t.getGiveamt()));
                }
            }
        }));
    }

    private void recharge() {
        double amount = getAmount();
        // Zero, negative or unparseable amounts stop here, before any dialog or request.
        if (amount <= 0) {
            showToast("请输入充值金额", Toast.LENGTH_SHORT);
            return;
        }
        // The recharge_wxpay button maps to "02"; any other checked button, or none, maps to "01".
        String payType = payTypeGroup.getCheckedRadioButtonId() == R.id.recharge_wxpay ? "02" : "01";
        // Shown before the request and removed in both onNext and onError, so the dialog does not
        // stay up after either outcome.
        showProgressDialog();
        addSubscription(BalanceDao.getrechargepayurl(payType, RID_CUSTOM, amount).subscribe(new ResonseObserver<ResultResponse<RechargePayUrl>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
            }

            @Override
            public void onNext(ResultResponse<RechargePayUrl> result) {
                removeProgressDialog();
                // A reply without code "000" or without a pay URL shows the server's msg instead
                // of opening a page.
                if ("000".equals(result.code) && result.t != null && !TextUtils.isEmpty(result.t.getPayurl())) {
                    WebViewConfig config = new WebViewConfig().setUrl(result.t.getPayurl()).setNeedShare(false);
                    ShareWebViewActivity.startWeb(RechargeActivity.this, config);
                } else {
                    ToastUtils.makeText(getApplicationContext(), result.msg);
                }
            }
        }));
    }
}
