/*
 * Feeds HttpResponseHandler canned answers through its listener and errorListener fields, records
 * the codes that reach onSuccess and counts onFinish calls. The App class, installed by @Config,
 * captures onTokenExpired messages. ShadowToast reads back the latest toast text.
 */
package dt.peldenia.com.basemodule.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.TimeoutError;
import com.google.gson.Gson;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.base.BaseApplication;
import dt.peldenia.com.basemodule.pramas.ResponseParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * How the screens' HttpResponseHandler treats an answer: every code reaches onSuccess(code, ..),
 * token expiry (10007 / 10022) goes to the Application, 99999 and transport errors show a toast,
 * and onFinish always follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HttpResponseHandlerTest.App.class)
public class HttpResponseHandlerTest {

    public static class App extends BaseApplication {
        final List<String> expired = new ArrayList<>();

        @Override
        public void onTokenExpired(String msg) {
            expired.add(msg);
        }
    }

    private final List<String> codes = new ArrayList<>();
    /**
     * JUnit makes a new test instance for each test method, so this counter and the codes list
     * start empty every time.
     */
    private int finished;

    private final HttpResponseHandler<ResponseParams<Object>> handler = new HttpResponseHandler<ResponseParams<Object>>() {
        @Override
        public void onSuccess(String code, ResponseParams<Object> responseParams) {
            codes.add(code);
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    @SuppressWarnings("unchecked")
    private void answer(String code, String msg) {
        // The JSON is built by concatenation, so code and msg must hold no quotes or backslashes;
        // data is an empty string, not an object.
        String json = "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"data\":\"\"}";
        // Gson parses into the raw ResponseParams class, which is what the unchecked suppression
        // covers.
        handler.listener.onResponse(new Gson().fromJson(json, ResponseParams.class));
    }

    @Test
    public void everyCodeReachesTheScreenAndTokenExpiryReachesTheApplication() {
        App app = (App) RuntimeEnvironment.getApplication();
        answer("000", "");
        // Robolectric resets ShadowToast between tests, so a 000 answer alone must leave no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        answer("10007", "");
        answer("10022", "您的账号已在其他设备登录");
        answer("99999", "");

        assertEquals(Arrays.asList("000", "10007", "10022", "99999"), codes);
        // Only 10007 and 10022 reach onTokenExpired, each with its msg unchanged, the empty one
        // included.
        assertEquals(Arrays.asList("", "您的账号已在其他设备登录"), app.expired);
        // 99999 is the last answer sent, so the latest toast must be the server-error text.
        assertEquals(app.getString(R.string.http_connect_server_error_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(4, finished);
    }

    @Test
    public void aTimeoutShowsTheServerDownMessageAndFinishes() {
        handler.errorListener.onErrorResponse(new TimeoutError());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.generic_server_down),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, finished);
        // A transport error reaches onFinish without any onSuccess call.
        assertEquals(0, codes.size());
    }
}
