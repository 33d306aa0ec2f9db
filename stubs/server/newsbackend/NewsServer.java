// Stand-in for the app's news backend, which can't be had here: a small HTTP server on the JDK's
// com.sun.net.httpserver with Gson. Every endpoint answers POSTed JSON with the app's envelope
// {"code", "message", "data"} (code 0 on success), computed from the seed data set it ships
// (news-seed.json) and from what was posted. Each area of the API registers its routes from its
// own file (SessionRoutes, NewsRoutes).
package newsbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class NewsServer {

    /** Envelope code of a request without a valid session token (the app refreshes on -8). */
    public static final int CODE_TOKEN_INVALID = -8;
    /** Envelope code of a request whose parameters are missing or wrong. */
    public static final int CODE_BAD_PARAMS = 1001;
    /** Envelope code of a request for something the data set does not hold. */
    public static final int CODE_NOT_FOUND = 1004;

    /** One endpoint: answers the payload of a successful reply, or throws {@link ApiError}. */
    public interface Route {
        Object handle(Call call) throws ApiError;
    }

    /** A reply with a non-zero envelope code. */
    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as a route sees it: its JSON body, its headers and its session (if any). */
    public static final class Call {
        public final String path;
        public final JsonObject body;
        public final Sessions.Session session;
        private final HttpExchange exchange;

        Call(String path, JsonObject body, Sessions.Session session, HttpExchange exchange) {
            this.path = path;
            this.body = body;
            this.session = session;
            this.exchange = exchange;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public Sessions.Session requireSession() throws ApiError {
            if (session == null) {
                throw new ApiError(CODE_TOKEN_INVALID, "token invalid");
            }
            return session;
        }

        public String str(String key, String def) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        public long num(String key, long def) throws ApiError {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
                return def;
            }
            try {
                return e.getAsLong();
            } catch (NumberFormatException ex) {
                throw new ApiError(CODE_BAD_PARAMS, "bad " + key);
            }
        }

        public long requireNum(String key) throws ApiError {
            if (!body.has(key) || body.get(key).isJsonNull()) {
                throw new ApiError(CODE_BAD_PARAMS, key + " missing");
            }
            return num(key, 0);
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final SeedData data;
    final Sessions sessions = new Sessions();
    final NoticeRoutes.Inbox inbox = new NoticeRoutes.Inbox();
    final UgcRoutes.Posts posts = new UgcRoutes.Posts();
    /** Files PUT to the upload target (by request path) and the upload tokens /api/file/token issued. */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    final java.util.Set<String> uploadTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public NewsServer(SeedData data) {
        this.data = data;
        SessionRoutes.register(this);
        NewsRoutes.register(this);
        CityRoutes.register(this);
        AdMediationRoutes.register(this);
        WeatherRoutes.register(this);
        InteractRoutes.register(this);
        FollowCityRoutes.register(this);
        SearchRoutes.register(this);
        PreferenceRoutes.register(this);
        PayRoutes.register(this);
        NoticeRoutes.register(this);
        UgcRoutes.register(this);
        ElectionRoutes.register(this);
        LocalRoutes.register(this);
        AccountRoutes.register(this);
        PushNewsRoutes.register(this);
        TopicRoutes.register(this);
        FollowRoutes.register(this);
    }

    private final Map<String, java.util.List<Map<String, String>>> received = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps the fields of a call that only reports something (feedback, reports), under its path. */
    void received(String path, Map<String, String> fields) {
        received.computeIfAbsent(path, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(fields);
    }

    /** Keeps the posted fields of a reporting call, with the caller's user id, under its path. */
    void keep(Call call) throws ApiError {
        Map<String, String> fields = new LinkedHashMap<>();
        call.body.entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        fields.put("user_id", String.valueOf(call.requireSession().user.id));
        received(call.path, fields);
    }

    /** The fields of each reporting call received on this path so far, oldest first. */
    public java.util.List<Map<String, String>> received(String path) {
        return new java.util.ArrayList<>(received.getOrDefault(path, java.util.Collections.emptyList()));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on the loopback interface; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return http.getAddress().getPort();
    }

    /** The base URL the app's client is pointed at. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith(UgcRoutes.UPLOAD_PATH)) {
                upload(exchange, path);
                return;
            }
            Route route = routes.get(path);
            if (route == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, envelope(404, "no such endpoint: " + exchange.getRequestMethod() + " " + path, null));
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body;
            try {
                JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                send(exchange, 200, envelope(CODE_BAD_PARAMS, "body is not JSON", null));
                return;
            }
            Sessions.Session session = sessions.byToken(exchange.getRequestHeaders().getFirst("token"));
            Object payload;
            try {
                payload = route.handle(new Call(path, body, session, exchange));
            } catch (ApiError e) {
                send(exchange, 200, envelope(e.code, e.getMessage(), null));
                return;
            }
            send(exchange, 200, envelope(0, "success", payload));
        } catch (RuntimeException e) {
            send(exchange, 500, envelope(500, String.valueOf(e), null));
        }
    }

    /** The upload target: a PUT with "Authorization: Bearer <upload token>" stores the file, a GET serves it. */
    private void upload(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if ("PUT".equals(method) && uploadTokens.contains(auth.replaceFirst("^Bearer ", ""))) {
            uploads.put(path, exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if ("PUT".equals(method)) {
            send(exchange, 401, envelope(CODE_TOKEN_INVALID, "upload token invalid", null));
        } else if ("GET".equals(method) && uploads.containsKey(path)) {
            byte[] file = uploads.get(path);
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        } else {
            send(exchange, 404, envelope(404, "no such file: " + method + " " + path, null));
        }
    }

    private String envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return gson.toJson(m);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Page {@code page_no} (1-based, {@code size} a page) of a list in the app's PageResponse shape;
     * next_page_no equals page_no on the last page.
     */
    static <T> Map<String, Object> page(Call call, List<T> all, int size, Function<? super T, Object> item) throws ApiError {
        return page(call, all, size, item, 1);
    }

    /** As above, with pages numbered from {@code first}. */
    static <T> Map<String, Object> page(Call call, List<T> all, int size, Function<? super T, Object> item, int first) throws ApiError {
        int page = (int) Math.max(first, call.num("page_no", first));
        if (size <= 0) {
            throw new ApiError(CODE_BAD_PARAMS, "page_size must be positive");
        }
        int from = Math.min(all.size(), (page - first) * size);
        int to = Math.min(all.size(), from + size);
        return obj("token", "", "list", all.subList(from, to).stream().map(item).collect(Collectors.toList()),
                "next_page_no", to < all.size() ? page + 1 : page, "max_create_time", 0, "name", "", "count", all.size(), "special_id", "");
    }

    /** The PageResponse by token: the token is the offset of the next page, empty after the last. */
    static <T> Map<String, Object> pageByToken(String token, List<T> all, int size, Function<? super T, Object> item) throws ApiError {
        int from;
        try {
            from = Math.min(all.size(), token == null || token.isEmpty() ? 0 : Integer.parseInt(token));
        } catch (NumberFormatException e) {
            throw new ApiError(CODE_BAD_PARAMS, "bad token");
        }
        int to = Math.min(all.size(), from + Math.max(1, size));
        return obj("token", to < all.size() ? String.valueOf(to) : "", "list", all.subList(from, to).stream().map(item).collect(Collectors.toList()),
                "next_page_no", 0, "max_create_time", 0, "name", "", "count", all.size(), "special_id", "");
    }

    /** Map helper for building JSON objects in routes. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Runs the stand-in until killed: {@code [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(SeedData.load());
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("News backend stand-in on " + server.baseUrl()
                + "  (point the app at it: -D" + "news.api.baseUrl=" + server.baseUrl() + ")");
    }
}
