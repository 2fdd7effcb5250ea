/*
 * Shows a notice page in a WebView, taking its title and URL from a Bundle extra named "value"
 * when present, otherwise from flat "title" and "url" extras. initView registers the activity with
 * the BusManager singleton and then builds the WebView, loading the URL and setting the title.
 * onNewIntent repeats the same extra lookup and loads the new URL into the existing view, and
 * reload retries the stored URL. Back presses step through the WebView history before leaving the
 * activity.
 */
package com.peldenia.pt.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.peldenia.pt.R;
import com.peldenia.pt.c.BaseActivity;
import com.peldenia.pt.manager.BusManager;

public class NoticeDetailActivity extends BaseActivity {
    private static final String TAG = "NoticeDetailActivity";

    private WebView webView;
    private String title;
    private String url;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_webview, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same lookup order as initWebView: the "value" Bundle wins, and the flat extras are read
        // only when it is absent.
        Bundle b = intent.getBundleExtra("value");
        if (b == null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        } else {
            title = b.getString("title");
            url = b.getString("url");
        }
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        super.initView();
        BusManager.getInstance().register(this);
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the page has history, so the activity closes only from the
        // first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.user_webView);
        ProgressBar statusBar = (ProgressBar) findViewById(R.id.progressbar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches each notice from the network rather than showing a stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        Bundle b = getIntent().getBundleExtra("value");
        if (b == null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        } else {
            title = b.getString("title");
            url = b.getString("url");
        }
        setMyTitle(title);
        webView.loadUrl(url);
        // Both clients get the same ProgressBar so page progress and page start and finish can
        // drive it.
        webView.setWebChromeClient(new NoticeChromeClient(this, statusBar));
        webView.setWebViewClient(new NoticeWebViewClient(this, statusBar));
    }

    @Override
    protected void reload() {
        super.reload();
        // The null check covers a reload that arrives before initWebView has assigned the view.
        // The error view is hidden and the loading view shown before the stored URL is requested
        // again.
        if (webView != null) {
            hideErrorView();
            showLoadingView();
            webView.loadUrl(url);
        }
    }


}
