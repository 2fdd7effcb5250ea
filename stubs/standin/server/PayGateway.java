// Stand-in for the pay gateway of the app's pay library (com.welretra.payment.VPPayActivity), the server behind the
// manifest meta-data WELRETRA_PAY_URL: POST {url}/payment/pay (and .../queryorder, .../notify; the test paths under
// /payment/test/api/ alike) with a JSON body, answered in the gateway's JSON {returnCode, message, dataInfo,
// tradeStatus}. It is a billing service: an order is placed (returnCode 1000, dataInfo the parameters the pay SDK
// would take), but every query answers "not paid" (tradeStatus 2100, in process) unless a test's own call to paid()
// sets another answer. It listens on 127.0.0.1 on a free port and keeps what the app sent.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class PayGateway {

    /** tradeStatus of an order in process (not paid) and of a paid one */
    public static final int NOT_PAID = 2100;
    public static final int PAID = 2900;

    /** One request the app sent: its path and its JSON body. */
    public static class Req {
        public final String path;
        public final JsonObject body;

        Req(String path, JsonObject body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Req> requests = new CopyOnWriteArrayList<>();
    private volatile int tradeStatus = NOT_PAID;

    public PayGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(StandIns::daemon));
        StandIns.startDaemon(server);
    }

    /** The value for the meta-data WELRETRA_PAY_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Only a test's own call: the orders queried from now on answer as paid. */
    public void paid() {
        tradeStatus = PAID;
    }

    /** Back to "not paid", and forgets the requests. */
    public void reset() {
        tradeStatus = NOT_PAID;
        requests.clear();
    }

    public List<Req> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body;
        try {
            body = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        requests.add(new Req(path, body));
        JsonObject out = new JsonObject();
        out.addProperty("returnCode", 1000);
        out.addProperty("message", "");
        if (path.endsWith("/pay")) {
            out.addProperty("dataInfo", payParams(body).toString());
        } else if (path.endsWith("/queryorder")) {
            out.addProperty("tradeStatus", tradeStatus);
        }
        StandIns.send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** What the pay SDK of the order's payType takes (WeChat: the PayReq fields; UnionPay: the tn). */
    private static JsonObject payParams(JsonObject body) {
        String orderNo = body.has("orderNo") ? body.get("orderNo").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("appid", body.has("appId") ? body.get("appId").getAsString() : "");
        data.addProperty("partnerid", "standin");
        data.addProperty("prepayid", "prepay-" + orderNo);
        data.addProperty("noncestr", "standin");
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("sign", "standin");
        data.addProperty("tn", "tn-" + orderNo);
        return data;
    }
}
