package com.welretra.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welretra.payment.comm.PayConfig;
import com.welretra.payment.utils.VPLog;
import com.welretra.payment.utils.VPMetaUtil;
import com.welretra.payment.utils.VPPayResult;

/**
 * 和包支付页面: 打开支付网关返回的地址, 跳到成功/失败标记地址时把结果返回VPPayActivity
 */
public class HePayActivity extends Activity {
    private static final String TAG = HePayActivity.class.getSimpleName();

    private String successFlag;
    private String failFlag;
    private VPPayResult mPayResult = new VPPayResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        successFlag = VPMetaUtil.getMetaForKey(this, "VP_PAY_HE_SUCCESS_FLAG");
        failFlag = VPMetaUtil.getMetaForKey(this, "VP_PAY_HE_FAIL_FLAG");
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VPLog.d(TAG, "url: " + url);
                if (!TextUtils.isEmpty(successFlag) && url.startsWith(successFlag)) {
                    mPayResult.code = PayConfig.PayResult.success.getValue();
                    finish();
                    return true;
                }
                if (!TextUtils.isEmpty(failFlag) && url.startsWith(failFlag)) {
                    mPayResult.code = PayConfig.PayResult.fail.getValue();
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void finish() {
        // 返回键离开时为取消(VPPayResult的默认值)
        Intent intent = new Intent();
        intent.putExtra("pay_result", mPayResult.toJson());
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
