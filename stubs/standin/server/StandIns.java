// Starts the stand-ins of the app's servers (ApiServer: app API, uploads, images; ImServer: the IM message server
// and its socket server; PayGateway: the pay library's gateway) on 127.0.0.1, once per class loader, and points the
// app at them through the settings of com.norrivia.app.ConfigApp (the gateway: see PayGateway). Some of the app's
// classes keep the URLs they see when they load (IMInterface, BizInterface, InterfaceUrl), so a test calls start() in
// @BeforeClass, before the app's Application starts, and the start command calls it before it launches the app.
package standin.server;

import com.google.gson.JsonObject;
import com.norrivia.app.ConfigApp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public final class StandIns {

    /** the app's package: ConfigApp reads its BuildConfig from there */
    private static final String APP_PACKAGE = "com.peldenia.pt";

    public static ApiServer api;
    public static ImServer im;
    /** the pay gateway: the start command points the meta-data WELRETRA_PAY_URL at it */
    public static PayGateway pay;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        if (api != null) {
            return;
        }
        api = new ApiServer();
        im = new ImServer();
        pay = new PayGateway();
        ConfigApp.init(APP_PACKAGE);
        ConfigApp config = ConfigApp.getInstance();
        config.setUrl_api(api.url());
        config.setUrl_oss(api.uploadUrl());
        config.setUrl_img(api.imageUrl());
        config.setOss_img_pre(api.host());
        config.setOss_file_pre(api.host());
        config.setUrl_im(im.url());
        config.setUrl_weixin(api.weixinUrl());
    }

    /** The app's answer wrapper: {"code":..,"msg":..,"data":"<payload as JSON text>"}. */
    static String wrap(String code, String msg, String data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.addProperty("data", data);
        return out.toString();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Adds the fields of a url-encoded form or query string. */
    static void parseForm(String form, Map<String, String> fields) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    }

    /** Starts the server from a daemon thread: its dispatcher thread inherits that and leaves the JVM free to end. */
    static void startDaemon(HttpServer server) {
        Thread t = daemon(server::start);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
