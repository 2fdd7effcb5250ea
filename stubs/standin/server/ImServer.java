// Stand-in for the IM servers of com.torbevio.im: the HTTP message server behind ConfigApp's URL_IM (login, which
// hands out a token and the socket's host and port; push0x20, withdraw, poll, backversion; the group calls enter,
// syn and quit; query/cv/order) and the socket server (com.torbevio.im.protocol: the client sends a 21-byte header
// [version][appId][cmd][MD5 of the user id, 16 bytes][length u16] and a body, the server a 5-byte header
// [version][appId][cmd][length u16] and a body; connect 1 -> ack 2, heartbeat 0 -> 0, kick-off 3, connect failed 4,
// messages 16). It relays for real: a message is stored with its index, pushed to the receiver's socket and
// returned by poll. Both listen on 127.0.0.1 on free ports.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

public class ImServer {

    private static final int CMD_HEART_BEAT = 0;
    private static final int CMD_CONNECT = 1;
    private static final int CMD_CONNECT_ACK = 2;
    private static final int CMD_KICKOFF = 3;
    private static final int CMD_CONNECT_FAIL = 4;
    private static final int CMD_COMMON_MSG = 16;

    private final HttpServer http;
    private final ServerSocket socket;
    /** token -> user id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** MD5 of a user id (hex) -> user id: the socket knows its user by that */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** user id -> its socket */
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();
    /** group id -> the users in it */
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    /** every message, in the order of its index */
    private final List<JsonObject> messages = new ArrayList<>();
    private long index;
    /** user id -> the heartbeats its socket sent */
    private final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();
    /** users whose log-in the server refuses */
    private final Set<String> refused = ConcurrentHashMap.newKeySet();

