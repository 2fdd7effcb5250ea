// Stand-in for the app's own servers: the app API behind ConfigApp's URL_API (the form POSTs of Retrofit, Volley
// and OkHttp: a METHOD field naming the action, RECDATA holding its parameters as JSON), the upload server behind
// URL_OSS (multipart uploads of images, audio, video and files) and the public image host behind URL_IMG, which
// serves the uploaded files back, and the WeChat server's pages behind URL_WEIXIN (GET lelewx/...). It listens on
// 127.0.0.1 on a free port. What it answers for an action is data that its caller gives it (answer, fail, load); an
// action with no data gets an error code and message.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** One request the app sent: its path, its action (METHOD) and every form field, decoded. */
    public static class Req {
        public final String path;
        public final String method;
        public final Map<String, String> fields;

        Req(String path, Map<String, String> fields) {
            this.path = path;
            this.method = fields.get("METHOD");
            this.fields = Collections.unmodifiableMap(fields);
        }
    }

    private final HttpServer server;
    /** METHOD -> the whole answer (the app's wrapper) */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Req> requests = new CopyOnWriteArrayList<>();
    /** stored name -> content of an uploaded file */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(StandIns::daemon));
        StandIns.startDaemon(server);
    }

    /**
     * The base of URL_API, with no trailing slash: the Volley calls append "/app/...", and the JDK's server refuses
     * a path that starts with "//". Retrofit takes it as the root.
     */
    public String url() {
        return "http://" + host();
    }

    /** The base of URL_OSS: the upload calls append "app/...". */
    public String uploadUrl() {
        return url() + "/";
    }

    /** The base of URL_IMG: an uploaded file's stored name appended to it gives the file. */
    public String imageUrl() {
        return url() + "/img/";
    }

    /** The base of URL_WEIXIN (the WeChat server's pages): the QR card appends "lelewx/...". */
    public String weixinUrl() {
        return url() + "/";
    }

    /** host:port, the form of the OSS prefixes (OSS_IMG_PRE, OSS_FILE_PRE). */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers the action with code "000" and data, the payload as JSON text (the wrapper holds it as a string). */
    public void answer(String method, String data) {
        answers.put(method, StandIns.wrap("000", "", data));
    }

    /** Answers the action with an error code and message (e.g. "10007", the token has expired). */
    public void fail(String method, String code, String msg) {
        answers.put(method, StandIns.wrap(code, msg, ""));
    }

    /** Takes the answers from a data folder: each file METHOD.json holds the data of that action. */
    public void load(File dir) throws IOException {
        File[] list = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (list == null) {
            throw new IOException("no data folder: " + dir);
        }
        for (File f : list) {
            String name = f.getName();
            answer(name.substring(0, name.length() - 5), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
    }

    /** Every request got so far, oldest first. */
    public List<Req> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request of an action, or null. */
    public Req last(String method) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (method.equals(requests.get(i).method)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** Forgets the answers and the requests (the uploaded files stay). */
    public void reset() {
        answers.clear();
        requests.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // a page of the WeChat server: a GET whose action is the path's last part, its parameters in the query
        boolean weixin = "GET".equals(ex.getRequestMethod()) && path.startsWith("/lelewx/");
        if ("GET".equals(ex.getRequestMethod()) && !weixin) {
            byte[] file = files.get(path.substring(path.lastIndexOf('/') + 1));
            if (file == null) {
                StandIns.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(path);
                StandIns.send(ex, 200, type == null ? "application/octet-stream" : type, file);
            }
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        if (weixin) {
            fields.put("METHOD", path.substring(path.lastIndexOf('/') + 1));
        }
        // BizInterface's urls carry "?METHOD=name"
        StandIns.parseForm(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        List<String> stored = new ArrayList<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, fields, stored);
        } else {
            StandIns.parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        Req req = new Req(path, fields);
        requests.add(req);
        String answer;
        if (!stored.isEmpty()) {
            answer = StandIns.wrap("000", "", uploaded(path, stored));
        } else {
            answer = req.method == null ? null : answers.get(req.method);
            if (answer == null) {
                answer = StandIns.wrap("99999", "no stand-in data for " + req.method, "");
            }
        }
        if (weixin) {
            // the WeChat server sends its data as an object: {"code":..,"msg":..,"data":{..}}
            JsonObject out = JsonParser.parseString(answer).getAsJsonObject();
            String data = out.get("data").getAsString();
            if (!data.isEmpty()) {
                out.add("data", JsonParser.parseString(data));
            }
            answer = out.toString();
        }
        StandIns.send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The data of an upload answer: the data its caller gave under the upload path's last name (e.g.
     * "upload-test-sample"), if any, with the stored names under the key the upload's reader takes.
     */
    private String uploaded(String path, List<String> stored) {
        String given = answers.get(path.substring(path.lastIndexOf('/') + 1));
        JsonObject data = given == null ? new JsonObject()
                : JsonParser.parseString(JsonParser.parseString(given).getAsJsonObject().get("data").getAsString()).getAsJsonObject();
        if (path.endsWith("/radio")) {
            data.addProperty("rname", stored.get(0));
        } else if (path.endsWith("/video")) {
            data.addProperty("vname", stored.get(0));
        } else {
            JsonArray names = new JsonArray();
            for (String name : stored) {
                names.add(name);
            }
            data.add("pname", names);
        }
        return data.toString();
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("[; ]filename=\"([^\"]*)\"");

    /** Form parts go to fields, file parts are stored under a new name each. */
    private void parseMultipart(byte[] body, String type, Map<String, String> fields, List<String> stored) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0 && pos + delimiter.length + 2 <= body.length && body[pos + delimiter.length] != '-') {
            int headStart = pos + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher file = FILENAME.matcher(head);
            Matcher name = NAME.matcher(head);
            if (file.find()) {
                String original = file.group(1);
                int dot = original.lastIndexOf('.');
                String storedName = "u" + uploads.incrementAndGet() + (dot < 0 ? "" : original.substring(dot));
                files.put(storedName, content);
                stored.add(storedName);
            } else if (name.find()) {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
