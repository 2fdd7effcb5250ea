package dt.peldenia.com.basemodule.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldenia.pt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import standin.server.StandIns;

/**
 * 网页: ShareWebViewActivity 打开页面, 页面里的 norrivia:// 链接交给 App 内对应的界面
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWebViewActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // This runs once for the class and must come first, because each test builds its page url
        // from StandIns.api.url().
        StandIns.start();
    }

    @Test
    public void pageOpensAndANorriviaLinkGoesToItsScreen() {
        String page = StandIns.api.url() + "/static/view/embedded/pt_faq.html";
        Intent start = ShareWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                new WebViewConfig().setUrl(page).setTitle("常见问题"));
        // setup() drives the activity through create, start and resume, so the url and title are
        // applied before the assertions.
        ShareWebViewActivity activity = Robolectric.buildActivity(ShareWebViewActivity.class, start).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        // ShadowWebView records the url handed to loadUrl rather than fetching it, so this does
        // not prove the page content arrived.
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        assertEquals("常见问题", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());

        // 页面里点了 "登录" 链接
        boolean handled = shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "norrivia://login");
        assertTrue(handled);
        // This pops the intent that startActivity received; if none was started it is null, and
        // the next line throws instead of failing an assertion.
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals("norrivia://login", routed.getDataString());
        // Resolving through the package manager also accepts an implicit intent matched by a
        // manifest filter, not only an explicit component.
        ResolveInfo target = activity.getPackageManager().resolveActivity(routed, 0);
        assertEquals(new ComponentName(activity, "com.peldenia.pt.ui.login2.LoginActivity").getClassName(),
                target.activityInfo.name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aStatisticsLinkIsHandledAndThePageStays() {
        String page = StandIns.api.url() + "/static/view/embedded/pt_faq.html";
        Intent start = ShareWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                new WebViewConfig().setUrl(page).setTitle("常见问题"));
        ShareWebViewActivity activity = Robolectric.buildActivity(ShareWebViewActivity.class, start).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);

        // 页面用 umeng: 链接上报统计; 未接管时 WebView 会自己加载这个未知协议, 出错页盖住页面
        String report = "umeng:%7B%22functionName%22%3A%22onEvent%22%2C%22arguments%22%3A%5B%22faq_open%22%5D%7D";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, report));
        // Handling the url must not call loadUrl, so the FAQ page is still the last loaded url.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }
}
