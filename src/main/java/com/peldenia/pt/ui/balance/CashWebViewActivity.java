/*
 * Shows one web page in a WebView, taking the page title and address from the intent extras stored
 * under TITLE and URL. JavaScript is on and the cache is bypassed, so each load comes from the
 * network. The back key steps back through the WebView's own history and only falls through to the
 * normal back behaviour when there is no earlier page.
 */
package com.peldenia.pt.ui.balance;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActivity;

import dt.peldenia.com.basemodule.util.LogDebug;

public class CashWebViewActivity extends BaseActivity {
    /**
     * Extra keys under which the caller must put the title and URL; initView reads the extras
     * bundle directly, so the extras bundle must be present.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    String mTitle;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.cash_webview, null);
    }

    @Override
    protected void initView() {
        super.initView();

        webView = (WebView) findViewById(R.id.cash_Webview);
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);

        Bundle bundle = getIntent().getExtras();
        mTitle = bundle.getString(TITLE);
        url = bundle.getString(URL);
        setTitleText(mTitle);
        // 加载需要显示的网页
        webView.loadUrl(url);
        LogDebug.d("URL:" + url);
        // 设置Web视图
       webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new CashWebChromeClient(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity stays open while the WebView
        // still has earlier pages.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
