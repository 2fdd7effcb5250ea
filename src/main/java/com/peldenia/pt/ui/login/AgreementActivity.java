/*
 * Shows the user agreement: an activity with a text action bar titled 用户协议 that inflates a WebView
 * layout and loads a bundled HTML asset into it.
 */
package com.peldenia.pt.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;

public class AgreementActivity extends BaseTextActionBarActivity{

    private static final String TAG = "UserAgreementActivity";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContent dereferences mWebView, which only initView assigns, so initView must have run
        // before this line.
        setContent();
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("用户协议");
        mWebView = (WebView) findViewById(R.id.user_webView);

    }
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_webview, null);
    }

    private void setContent(){
        mWebView.loadUrl("file:///android_asset/user_agreement.html");
    }
}
