/*
 * Keeps link navigation inside the same WebView and shows a progress bar from the start of each
 * page load until it finishes.
 */
package com.peldenia.pt.ui.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 消息详情页：链接在本页打开，加载时显示进度条
 */
class NoticeWebViewClient extends WebViewClient {

    private final Activity activity;
    private final ProgressBar progressBar;

    NoticeWebViewClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded here and true is returned, so the system does not hand the link to
        // another app; every URL the page navigates to goes through loadUrl in this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }
}
