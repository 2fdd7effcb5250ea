/*
 * Shows the privacy policy as a fixed web page in a WebView under an action bar titled 隐私政策.
 */
package com.peldenia.pt.ui;

import android.view.View;
import android.webkit.WebView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;

/**
 * 隐私政策：关于我们页打开，网页与功能介绍、常见问题放在同一处
 */
public class UserPrivacyActivity extends BaseActionBarActivity {

    private static final String URL_PRIVACY = "http://m.medapp.example/static/view/embedded/pt_privacy.html";

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_webview, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("隐私政策");
        hideMyRightView();
        // The shared webview layout includes a progress bar, which this screen hides and never
        // updates, so the page loads without one.
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.user_webView);
        webView.loadUrl(URL_PRIVACY);
    }
}
