/*
 * Exercises the network layer's Request and Response classes without any server. Request.getParams
 * builds the form from an installed ITokenMannger. deliver parses a raw JSON body with
 * Response.parseResponse, maps it with MapParseResult or MapResponseParseResult and pushes it
 * through an Rx chain into a Recorder. Config swaps in App, so token-expiry calls are recorded
 * where a test can count them.
 */
package com.norrivia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.app.BaseApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

/**
 * The app's wire format through its own request/response classes: the form a request sends, and
 * how the {"code","msg","data"} wrapper reaches a {@link ResonseObserver}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RequestResponseTest.App.class)
public class RequestResponseTest {

    /**
     * Robolectric instantiates this application for every test here. Each onTokenExpired message
     * is appended, so a test can count expiries through BaseApplication.getInstance().
     */
    public static class App extends BaseApplication {
        final List<String> expired = new ArrayList<>();

        @Override
        public void onTokenExpired(String msg) {
            expired.add(msg);
        }
    }

    static class Doctor {
        String name;
    }

    /**
     * Keeps every onNext value in order and the last error, so a test can tell an emitted null
     * from an error or from no emission at all.
     */
    static class Recorder<T> extends ResonseObserver<T> {
        final List<T> next = new ArrayList<>();
        Throwable error;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(T t) {
            next.add(t);
        }

        @Override
        public void onError(Throwable e) {
            // super runs first so the base observer's own error handling still happens; the error
            // is then kept for assertions.
            super.onError(e);
            error = e;
        }
    }

    /**
     * The anonymous TypeToken subclass captures Doctor as a Type for the mappers to parse data
     * into.
     */
    private static final Type DOCTOR = new TypeToken<Doctor>() {
    }.getType();

    /**
     * Observable.just emits synchronously, so by the time this returns the recorder holds
     * everything. An exception thrown inside map reaches onError instead of onNext.
     */
    private static <T> Recorder<T> deliver(String body, rx.functions.Func1<Response, T> map) {
        Recorder<T> recorder = new Recorder<>();
        Observable.just(Response.parseResponse(body)).map(map).subscribe(recorder);
        return recorder;
    }

    @Test
    public void formCarriesTheTokenManngersFields() {
        // init installs the token manager that getParams reads. getAppId returns null so the test
        // can check that a null value is left out of the form.
        Request.init(new ITokenMannger() {
            public String getToken() { return "tk"; }
            public String getPhone() { return "13800000000"; }
            public String getUserType() { return "1"; }
            public String getAppId() { return null; }
            public String getCInfo() { return "ci"; }
            public String getChannelCode() { return "ch"; }
            public String getVersionCode() { return "3.1"; }
        });
        Map<String, String> form = Request.getParams("getdoctor", Collections.singletonMap("doctorid", "7"));

        assertEquals("tk", form.get(Request.TOKEN));
        assertEquals("13800000000", form.get(Request.PHONE));
        assertEquals("3.1", form.get(Request.VERSION));
        assertFalse("a null value may not reach the form", form.containsKey(Request.APPID));
        // Without a data map the RECDATA field still carries an empty JSON object.
        Map<String, String> noData = Request.getParams("balance");
        assertEquals("{}", noData.get(Request.RECDATA));
    }

    @Test
    public void successUnwrapsDataAndEmptyDataIsNull() {
        // data is a JSON string inside the wrapper, hence the double escaping. Code 000 is the
        // success case, and the inner string is parsed into a Doctor.
        Recorder<Doctor> ok = deliver("{\"code\":\"000\",\"msg\":\"\",\"data\":\"{\\\"name\\\":\\\"Li\\\"}\"}",
                new MapParseResult<Doctor>(DOCTOR));
        assertEquals("Li", ok.next.get(0).name);

        // An empty string, an empty object and an empty array as data each produce a single null
        // onNext and no error.
        for (String empty : new String[]{"", "{}", "[]"}) {
            Recorder<Doctor> none = deliver("{\"code\":\"000\",\"msg\":\"\",\"data\":\"" + empty + "\"}",
                    new MapParseResult<Doctor>(DOCTOR));
            assertNull(none.error);
            assertNull(none.next.get(0));
        }
    }

    @Test
    public void businessErrorMessageReachesTheCaller() {
        String body = "{\"code\":\"1003\",\"msg\":\"医生不存在\",\"data\":\"\"}";
        Recorder<Doctor> failed = deliver(body, new MapParseResult<Doctor>(DOCTOR));
        assertTrue(failed.next.isEmpty());
        assertEquals("医生不存在", failed.error.getMessage());
        assertEquals("医生不存在", ShadowToast.getTextOfLatestToast());

        // The same failure through MapResponseParseResult is emitted as a ResultResponse carrying
        // code 1003 and the message, with t null, rather than raised as an error.
        Recorder<ResultResponse<Doctor>> coded = deliver(body, new MapResponseParseResult<Doctor>(DOCTOR));
        assertEquals("1003", coded.next.get(0).code);
        assertEquals("医生不存在", coded.next.get(0).msg);
        assertNull(coded.next.get(0).t);
    }

    @Test
    public void tokenExpiryGoesToTheApplication() {
        // The cast holds because Config makes App the running application.
        App app = (App) BaseApplication.getInstance();
        String body = "{\"code\":\"10007\",\"msg\":\"登录已失效\",\"data\":\"\"}";
        deliver(body, new MapParseResult<Doctor>(DOCTOR));
        // Both mappers receive code 10007. expired reaching 2 shows each one reported the expiry,
        // and the coded mapper emits nothing for it.
        Recorder<ResultResponse<Doctor>> coded = deliver(body, new MapResponseParseResult<Doctor>(DOCTOR));

        assertTrue(coded.next.isEmpty());
        assertEquals(2, app.expired.size());
        assertEquals("登录已失效", app.expired.get(0));
    }
}
