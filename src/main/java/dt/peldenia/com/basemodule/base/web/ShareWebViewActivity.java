/*
 * Hosts a single WebView page that can be shared through a custom share board and that talks to
 * its page through a JavaScript bridge named "app". Callers start it with a WebViewConfig parcel.
 * The platform can also start it with a VIEW intent, whose "url" query parameter is kept only for
 * the app's own hosts. onCreate reads the config, subscribes to RxBus and loads the URL, in that
 * order. The page calls bridge methods off the UI thread, so view work is posted to the UI thread,
 * and replies go back as "javascript:" URLs. Links are routed by prefix, and chooser and in-app
 * page results return through onActivityResult.
 */
package dt.peldenia.com.basemodule.base.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.google.gson.Gson;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.base.app.RxBus;
import com.norrivia.http.Request;
import com.peldenia.pt.commons.Config;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.app.BaseDelegate;
import dt.peldenia.com.basemodule.base.BaseApplication;
import dt.peldenia.com.basemodule.entity.RegisterShareWeb;
import dt.peldenia.com.basemodule.entity.RxHosResult;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class ShareWebViewActivity extends AppCompatActivity {

    /**
     * Request codes are kept distinct so onActivityResult can tell a file-chooser result from the
     * result of an in-app page opened for a JS callback.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int PAGE_RESULTCODE = 2;

    private RelativeLayout rlRoot;
    private ImageView ivBack, ivShare;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private WebView webView;
    private View errorView, loadingView;
    private Button btnRetry;
    /**
     * Pending file-chooser callbacks. The single-Uri one is filled by the openFileChooser
     * overloads used by older WebViews, the array one by onShowFileChooser. Each is cleared once
     * answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * RxBus subscription from initRx, released in onDestroy so no event reaches a destroyed
     * WebView.
     */
    private Subscription subscribe;
    /**
     * Share data the page registered through call("registerShare", ...). When present and
     * non-empty, it replaces the page title, URL and description on the share board. hideShareIcon
     * clears it.
     */
    private RegisterShareWeb mRegisterShareWeb;
    private String description; // 描述
    /**
     * Name of the page's JS function that receives share outcomes, set by norriviaShareEvent.
     * While it is empty, sendShareResultToJs does nothing.
     */
    private String jsShareResultMethodName;
    private WebViewConfig mConfig;
    /**
     * URL the retry button reloads. It starts as the configured URL and follows each http(s)
     * navigation caught in shouldOverrideUrlLoading.
     */
    private String currUrl;

    public static void startWeb(Context context, String url) {
        WebViewConfig config = new WebViewConfig().setUrl(url);
        startWeb(context, config);
    }

    /**
     * The config travels as the "webConfig" parcelable extra that initView reads back.
     * getStartIntent builds the same intent for callers that launch it themselves.
     */
    public static void startWeb(Context context, WebViewConfig config) {
        Intent it = new Intent(context, ShareWebViewActivity.class);
        it.putExtra("webConfig", config);
        context.startActivity(it);
    }

    public static Intent getStartIntent(Context context, WebViewConfig config) {
        Intent intent = new Intent(context, ShareWebViewActivity.class);
        intent.putExtra("webConfig", config);
        return intent;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Walks back through WebView history first. Only when no history is left does it leave,
     * opening the config's target component, if one is set, before finishing so the user lands
     * there.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (mConfig != null && mConfig.getTarget() != null) {
                Intent target = new Intent();
                target.setComponent(mConfig.getTarget());
                startActivity(target);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because it fills mConfig and finds webView, which initWebView
        // reads and the RxBus callback writes to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_web_view);
        initView();
        initRx();
        initWebView();
    }


    /**
     * Any RxHosResult posted on the bus becomes a call into the page. The intent's "callback"
     * extra names the JS function, and its "data" extra is inserted unquoted as the argument, so
     * it must already be a JS expression. For example, callback "onDone" with data {"a":1} loads
     * javascript:onDone({"a":1}).
     */
    private void initRx() {
        subscribe = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxHosResult) {
                    RxHosResult rxHosResult = (RxHosResult) o;
                    final Intent data = rxHosResult.getIntent();
                    final String callback = data.getStringExtra("callback");
                    String dataString = data.getStringExtra("data");
                    final String loadUrl = String.format("javascript:%s(%s)", callback, dataString);
                    LogDebug.d(">>>" + loadUrl);
                    webView.loadUrl(loadUrl);
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            if (intent != null) {
            }
        }
    }

    private void initView() {
        // A VIEW intent carries the page in its "url" query parameter. Any other launch reads the
        // config extra, falling back to an empty config when none was sent.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            if (mConfig == null) {
                mConfig = new WebViewConfig();
            }
            Uri uri = getIntent().getData();
            String url = uri.getQueryParameter("url");
            // 外部链接带来的地址连同 app 接口(令牌、手机号、签名)打开, 只认本应用自己的站点
            mConfig.setUrl(isOwnSite(url) ? url : null).setNeedShare(false);
            currUrl = mConfig.getUrl();
        } else {
            mConfig = getIntent().getParcelableExtra("webConfig");
            if (mConfig == null) {
                mConfig = new WebViewConfig();
            }
            currUrl = mConfig.getUrl();
            LogDebug.i("=============>currUrl="+currUrl);
        }
        rlRoot = (RelativeLayout) findViewById(R.id.rl_web_root);
        ivBack = (ImageView) findViewById(R.id.image_left);
        ivShare = (ImageView) findViewById(R.id.image_right);
        tvTitle = (TextView) findViewById(R.id.textView_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webView);

        ivBack.setOnClickListener(mBackClickedListener);
        if (mConfig.isNeedShare()) {
            ivShare.setVisibility(View.VISIBLE);
            ivShare.setOnClickListener(mShareClickedListener);
        }
        if (mConfig.isNeedProgressBar()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // A fixed title from the config wins over page titles; hasSpecifyTitle is checked again
        // wherever the page reports one.
        if (hasSpecifyTitle()) {
            tvTitle.setText(mConfig.getTitle());
        }

    }

    /**
     * JavaScript, DOM storage, app cache and a private database directory are enabled before
     * loading. The bridge object is registered as "app", so the page reaches it as window.app. The
     * clients and download listener are set before loadUrl so the first page's events are seen.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // 设置下载监听
        webView.setDownloadListener(new MyDownLoadListener());
        WebSettings webSettings = webView.getSettings();
        // 设置JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存模式
        webSettings.setCacheMode(mConfig.getCacheMode());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 设置保存 Dom 的数据库路径
        String dir = webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);
        webView.addJavascriptInterface(new JavascriptObject(), "app");

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(mConfig.getUrl());
    }

    /**
     * Inflated once and reused. The touch listener consumes every touch, so the page underneath
     * cannot be used while the overlay covers it.
     */
    private View getErrorView() {
        if (errorView == null) {
            errorView = getLayoutInflater().inflate(R.layout.view_error, null);
            btnRetry = (Button) errorView.findViewById(R.id.buttonError);
            btnRetry.setOnClickListener(mRetryClickedListener);
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        return errorView;
    }

    private void showErrorView() {
        // The parent check keeps the overlay from being added twice, which ViewGroup.addView
        // rejects for a view that already has a parent.
        if (getErrorView().getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rlRoot.addView(getErrorView(), params);
        }
    }

    private void hideErrorView() {
        if (errorView != null && errorView.getParent() != null) {
            rlRoot.removeView(errorView);
        }
    }

    /**
     * Same lazy, touch-swallowing overlay as the error view. It is shown while the retry button
     * reloads currUrl and removed in onPageFinished.
     */
    public View getLoadingView() {
        if (loadingView == null) {
            loadingView = getLayoutInflater().inflate(R.layout.view_web_loading, null);
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        return loadingView;
    }

    private void showLoadingView() {
        if (getLoadingView().getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rlRoot.addView(getLoadingView(), params);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null && loadingView.getParent() != null) {
            rlRoot.removeView(loadingView);
        }
    }
    /**
     * Page-registered share data wins. Otherwise the share uses the current page title and URL,
     * the description the page reported through setDescription (empty when none), and the app's
     * own icon string resource.
     */
    private View.OnClickListener mShareClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String descript = ShareWebViewActivity.this.description;
            descript = descript == null ? "" : descript;
            if (mRegisterShareWeb != null && !mRegisterShareWeb.isEmpty()) {
                showShareBoard(mRegisterShareWeb.getTitle(),
                        mRegisterShareWeb.getDescription(),
                        mRegisterShareWeb.getUrl(),
                        mRegisterShareWeb.getIcon());
            } else {
                showShareBoard(webView.getTitle(), descript, webView.getUrl(),
                        getResources().getString(R.string.lly_icon));
            }
        }
    };

    private View.OnClickListener mBackClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Swaps the error overlay for the loading overlay and reloads currUrl, so a retry repeats the
     * last http(s) page reached rather than the first one.
     */
    private View.OnClickListener mRetryClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView != null) {
                hideErrorView();
                showLoadingView();
                webView.loadUrl(currUrl);
            }
        }
    };

    /**
     * Each outcome forwards the platform and target URL to sendShareResultToJs, which passes them
     * on only if the page named a handler.
     */
    private CustomShareBoard.OnShareResultListener mShareResultListener = new CustomShareBoard.OnShareResultListener() {
        @Override
        public void success(String platform, String url) {
            sendShareResultToJs(platform, url);
        }

        @Override
        public void fail(String platform, String url) {
            sendShareResultToJs(platform, url);
        }

        @Override
        public void cancel(String platform, String url) {
            sendShareResultToJs(platform, url);
        }
    };

    /**
     * The board is anchored to the bottom of the window's decor view, and its result listener is
     * attached before it is shown.
     */
    private void showShareBoard(String title, String content, String targetUrl, String icon) {
        UMImage imageLocal = new UMImage(this, icon);
        CustomShareBoard customShareBoard = new CustomShareBoard(this, title + " ", content + " ", imageLocal, targetUrl);
        customShareBoard.setOnShareResultListener(mShareResultListener);
        View rootView = getWindow().getDecorView();
        customShareBoard.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private boolean hasSpecifyTitle() {
        return !TextUtils.isEmpty(mConfig.getTitle());
    }

    /**
     * 地址是否为 http(s) 且主机是 Config 中本应用的站点(接口、msite、微信服务、产品与规则页)
     */
    private static boolean isOwnSite(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (!UriUtil.isNetworkUri(uri) || uri.getHost() == null) {
            return false;
        }
        for (String site : new String[]{Config.getServerBaseUrl(), Config.getServerMsiteBaseUrl(),
                Config.getWeixinBaseUrl(), Config.getIntroduceUrl(), Config.getQuestionUrl(), Config.getPhoneRule()}) {
            // Null Config entries are skipped. An entry whose parse yields no host never matches,
            // since equalsIgnoreCase(null) is false.
            if (site != null && uri.getHost().equalsIgnoreCase(Uri.parse(site).getHost())) {
                return true;
            }
        }
        return false;
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // When no fixed title is set, the page title, if any, is shown before the error
            // overlay so the header is not left blank.
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (view != null && !TextUtils.isEmpty(view.getTitle()) && !hasSpecifyTitle()) {
                tvTitle.setText(view.getTitle());
            }
            showErrorView();
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // 调用JS方法setWebViewFlag() 告知android 当前是在的webView环境中
            view.loadUrl("javascript:setWebViewFlag()");

            if (view != null) {
                if (!TextUtils.isEmpty(view.getTitle()) && !hasSpecifyTitle()) {
                    tvTitle.setText(view.getTitle());
                }
                // Asks the page to push its meta description into the bridge. If the page has no
                // element named description, the injected script throws inside the page and
                // description keeps its previous value.
                view.loadUrl("javascript:window.app.setDescription(document.getElementsByName('description')[0].content);");
            }

            // Analytics records only http(s) pages, not javascript: or other schemes.
            if (url != null && !TextUtils.isEmpty(url) && UriUtil.isNetworkUri(Uri.parse(url))) {
                MobclickAgent.onPageStart(String.valueOf(url));
            }
            progressBar.setVisibility(View.GONE);
            hideLoadingView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogDebug.i("=============>url=" + url);

            // Links with this prefix are handed to the platform when some app can open them,
            // otherwise only logged. Returning true stops the WebView from loading the scheme
            // itself.
            if (url.startsWith("alipays")) {//alipays
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (checkIntentExists(i)) {
                    startActivity(i);
                } else {
                    Log.e(ShareWebViewActivity.class.getSimpleName(), "跳转失败，请安装支付宝APP！");
                }
                return true;
            } else if (url.startsWith("norrivia")) {
                Intent startIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startIntent.setPackage(getPackageName());
                if (checkIntentExists(startIntent)) {
                    String callback = Uri.parse(url).getQueryParameter("callback");
                    if (TextUtils.isEmpty(callback)) {
                        startActivity(startIntent);
                    } else {
                        startActivityForResult(startIntent, PAGE_RESULTCODE);
                    }
                }
                return true;
            } else if (url.startsWith("umeng")) {//友盟统计汇报数据
                String str = null;
                try {
                    // The whole URL is percent-decoded before the analytics bridge handles it. A
                    // decode failure leaves str null, and any exception from the bridge is only
                    // printed, so page handling goes on.
                    str = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    UMHybrid.getInstance(ShareWebViewActivity.this).execute(str, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                // Remembers the URL for retry, then loads it in this same WebView.
                currUrl = url;
                view.loadUrl(url);
                return false;
            } else if (url.startsWith("sms:")) {
                // 解析跳转信息
                String[] params = url.split("\\?");
                // "sms:123?body=hi" splits into "sms:123" and "body=hi", giving number "123" and
                // body "hi". Without a '?', the body stays empty.
                String numberTag = params[0];
                String number = numberTag.substring("sms:".length(), numberTag.length());
                String body = "";
                for (int i = 0; i < params.length; i++) {
                    String param1 = params[i];
                    if (!TextUtils.isEmpty(param1) && param1.contains("body=")) {
                        body = param1.substring("body=".length(), param1.length());
                    }
                }
                // 跳转
                Uri uri = Uri.parse(String.format("smsto:%s", number));
                // The number is re-sent as an smsto: URI and the body as the "sms_body" extra, the
                // form messaging apps read.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("sms_body", body);
                startActivity(intent);
                return true;
            }
            // Any other scheme falls through to the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress drives the bar only when the config asked for one.
            if (mConfig.isNeedProgressBar()) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the header only when the config set no title.
            if (!hasSpecifyTitle()) {
                tvTitle.setText(title);
            }
        }

        /**
         * These openFileChooser overloads are not part of the public WebChromeClient API; older
         * WebView versions look them up and call them. Each keeps the single-Uri callback and
         * opens a chooser for any content type under FILECHOOSER_RESULTCODE.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * Returning true tells the WebView the app owns filePathCallback and will answer it once,
         * with null on cancel. onActivityResultAboveL does that.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
            return true;
        }
    }

    /**
     * Downloads are handed to whichever app opens the URL through ACTION_VIEW. If none can, the
     * failure is only printed.
     */
    private class MyDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the bus subscription dropped before the superclass call, so
        // no later RxBus event loads a URL into a destroyed view.
        if (webView != null) {
            webView.destroy();
        }
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the share SDK first so share callbacks complete, and is then routed
        // by request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback there is nothing to answer. A cancel or a missing intent
            // yields null. The array callback takes precedence. The single one receives the Uri
            // and is cleared so the next chooser can register.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == PAGE_RESULTCODE) {
            // Only a successful in-app page result runs the JS callback, built the same way as in
            // initRx from the "callback" and "data" extras.
            if (resultCode == RESULT_OK) {
                final String callback = intent.getStringExtra("callback");
                String dataString = intent.getStringExtra("data");
                final String loadUrl = String.format("javascript:%s(%s)", callback, dataString);
                LogDebug.d(">>>" + loadUrl);
                webView.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Builds the Uri array for the newer callback. Clip data supplies one entry per selected item,
     * but a non-null data string then replaces that with a one-element array. A cancel or a
     * missing intent answers null, and the callback is cleared afterwards.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * True only when some activity can handle the intent. A null intent or no match gives false,
     * and only the no-match case is logged.
     */
    private boolean checkIntentExists(Intent intent) {
        boolean exist = false;
        if (intent != null) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                exist = true;
            } else {
                LogDebug.e("intent not exists");
            }
        }
        return exist;
    }

    /**
     * Reported to the page through the bridge's getVersion. TextUtils.isEmpty covers null, so the
     * result is never empty.
     */
    @NonNull
    private String getAppVersion() {
        return TextUtils.isEmpty(BaseApplication.getVersion()) ? "1.0.0-1" : BaseApplication.getVersion();
    }

    /**
     * Called from the JS bridge thread. Non-empty JSON shows the share icon and is parsed into
     * mRegisterShareWeb; malformed JSON makes Gson throw before the reply is queued. The page's
     * method is then called with 'success' on the UI thread, and the same string is returned. For
     * example, method "cb" gives javascript:cb('success').
     */
    private String registerShare(String jsonResult, final String method) {
        if (!TextUtils.isEmpty(jsonResult)) {
            showShareIcon();
            Gson gson = new Gson();
            mRegisterShareWeb = gson.fromJson(jsonResult, RegisterShareWeb.class);
        }
        final String msg = String.format("javascript:%s('success')", method);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(msg);
            }
        });
        return msg;
    }

    /**
     * Keeps the name of the JS function that sendShareResultToJs later calls with share outcomes.
     */
    public void norriviaShareEvent(String webhosApiWapUrl, String methodName) {
        jsShareResultMethodName = methodName;
    }

    private void setDescript(String desc) {
        description = desc;
    }

    /**
     * Posted through the WebView because bridge calls arrive off the UI thread. Hiding also drops
     * registered share data, so a later showShareButton falls back to page info.
     */
    private void hideShareIcon() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                ivShare.setVisibility(View.INVISIBLE);
                ivShare.setOnClickListener(null);
                mRegisterShareWeb = null;
            }
        });
    }

    /**
     * Also posted to the UI thread; it re-attaches the click listener that hideShareIcon removed.
     */
    private void showShareIcon() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                ivShare.setVisibility(View.VISIBLE);
                ivShare.setOnClickListener(mShareClickedListener);
            }
        });
    }

    /**
     * Gives the page a JSON object with user_id, time and sign, where sign comes from
     * Request.getSign over the same time value. If building fails, whatever was put so far is
     * returned.
     */
    private String getUserSign() {
        JSONObject object = new JSONObject();
        try {
            String userId = BaseDelegate.getDelegate().getUserId();
            String currTime = Request.getRequestTime();
            String sign = Request.getSign(currTime);
            object.put("user_id", userId);
            object.put("time", currTime);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 向JS发送android端的分享信息
     *
     * @param resultState 分享结果状态
     * @param platform 平台名称
     */
    private void sendShareResultToJs(String platform, String resultState) {
        // Nothing is sent until the page has named a handler through norriviaShareEvent. The map
        // becomes JSON passed in single quotes, so the page receives a string. For example,
        // handler "onShare" with "p" and "s" loads
        // javascript:onShare('{"platform":"p","state":"s"}'), though the key order may differ.
        if (webView == null || TextUtils.isEmpty(jsShareResultMethodName)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("state", resultState);
        Gson gson = new Gson();
        final String json = gson.toJson(map);
        final String url = String.format("javascript:%s('%s')", jsShareResultMethodName, json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Registered as window.app. WebView calls these methods on a background thread, so those that
     * touch views post their work to the UI thread.
     */
    class JavascriptObject {
        @JavascriptInterface
        public String getSign() {
            return getUserSign();
        }

        @JavascriptInterface
        public String getVersion() {
            return getAppVersion();
        }

        @JavascriptInterface
        public void setDescription(String description) {
            setDescript(description);
        }

        @JavascriptInterface
        public String getToken() {
            // A stored token of "1" is reported to the page as an empty string.
            return TokenMannger.getInstance(ShareWebViewActivity.this).getToken().equals("1") ? "" : TokenMannger.getInstance(ShareWebViewActivity.this).getToken();
        }

        @JavascriptInterface
        public String getPhone() {
            return TokenMannger.getInstance(ShareWebViewActivity.this).getPhone();
        }

        @JavascriptInterface
        public boolean getLoginStatus() {
            // With no usable token, it opens the in-app login deep link in this package and
            // answers false.
            if (TextUtils.isEmpty(getToken()) || getToken().equals("1")) {
                final String url = "norrivia://login";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage(getPackageName());
                startActivity(intent);
                return false;
            }
            return true;
        }

        @JavascriptInterface
        public String hideShareButton() {
            hideShareIcon();
            return "";
        }

        @JavascriptInterface
        public String showShareButton() {
            showShareIcon();
            return "";
        }

        @JavascriptInterface
        public String os() {
            return "Android";
        }

        @JavascriptInterface
        public String call(String apiName, String Json, String callback) {
            String msg = "";
            if ("registerShare".equals(apiName)) {
                msg = registerShare(Json, callback);
            } else if ("norriviaShareEvent".equals(apiName)) {
                norriviaShareEvent(Json, callback);
            }
            return msg;
        }

        @JavascriptInterface
        public String closePage() {
            // Finishes without going through back(), so the config's target component is not
            // opened.
            ShareWebViewActivity.this.finish();
            return "";
        }

        @JavascriptInterface
        public String getUserType() {
            return BaseApplication.getInstance().getUserType();
        }
    }

}
