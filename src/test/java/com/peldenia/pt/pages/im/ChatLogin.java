package com.peldenia.pt.pages.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrivia.app.ConfigApp;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.ui.login.LoginHelper;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMConnectManager;
import com.torbevio.im.network.IMCallBack;
import com.torbevio.im.service.IMService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The patient logged in as the app does after log-in (user and token saved, then the IM log-in of
 * SplashActivity), and the doctor's side of the IM stand-in seen through its own HTTP calls.
 */
public final class ChatLogin {

    private ChatLogin() {
    }

    /** Saves the patient as the log-in screen does and logs in to IM with the app's own helper. */
    public static void patient(String userId, String name) throws Exception {
        // as SplashActivity: the old session is closed before the new log-in
        IMChatManager.getInstance().logoutService();
        // Runs whatever the log-out queued, so the queue is empty before this log-in starts the IM
        // service again.
        runServices();
        Login login = new Login();
        login.setUserid(userId);
        login.setName(name);
        login.setUid("13800000000");
        // The token is built from the user id, so each patient gets its own; the IM log-in below
        // is given this same token and the same "13800000000".
        login.setToken("app-token-" + userId);
        LoginHelper.setLoginInfo(login);
        // Holds "ok" on success or the failure message on failure. The wait below needs an entry
        // and a live connection, so a failure alone never ends it.
        final List<String> result = new ArrayList<>();
        IMChatManager.getInstance().login(userId, name, "13800000000", login.getToken(), new IMCallBack() {
            @Override
            public void onSuccess() {
                result.add("ok");
            }

            @Override
            public void onFailed(int code, String message) {
                result.add(message);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        runServices();
        waitFor(() -> {
            // Each check runs any service started since the last one, so a start made during the
            // connect is not left waiting in the queue.
            runServices();
            return !result.isEmpty() && IMConnectManager.getInstance().checkConnect();
        });
    }

    /** The host runs the services the app started (the IM service). */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // getNextStartedService takes each start off the queue; starts of other services are
        // dropped without being run.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (IMService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(IMService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** What the doctor's side finds waiting for it: log-in and poll of the IM server, as the doctor's app does. */
    public static JsonArray doctorInbox(String doctorId) throws Exception {
        String base = ConfigApp.getInstance().getUrl_im();
        JsonObject in = new JsonObject();
        in.addProperty("ui", doctorId);
        String token = JsonParser.parseString(post(base + "/v1.0/msguser/login", in.toString()))
                .getAsJsonObject().get("token").getAsString();
        // The token from the doctor's own log-in goes on the poll; the "r" array of the answer is
        // returned as it is.
        String poll = get(base + "/v1.0/msgdata/poll?token=" + token + "&ri=" + doctorId + "&vi=0&svi=" + Long.MAX_VALUE);
        return JsonParser.parseString(poll).getAsJsonObject().getAsJsonArray("r");
    }

    /** The server puts the user into a consultation group (the stand-in learns members through its enter call). */
    public static void joinGroup(String userId, String groupId) throws Exception {
        String base = ConfigApp.getInstance().getUrl_im();
        JsonObject in = new JsonObject();
        in.addProperty("ui", userId);
        String token = JsonParser.parseString(post(base + "/v1.0/msguser/login", in.toString()))
                .getAsJsonObject().get("token").getAsString();
        JsonObject enter = new JsonObject();
        enter.addProperty("gi", groupId);
        enter.addProperty("ui", userId);
        // maxvi is sent as the string "0", not a number.
        enter.addProperty("maxvi", "0");
        post(base + "/v1.0/group/members/enter?token=" + token, enter.toString());
    }

    /**
     * At most 1000 checks 10 ms apart, about 10 s. Each pause idles the main looper so posted
     * callbacks run. The last check is asserted, so a timeout fails the test.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is sent as UTF-8 bytes.
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
