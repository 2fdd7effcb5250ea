/*
 * Shows the outcome of a recharge, passed in as the boolean RESULT extra, and picks the title,
 * message, button label and icon from it. On success it also stores two true flags in preferences.
 * Its button and back press both finish with RESULT_OK, which ChargeCodeSearchActivity takes as
 * the signal to close as well.
 */
package com.peldenia.pt.ui.balance;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.utils.PrefUtils;

/**
 * 充值结果
 */
public class ChargeResultActivity extends BaseTextActionBarActivity {

    /**
     * Intent extra key for the outcome; a missing extra reads as false, so the failure screen is
     * shown.
     */
    public static final String RESULT = "RESULT";

    private TextView resultText;
    private Button sureBtn;
    private ImageView imageView;
    private boolean charge_result = false;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_charge_result, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Read in initParam because initView uses it to choose every text and image below.
        charge_result = getIntent().getBooleanExtra(RESULT, false);
    }

    @Override
    protected void initView() {
        super.initView();
        hideMyLeftView();
        resultText = (TextView) findViewById(R.id.order_description);
        sureBtn = (Button) findViewById(R.id.order_sure);
        imageView = (ImageView) findViewById(R.id.order_result);

        if (charge_result) {
            // The flags are written only on success; nothing in this class sets them false again.
            PrefUtils.putBoolean(ChargeResultActivity.this, "charge_result", true);
            PrefUtils.putBoolean(ChargeResultActivity.this, "balance_result", true);
            setMyActionBarTitle("充值成功");
            resultText.setText("乐乐医账户充值成功");
            sureBtn.setText("完成");
            imageView.setImageResource(R.drawable.ic_recharge_success);
        } else {
            setMyActionBarTitle("充值失败");
            resultText.setText("乐乐医账户充值失败");
            sureBtn.setText("返回");
            imageView.setImageResource(R.drawable.ic_recharge_failure);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }

    /**
     * RESULT_OK is set before finishing, so a back press reports the same result as the button.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
