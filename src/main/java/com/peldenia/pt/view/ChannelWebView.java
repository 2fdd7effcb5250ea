/*
 * Loads a channel page in a WebView and lets its script hand a channel code back to the app.
 * saveChanel loads the net_channel string resource, and the page calls window.app.call with action
 * "setChannel", which stores the code in TokenMannger and sets a GrowingIO custom variable. When a
 * page finishes or fails, the view destroys itself and clears the shared instance, so the next
 * getInstance builds a new one.
 */
package com.peldenia.pt.view;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;

import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.manager.TokenMannger;

import org.json.JSONObject;

public class ChannelWebView extends WebView {

    private static ChannelWebView instance;

    public ChannelWebView(Context context) {
        this(context, null);
    }

    public ChannelWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static ChannelWebView getInstance(Application context) {
        if (instance == null) {
            instance = new ChannelWebView(context);
        }
        return instance;
    }

    /**
     * 释放 webview 资源
     */
    private void destoryWebView() {
        this.destroy();
        // Without this reset getInstance would keep handing out the destroyed view.
        instance = null;
    }

    private WebViewConfig mConfig;

    private void init() {
        if (mConfig == null) {
            // 读取配置
            mConfig = new WebViewConfig();
        }

        WebSettings webSettings = this.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 设置是否允许JS执行window.open（）方法:
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // 添加app接口，JS可用window.app调用
        this.addJavascriptInterface(new JavascriptObject(), "app");
        MyWebChromeClient client = new MyWebChromeClient();
        if (!(this instanceof WebView)) {
            this.setWebChromeClient(client);
        } else {
            // The chrome client is registered through VdsAgent, the branch taken because this
            // object is always a WebView.
            VdsAgent.setWebChromeClient((WebView) this, client);
        }

        // 设置一个跳转事件监听
        this.setWebViewClient(new MyWebViewClient());
    }

    /**
     * 保存渠道号
     */
    public void saveChanel() {
        String host = PTApplication.getInstance().getString(R.string.net_channel);
        if (host.startsWith("http://")) {
            this.loadUrl(host);
        } else {
            this.destoryWebView();
        }
    }

    private class JavascriptObject {

        @JavascriptInterface
        public String os() {
            return "Android";
        }

        @JavascriptInterface
        public String call(String action, String param, String callback) {
            // Always returns an empty string, and only the "setChannel" action has any effect.
            String jsoncallback = "";
            if ("setChannel".equals(action)) {
                try {
                    // For param {"channel":"abc"} the code "abc" is saved in TokenMannger and sent
                    // to GrowingIO; invalid JSON or a missing channel key throws, is caught and
                    // only logged, and the stored code stays unchanged.
                    JSONObject object = new JSONObject(param);
                    String channelCode = object.getString("channel");
                    TokenMannger tokenMannger = TokenMannger.getInstance(PTApplication.getInstance());
                    tokenMannger.setChannelCode(channelCode);
                    addGIOcs2(channelCode);
                } catch (Exception ep) {
                    ep.printStackTrace();
                }
            }
            return jsoncallback;
        }
    }


    private void addGIOcs2(String channel) {
        // An empty channel code is still stored by call but is not sent to GrowingIO.
        if (!TextUtils.isEmpty(channel)) {
            GrowingIO.getInstance().setCS2("channelCode", channel);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        public MyWebChromeClient() {
            super();
        }

        // 当网页加载进度变化的时候回调
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // 当网页标题获取成功的时候回调
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error also tears the view down, so a failed channel page leaves no live view
            // behind.
            destoryWebView();
        }

        // 当页面加载完成的时候执行
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The view is destroyed as soon as the first page finishes, so the page script has to
            // call setChannel before loading completes.
            destoryWebView();
        }

        // 当将要加载一个Url的时候执行，在这部可以做判断，判断是否需要中断url的加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is loaded inside this view and reported as handled, so no other app
            // opens the URL.
            view.loadUrl(url);
            return true;
        }
    }
}
