// Stand-in for the servers the app calls over HTTP (the HR backend: activation and update check,
// more-games lists, special and data-centre events; the advertisement host; the files they hand out;
// the game's own endpoints; the union SDK's promotion pages): one small plain-Java HTTP server on
// 127.0.0.1:18765. It answers from the data files it ships (stubs/backend/data) and from what it was
// sent, keeps every request it received in `received` so that a run can read it, and sends
// Content-Length with every answer.
// Tests and the start command run it in-process: Backend.start().
package backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Backend {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The data files it answers from (relative to the project dir, where Maven runs). */
    public static File dataDir = new File(System.getProperty("backend.data", "stubs/backend/data"));
    /** Every request received, oldest first. */
    public static final List<Request> received = new CopyOnWriteArrayList<>();
    /** The route table: a path, or a prefix ending in "/", and what answers it. */
    public static final Map<String, Route> routes = new ConcurrentHashMap<>();

    static {
        // HR SDK core
        routes.put("/hr/activate", data("activate.json"));
        routes.put("/hr/moregame", data("moregame.json"));
        routes.put("/hr/moregame2", data("moregame2.json"));
        routes.put("/hr/special-event", record());
        routes.put("/hr/data-center-event", record());
        routes.put("/advertisement/addRecord", record());
        routes.put("/files/", files("files"));
        // HR SDK ads and video
        routes.put("/advertisement/getAdvList", data("ads.json"));
        routes.put("/advertisement/getAdvById", AdHost.advById());
        // game shell
        routes.put("/shell/sdk-event", record());
        routes.put("/shell/post-data", record());
        routes.put("/sns/oauth2/refresh_token", WeChatOAuth.refreshToken());
        // union ad SDK's promotion pages
        routes.put("/promo/sign/index.html", data("promo/sign.html"));
        routes.put("/promo/share/index.html", data("promo/share.html"));
    }

    private static HttpServer server;

    private Backend() {
    }

    public interface Route {
        Reply answer(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply file(File file) throws IOException {
            if (!file.isFile()) {
                return new Reply(404, "text/plain", ("no file " + file.getName()).getBytes(StandardCharsets.UTF_8));
            }
            String name = file.getName();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json; charset=utf-8"
                    : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            return new Reply(200, type, Files.readAllBytes(file.toPath()));
        }
    }

    /** Answers with a data file. */
    public static Route data(final String name) {
        return request -> Reply.file(new File(dataDir, name));
    }

    /** Answers GET <prefix><name> with the file <name> of a data sub-dir. */
    public static Route files(final String dir) {
        return request -> Reply.file(new File(new File(dataDir, dir), new File(request.path).getName()));
    }

    /** Takes a record (a JSON object) and answers whether it was one. */
    public static Route record() {
        return request -> {
            try {
                JsonParser.parseString(request.body).getAsJsonObject();
                return Reply.json("{\"code\":\"操作成功\"}");
            } catch (RuntimeException e) {
                return Reply.json("{\"code\":\"参数错误\"}");
            }
        };
    }

    /** Starts the server once per process; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        server.createContext("/", Backend::handle);
        server.start();
    }

    /** The requests received on a path. */
    public static List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : received) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** Waits up to timeoutMs until count requests arrived on path, and returns those there are. */
    public static List<Request> await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (requests(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return requests(path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                buffer.toString(StandardCharsets.UTF_8));
        received.add(request);
        Route route = routes.get(path);
        if (route == null) {
            String best = "";
            for (String prefix : routes.keySet()) {
                if (prefix.endsWith("/") && path.startsWith(prefix) && prefix.length() > best.length()) {
                    best = prefix;
                }
            }
            route = routes.get(best);
        }
        Reply reply;
        try {
            reply = route == null ? new Reply(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8))
                    : route.answer(request);
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
