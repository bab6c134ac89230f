/*
 * A small working replacement for the app maker's server and the web site, used by the tests and the
 * README's run commands. The hosts file in the tests maps www.appmaker.example to 127.0.0.1; this server
 * listens on 127.0.0.1:80 and computes every answer from stubs/server/data.txt and from what the app sent.
 * The use-period check is always answered as not valid.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class ReplacementServer {

    private static final Path DATA = Paths.get("stubs/server/data.txt");
    private static final Path SITE = Paths.get("stubs/server/site").toAbsolutePath().normalize();
    private static ReplacementServer instance;

    /** While set, every request is answered 503: how the tests try the app's failure paths. */
    public volatile boolean down;
    public String contextPath;
    public final List<Map<String, String>> menus = new CopyOnWriteArrayList<>();
    public final Map<String, String[]> users = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> version = new ConcurrentHashMap<>();
    public final List<Map<String, String>> notifications = new CopyOnWriteArrayList<>();
    public final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    public final Map<String, String> pushSettings = new ConcurrentHashMap<>();
    public final List<Map<String, String>> routeLogs = new CopyOnWriteArrayList<>();

    private int lastNotifyId;

    public static synchronized ReplacementServer start() {
        if (instance != null) {
            instance.reset();
            return instance;
        }
        ReplacementServer server = new ReplacementServer();
        server.reset();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        instance = server;
        return server;
    }

    /** Reloads every store from data.txt and forgets what the app sent. */
    public synchronized void reset() {
        down = false;
        contextPath = null;
        menus.clear();
        users.clear();
        version.clear();
        notifications.clear();
        deviceTokens.clear();
        pushSettings.clear();
        routeLogs.clear();
        lastNotifyId = 0;
        List<String> lines;
        try {
            lines = Files.readAllLines(DATA, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "context" -> contextPath = f[1];
                case "menu" -> menus.add(record("menuFlag", f[1], "menuName", f[2], "linkUrl", f[3]));
                case "user" -> users.put(f[1], new String[] {f[2], f[3]});
                case "version" -> version.putAll(record("version_value", f[1], "version_id", f[2],
                        "update_flag", f[3], "product_type", f[4]));
                case "notification" -> addNotification(f[1], f[2], f[3], f[4],
                        f.length > 5 ? f[5] : null, f.length > 6 ? f[6] : null);
                default -> throw new IllegalArgumentException("Unknown record in data.txt: " + line);
            }
        }
    }

    public int unreadCount(String userId) {
        int count = 0;
        for (Map<String, String> n : notifications) {
            if (Objects.equals(n.get("user_id"), userId) && !"Y".equals(n.get("read"))) {
                count++;
            }
        }
        return count;
    }

    private synchronized void addNotification(String userId, String content, String regDate, String read,
                                              String linkUrl, String imageUrl) {
        for (Map<String, String> n : notifications) {
            lastNotifyId = Math.max(lastNotifyId, parseInt(n.get("notify_id"), 0));
        }
        notifications.add(record("notify_id", String.valueOf(++lastNotifyId), "user_id", userId,
                "content", content, "reg_date", regDate, "read", read,
                "link_url", empty(linkUrl) ? null : linkUrl, "image_url", empty(imageUrl) ? null : imageUrl));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                send(ex, 503, "application/json; charset=UTF-8", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The raw target: a path such as "//a/..." read as a URI would take "a" for a host name.
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"),
                    StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            Map<String, String> p = new HashMap<>();
            parseForm(q < 0 ? null : target.substring(q + 1), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.startsWith("/site/")) {
                sendFile(ex, path.substring("/site/".length()));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(path, p, ex.getRequestHeaders().getFirst("User-Agent"));
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
            } else if (answer instanceof Integer) {
                send(ex, 200, "text/plain; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Computes the answer for one address: a map (JSON), an Integer (plain text) or null (not found). */
    private Object answer(String path, Map<String, String> p, String userAgent) {
        String userId = p.get("user_id");
        switch (path) {
            case "/mobile/mobile_context_path":
                return object("context_path", contextPath, "use_valid", "0");
            case "/common/app-init-data": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> m : menus) {
                    list.add(object("menuFlag", m.get("menuFlag"), "menuName", m.get("menuName"),
                            "linkUrl", m.get("linkUrl")));
                }
                return list.isEmpty() ? object() : object("list_menu", list);
            }
            case "/userdata/checkUserId.do":
                return object("success", userId != null && users.containsKey(userId));
            case "/logindata/login.do": {
                String[] user = userId == null ? null : users.get(userId);
                if (user == null || !user[0].equals(p.get("password"))) {
                    return object("success", false);
                }
                return object("success", true, "data", object("user_id", userId, "name", user[1]));
            }
            case "/commondata/add-route-log":
                routeLogs.add(record("user_db_id", orEmpty(p.get("user_db_id")), "app_id", orEmpty(p.get("app_id")),
                        "url", orEmpty(p.get("url")), "type", orEmpty(p.get("type")), "user_agent", orEmpty(userAgent)));
                return object("success", true);
            case "/mobile/version-check":
                return object("version", object("version_value", version.get("version_value"),
                        "version_id", version.get("version_id"), "update_flag", version.get("update_flag"),
                        "product_type", version.get("product_type")));
            case "/notification/count":
                return unreadCount(userId);
            case "/notification/list":
                return object("list", notificationPage(userId, parseInt(p.get("page"), 1), parseInt(p.get("rows"), 10)));
            case "/notification/update-stat":
                for (Map<String, String> n : notifications) {
                    if (!empty(p.get("notify_id")) && p.get("notify_id").equals(n.get("notify_id"))) {
                        n.put("read", "Y");
                    }
                }
                return object("success", true);
            case "/notification/update-device-token":
                if (!empty(userId) && !empty(p.get("device_token"))) {
                    deviceTokens.put(userId, p.get("device_token"));
                }
                return object("success", true);
            case "/notification/update-push-setting":
                if (!empty(userId) && !empty(p.get("push"))) {
                    pushSettings.put(userId, p.get("push"));
                }
                return object("success", true);
            case "/pushdata/send-push": {
                String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
                int added = 0;
                for (String id : orEmpty(p.get("user_list")).split(",")) {
                    id = id.trim();
                    if (!id.isEmpty() && !"N".equals(pushSettings.get(id))) {
                        addNotification(id, orEmpty(p.get("content")), now, "N", p.get("link_url"), p.get("image_url"));
                        added++;
                    }
                }
                return object("success", true, "count", added);
            }
            default:
                return null;
        }
    }

    private List<Object> notificationPage(String userId, int page, int rows) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> n : notifications) {
            if (Objects.equals(n.get("user_id"), userId)) {
                mine.add(n);
            }
        }
        Collections.reverse(mine); // later insertion first among equal dates; the sort below is stable
        mine.sort(Comparator.comparing((Map<String, String> n) -> orEmpty(n.get("reg_date"))).reversed());
        List<Object> list = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * Math.max(rows, 0);
        for (int i = from; i < Math.min(mine.size(), from + Math.max(rows, 0)); i++) {
            Map<String, String> n = mine.get(i);
            list.add(object("notify_id", n.get("notify_id"), "content", n.get("content"), "reg_date", n.get("reg_date")));
        }
        return list;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        Path file = SITE.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(SITE) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=UTF-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (empty(text)) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** A store record: a thread-safe map of the given key/value pairs, leaving out null values. */
    private static Map<String, String> record(String... kv) {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put(kv[i], kv[i + 1]);
            }
        }
        return map;
    }

    /** An answer object: keys in the given order. */
    private static Map<String, Object> object(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Boolean || value instanceof Number) {
            sb.append(value);
        } else if (value instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep);
                writeJson(sb, e.getKey().toString());
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List<?> list) {
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                sb.append(i == 0 ? "" : ",");
                writeJson(sb, list.get(i));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