    public ImServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(StandIns::daemon));
        StandIns.startDaemon(http);
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        StandIns.daemon(this::accept).start();
    }

    /** The base of URL_IM (IMInterface appends "/v1.0/..."). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Stores a message ({pi, pn, ri, t1, t2, pl}) with a new id, time and index and pushes it to the receiver's
     * socket, or to every other user in the group when ri is a group. A test may send the server's own notices
     * (t1 10, 11, 20) this way.
     */
    public JsonObject deliver(JsonObject msg) {
        synchronized (messages) {
            msg.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            msg.addProperty("d", System.currentTimeMillis());
            msg.addProperty("v", ++index);
            msg.addProperty("rd", 0);
            messages.add(msg);
        }
        String ri = str(msg, "ri");
        Set<String> members = groups.get(ri);
        if (members == null) {
            push(ri, msg);
        } else {
            for (String member : members) {
                if (!member.equals(str(msg, "pi"))) {
                    push(member, msg);
                }
            }
        }
        return msg;
    }

    /** The server refuses the user's log-ins from now on (status 403). */
    public void refuse(String userId) {
        refused.add(userId);
    }

    /** How many heartbeats the user's socket has sent. */
    public int heartbeats(String userId) {
        return heartbeats.getOrDefault(userId, 0);
    }

    /** Kicks the user off: the socket gets the kick-off command and is closed. */
    public void kickOff(String userId) {
        Conn conn = conns.remove(userId);
        if (conn != null) {
            conn.send(CMD_KICKOFF, new byte[0]);
            conn.close();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        StandIns.parseForm(ex.getRequestURI().getRawQuery(), q);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String user = tokens.get(String.valueOf(q.get("token")));
        JsonObject out;
        int status = 200;
        if (path.equals("/v1.0/msguser/login")) {
            out = login(in);
            if (refused.contains(str(in, "ui"))) {
                // the app takes any answer of status 200 as a log-in
                status = 403;
            }
        } else if (user == null) {
            out = result("401", "token invalid");
        } else if (path.equals("/v1.0/msgdata/push0x20")) {
            JsonObject msg = new JsonObject();
            for (String key : new String[]{"pi", "pn", "ri", "t1", "t2"}) {
                msg.addProperty(key, str(in, key));
            }
            msg.add("pl", in.has("pl") ? in.get("pl") : new JsonObject());
            out = sent(deliver(msg));
        } else if (path.equals("/v1.0/msgdata/withdraw")) {
            out = withdraw(user, in);
        } else if (path.equals("/v1.0/msgdata/poll")) {
            out = result("000", "");
            out.add("r", array(unread(q.get("ri"), num(q.get("vi")), num(q.get("svi")))));
        } else if (path.equals("/v1.0/msguser/backversion")) {
            // what the user has read up to
            for (JsonObject m : snapshot()) {
                if (str(m, "ri").equals(q.get("ui")) && index(m) <= num(q.get("version"))) {
                    m.addProperty("rd", 1);
                }
            }
            out = result("000", "");
        } else if (path.equals("/v1.0/group/members/enter")) {
            out = enter(in);
        } else if (path.equals("/v1.0/group/syn")) {
            out = result("000", "");
            out.add("r", array(groupMessages(str(in, "gi"), -1, num(str(in, "vi")), (int) num(str(in, "pz")))));
        } else if (path.equals("/v1.0/group/members/quit")) {
            Set<String> members = groups.get(str(in, "gi"));
            if (members != null) {
                members.remove(str(in, "ui"));
            }
            out = result("000", "");
        } else if (path.equals("/v1.0/query/cv/order")) {
            out = result("000", "");
            out.add("r", array(history(q.get("oi"), (int) num(q.get("p")), (int) num(q.get("pz")))));
        } else {
            status = 404;
            out = result("404", "no such call: " + path);
        }
        StandIns.send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject login(JsonObject in) {
        String ui = str(in, "ui");
        if (ui.isEmpty()) {
            return result("001", "ui is empty");
        }
        if (refused.contains(ui)) {
            return result("001", "login refused");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, ui);
        users.put(md5(ui), ui);
        JsonObject out = result("000", "");
        out.addProperty("token", token);
        out.addProperty("mcHost", "127.0.0.1");
        out.addProperty("mcPort", socket.getLocalPort());
        return out;
    }

    /** The sender takes a message back: it is dropped, and a withdraw message (t2 = t1 + "99") goes in its place. */
    private JsonObject withdraw(String user, JsonObject in) {
        JsonObject original = null;
        for (JsonObject m : snapshot()) {
            if (str(m, "id").equals(str(in, "id"))) {
                original = m;
            }
        }
        if (original == null || !user.equals(str(original, "pi"))) {
            return result("002", "no message of yours with this id");
        }
        synchronized (messages) {
            messages.remove(original);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("pi", user);
        msg.addProperty("pn", str(in, "pn"));
        msg.addProperty("ri", str(original, "ri"));
        msg.addProperty("t1", str(original, "t1"));
        msg.addProperty("t2", str(original, "t1") + "99");
        JsonObject pl = new JsonObject();
        pl.addProperty("withdrawId", str(original, "id"));
        msg.add("pl", pl);
        return sent(deliver(msg));
    }

    /** Enters a group: the answer holds the group's latest messages after maxvi and the page index (pl.i) set last. */
    private JsonObject enter(JsonObject in) {
        String gi = str(in, "gi");
        groups.computeIfAbsent(gi, k -> new CopyOnWriteArraySet<>()).add(str(in, "ui"));
        String idx = "0";
        for (JsonObject m : snapshot()) {
            JsonElement pl = m.get("pl");
            if (gi.equals(str(m, "ri")) && pl.isJsonObject() && pl.getAsJsonObject().has("i")) {
                idx = pl.getAsJsonObject().get("i").getAsString();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("idx", idx);
        r.add("data", array(groupMessages(gi, num(str(in, "maxvi")), Long.MAX_VALUE, 20)));
        JsonObject out = result("000", "");
        out.add("r", r);
        return out;
    }

    /** The 1:1 messages to the user after index vi and from the user after svi, oldest first. */
    private List<JsonObject> unread(String user, long vi, long svi) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : snapshot()) {
            boolean toUser = str(m, "ri").equals(user) && index(m) > vi;
            boolean fromUser = str(m, "pi").equals(user) && index(m) > svi && !groups.containsKey(str(m, "ri"));
            if (toUser || fromUser) {
                list.add(m);
            }
        }
        return list;
    }

    /** The group's messages with an index between after and before, newest first, at most size of them. */
    private List<JsonObject> groupMessages(String gi, long after, long before, int size) {
        List<JsonObject> all = snapshot();
        List<JsonObject> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < Math.max(size, 0); i--) {
            JsonObject m = all.get(i);
            if (gi.equals(str(m, "ri")) && index(m) > after && index(m) < before) {
                list.add(m);
            }
        }
        return list;
    }

    /** The messages of an order (sent to it, or naming it in their payload), newest first, page p of size pz. */
    private List<JsonObject> history(String oi, int p, int pz) {
        List<JsonObject> all = snapshot();
        List<JsonObject> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i);
            JsonElement pl = m.get("pl");
            boolean named = pl.isJsonObject() && pl.getAsJsonObject().entrySet().stream()
                    .anyMatch(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(oi));
            if (str(m, "ri").equals(oi) || named) {
                list.add(m);
            }
        }
        int from = Math.max(p - 1, 0) * pz;
        return from >= list.size() || pz <= 0 ? new ArrayList<>() : list.subList(from, Math.min(from + pz, list.size()));
    }

    private void push(String userId, JsonObject msg) {
        Conn conn = conns.get(userId);
        if (conn != null) {
            conn.send(CMD_COMMON_MSG, msg.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void accept() {
        while (true) {
            try {
                Conn conn = new Conn(socket.accept());
                StandIns.daemon(() -> serve(conn)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the client's packets until it goes away. */
    private void serve(Conn conn) {
        try {
            DataInputStream in = new DataInputStream(conn.socket.getInputStream());
            byte[] head = new byte[21];
            while (true) {
                in.readFully(head);
                byte[] body = new byte[((head[19] & 0xff) << 8) | (head[20] & 0xff)];
                in.readFully(body);
                conn.appId = head[1];
                if (head[2] == CMD_CONNECT) {
                    connect(conn, hex(head, 3, 16), new String(body, StandardCharsets.UTF_8));
                } else if (head[2] == CMD_HEART_BEAT) {
                    if (conn.user != null) {
                        heartbeats.merge(conn.user, 1, Integer::sum);
                    }
                    conn.send(CMD_HEART_BEAT, new byte[0]);
                }
            }
        } catch (IOException e) {
            // the client closed the socket, or was kicked off
        } finally {
            if (conn.user != null) {
                conns.remove(conn.user, conn);
            }
            conn.close();
        }
    }

    /**
     * The connect packet names the user by the MD5 of its id and carries "vi#svi", the last indexes the client
     * holds: an unknown user gets "connect failed" (it logs in again); a known one gets the ack and what it missed.
     * An older socket of the same user is kicked off.
     */
    private void connect(Conn conn, String md5, String content) {
        String user = users.get(md5);
        if (user == null) {
            conn.send(CMD_CONNECT_FAIL, new byte[0]);
            conn.close();
            return;
        }
        conn.user = user;
        Conn old = conns.put(user, conn);
        if (old != null && old != conn) {
            old.send(CMD_KICKOFF, new byte[0]);
            old.close();
        }
        conn.send(CMD_CONNECT_ACK, new byte[0]);
        String[] indexes = content.split("#");
        for (JsonObject m : unread(user, num(indexes[0]), indexes.length > 1 ? num(indexes[1]) : -1)) {
            conn.send(CMD_COMMON_MSG, m.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One client socket. */
    private static class Conn {
        final Socket socket;
        volatile String user;
        volatile int appId;

        Conn(Socket socket) {
            this.socket = socket;
        }

        /** A server packet: [version 1][appId][cmd][length u16] + body. */
        synchronized void send(int cmd, byte[] body) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(new byte[]{1, (byte) appId, (byte) cmd, (byte) (body.length >> 8), (byte) body.length});
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private List<JsonObject> snapshot() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    private static JsonObject sent(JsonObject msg) {
        JsonObject out = result("000", "");
        out.addProperty("id", str(msg, "id"));
        out.addProperty("d", msg.get("d").getAsLong());
        out.addProperty("v", index(msg));
        return out;
    }

    private static JsonObject result(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject m : list) {
            array.add(m);
        }
        return array;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long index(JsonObject msg) {
        return msg.get("v").getAsLong();
    }

    /** A number the client sent, -1 where it sent none (or "null"). */
    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return hex(d, 0, d.length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b, int from, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + length; i++) {
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        return sb.toString();
    }
}
