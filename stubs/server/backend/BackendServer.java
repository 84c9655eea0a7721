// Stand-in for the app's backend server: the HTTP side (API, attachments, upgrade file, APK, web pages).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings (system properties): backend.host (127.0.0.1), backend.port (8090, or the first program
 * argument), backend.upgrade.version (version-code offered by upgrade.json, 1), backend.upgrade.force
 * (whether that version must be installed, false), backend.sms.minutes,
 * backend.order.hours, backend.sign.score, backend.wechat.appid.
 */
public class BackendServer {
    private final Backend be = new Backend();
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to the phone, as the SMS gateway stand-in logged it. */
    public String lastSmsCode(String phone) {
        return be.smsCode(phone);
    }

    /** Adds a record to a table of the seed data (e.g. "doctors"), as the backend's editors would. */
    public void add(String table, Map<String, Object> row) {
        be.add(table, row);
    }

    /** The code drawn on the last picture code. */
    public String lastPicCode() {
        return be.picCode();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8090);
        BackendServer s = start(port);
        System.out.println("backend stand-in listening on " + s.http.getAddress());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            byte[] in = read(ex.getRequestBody());
            if (path.endsWith("attach/upload")) {
                upload(ex, in, base);
            } else if (path.equals("attach")) {
                Object[] f = be.file(q.getOrDefault("fileId", ""));
                if (f == null) send(ex, 404, "text/plain", "no such file");
                else send(ex, 200, (String) f[1], (byte[]) f[0]);
            } else if (path.equals("upgrade.json")) {
                send(ex, 200, "application/json;charset=UTF-8", upgrade(base));
            } else if (path.startsWith("download/")) {
                // An empty ZIP archive stands in for the APK.
                byte[] apk = new byte[22];
                apk[0] = 'P';
                apk[1] = 'K';
                apk[2] = 5;
                apk[3] = 6;
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("view/") && path.endsWith(".html")) {
                String page = be.page(path.substring(5, path.length() - 5), q, base);
                if (page == null) send(ex, 404, "text/html;charset=UTF-8", "<h3>页面不存在</h3>");
                else send(ex, 200, "text/html;charset=UTF-8", page);
            } else if ("POST".equals(ex.getRequestMethod()) && !path.isEmpty()) {
                String text = new String(in, StandardCharsets.UTF_8);
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                String data = ct.contains("x-www-form-urlencoded") ? query(text).getOrDefault("data", "") : text;
                JsonObject root = data.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(data).getAsJsonObject();
                String op = path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "application/json;charset=UTF-8", be.api(op, map(root.get("request_body")), map(root.get("request_head")), base));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "server error");
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(JsonElement e) {
        return e == null || !e.isJsonObject() ? new HashMap<>() : gson.fromJson(e, Map.class);
    }

    /** Stores the first file part of a multipart upload; the reply headers carry its id and URL. */
    private void upload(HttpExchange ex, byte[] in, String base) throws IOException {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int bi = ct.indexOf("boundary=");
        byte[] part = null;
        if (bi >= 0) {
            byte[] sep = ("\r\n--" + ct.substring(bi + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = new byte[in.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(in, 0, all, 2, in.length);
            for (int p = find(all, sep, 0); p >= 0 && part == null; ) {
                int hs = p + sep.length + 2, he = find(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
                int next = he < 0 ? -1 : find(all, sep, he + 4);
                if (next < 0) break;
                if (new String(all, hs, he - hs, StandardCharsets.ISO_8859_1).contains("filename")) part = Arrays.copyOfRange(all, he + 4, next);
                p = next;
            }
        }
        if (part == null || part.length == 0) {
            send(ex, 400, "text/plain", "no file");
            return;
        }
        String type = part.length > 3 && (part[0] & 0xff) == 0x89 && part[1] == 'P' ? "image/png"
                : (part[0] & 0xff) == 0xFF && (part[1] & 0xff) == 0xD8 ? "image/jpeg" : "application/octet-stream";
        String id = be.upload(part, type);
        ex.getResponseHeaders().add("attachmentid", id);
        ex.getResponseHeaders().add("attchurl", base + "attach?fileId=" + id);
        ex.sendResponseHeaders(200, -1);
    }

    private String upgrade(String base) {
        int v = Integer.getInteger("backend.upgrade.version", 1);
        Map<String, Object> info = Backend.m("title", "版本更新", "description", "修复已知问题", "platform", "android",
                "version-code", v, "version-datacode", v, "version-guidecode", 1, "version-name", "2." + v,
                "version-note", "修复已知问题", "version-date", Backend.fmt(Backend.now(), "yyyy-MM-dd"),
                "upgrade-force", Boolean.getBoolean("backend.upgrade.force"), "downloadurl", base + "download/app-" + v + ".apk");
        return gson.toJson(Backend.m("upgrade-info", info));
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String q) throws IOException {
        Map<String, String> r = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) r.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return r;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
