/*
 * Shows the page given in the "URL" extra in a WebView with JavaScript on and no caching, and lets
 * the user share the current page through a share board. Links open in the same view.
 * WebChromeHandler feeds page progress and title to the screen, and ShareWebViewClient drives the
 * progress bar and the base loading and error views. Downloads are handed to an external viewer.
 * For page file inputs, the chooser entry point stores a pending callback and starts a content
 * chooser under REQUEST_FILE_CHOOSER. onActivityResult then delivers the picked URI or URIs to
 * whichever callback is pending and clears it.
 */
package com.peldenia.pt.ui.user;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.peldenia.pt.R;
import com.peldenia.pt.c.BaseWebActivity;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;
import com.umeng.socialize.media.UMImage;

public class AdShareWebViewActvity extends BaseWebActivity {

    /**
     * Tags the chooser launch so onActivityResult handles only its own result.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;

    /**
     * Extra key written by newIntent and read back in initParam.
     */
    private static final String URL = "URL";
    /**
     * 要加载的网址，HTML页面
     */
    private String url;

    private WebView webView;
    /**
     * WebView加载页面内容的进度条
     */
    ProgressBar progressBar;

    /**
     * Single-URI callback set by the openFileChooser overloads, and the URI-array callback set by
     * onShowFileChooser. Each is cleared after one delivery.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> api21FileUploadCallback;

    /**
     * Callers use this factory so the URL is stored under the key initParam expects.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, AdShareWebViewActvity.class);
        intent.putExtra(URL, url);
        return intent;
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_webview, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        url = getIntent().getStringExtra(URL);
    }

    @Override
    protected void initView() {
        super.initView();
        initWebView();
        setRightImage(R.drawable.share_icon);
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        // The page title serves as both share title and share text, and the current URL, not the
        // starting one, is the share target.
        showShareDialog(webView.getTitle(), webView.getTitle(), webView.getUrl(), "http://img.share-host.example/images/pt_logo.png");
    }

    private void showShareDialog(String title, String content, String taretUrl, String picurl) {
        UMImage image = new UMImage(this, picurl);
        // A trailing space is appended to the title and the text before they reach the share
        // board.
        CustomShareBoard shareWindow = new CustomShareBoard(this, title + " ", content + " ", image, taretUrl, false);
        shareWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the chooser request while some callback is pending.
        if (requestCode == REQUEST_FILE_CHOOSER
                && (this.fileUploadCallback != null || api21FileUploadCallback != null)) {
            // A cancelled pick or a missing Intent gives null, which is still delivered so the
            // page's request ends.
            Uri value = data == null || resultCode != RESULT_OK ? null : data.getData();
            // When both kinds are pending, the array callback takes the result and the single-URI
            // callback is left untouched.
            if (api21FileUploadCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(value);
                fileUploadCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || api21FileUploadCallback == null) {
            return;
        }
        Uri[] results = null;
        // Any result other than RESULT_OK delivers null, which tells the WebView the pick was
        // cancelled.
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                results = null;
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData fills one slot per picked item, so a multi-select of 3 files yields 3
                // URIs.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                // A non-null data string replaces any ClipData array, so 3 clip items plus a data
                // string deliver a single URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        api21FileUploadCallback.onReceiveValue(results);
        // Cleared so the next onShowFileChooser call starts with a fresh callback.
        api21FileUploadCallback = null;
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.user_webView);
        // Downloads are routed to DownloadHandler instead of the WebView.
        webView.setDownloadListener(new DownloadHandler());
        webView.loadUrl(url);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new ShareWebViewClient(this));
    }

    @Override
    protected void reload() {
        super.reload();
        if (webView != null) {
            hideErrorView();
            showLoadingView();
            webView.loadUrl(url);
        }
    }

    /**
     * Sends load progress to the bar and the page title to the activity's title bar.
     */
    public class WebChromeHandler extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setMyTitle(title);
        }

        // File chooser entry points called by older WebView versions, not part of the public API
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileUploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
        }

        /**
         * Takes a raw ValueCallback and ignores acceptType.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            fileUploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            // acceptType and capture are ignored. The same single-URI callback path is used.
            fileUploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    REQUEST_FILE_CHOOSER);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true promises the WebView that this callback will be called, which
            // handleFileChooserResult does on every result.
            api21FileUploadCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    REQUEST_FILE_CHOOSER);
            return true;
        }

    }

    /**
     * Passes only the download URL to an ACTION_VIEW intent. If no app can open it, the exception
     * is printed and nothing is downloaded.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 页面内的链接在本页打开；加载时显示进度条，加载完隐藏，出错显示错误页
     */
    private class ShareWebViewClient extends WebViewClient {

        /**
         * The activity argument is not stored. The inner class reaches progressBar and the base
         * views through its enclosing instance.
         */
        ShareWebViewClient(AdShareWebViewActvity activity) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view, and returning true stops the WebView from
            // handling it a second time.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar appears at each page start and hides again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Also clears the loading view shown by reload.
            hideLoadingView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any page load error switches to the base error view, and reload hides it again
            // before retrying.
            showErrorView();
        }
    }
}
