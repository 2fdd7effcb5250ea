/*
 * Mirrors a WebView's load progress on a progress bar and, when the host activity has no title,
 * shows the page title instead.
 */
package com.peldenia.pt.ui.message;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 消息详情页：网页加载进度显示在进度条上
 */
class NoticeChromeClient extends WebChromeClient {

    private final Activity activity;
    private final ProgressBar progressBar;

    NoticeChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // The bar hides at 100 and shows again for any lower value, so each new load brings it
        // back.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Only an empty or null activity title is replaced, so a title the activity already set
        // wins over the page's.
        if (activity.getTitle() == null || activity.getTitle().length() == 0) {
            activity.setTitle(title);
        }
    }
}
