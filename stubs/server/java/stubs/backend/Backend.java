package stubs.backend;

/*
 * Stand-in for the app's web backend: the WordPress sites (articles, /film videos, the job site),
 * WooCommerce, Gravity Forms, the app's PHP endpoints under app/, the pages its web views show, the
 * bank pages and the top-up service. One set of handlers answers HTTPS on 127.0.0.1:443 and plain
 * HTTP on 127.0.0.1:80 for every placeholder host the code names (a hosts file maps them here).
 * State is in memory, loaded from the seed files under stubs/server/data at start.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Files uploaded through the stand-in, by URL path; served back on GET. */
    static final Map<String, byte[]> uploads = new HashMap<>();
    static Path data;
    private static HttpServer http, https;
    private static ExecutorService pool;

    public static synchronized void start() {
        if (http != null) return;
        try {
            data = Paths.get(System.getProperty("stubs.data", "stubs/server/data"));
            uploads.clear();
            Store.load();
            Wp.load();
            Shop.load();
            App.load();
            // One thread serves both ports, so the handlers never run at the same time.
            pool = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stubs-backend");
                t.setDaemon(true);
                return t;
            });
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys().getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.https.port", 443)), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https = s;
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.http.port", 80)), 50);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", Backend::handle);
                server.setExecutor(pool);
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("web stand-in failed to start", e);
        }
    }

    /** The stand-ins' own certificate and key (stubs.tls.keystore, made by the build), for TLS. */
    public static KeyManagerFactory keys() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.tls.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        return kmf;
    }

    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = http = null;
        pool = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("web stand-in listening on 127.0.0.1:" + Integer.getInteger("stubs.https.port", 443)
                + " (https) and :" + Integer.getInteger("stubs.http.port", 80) + " (http)");
        Thread.currentThread().join();
    }

    /**
     * Marks the bank payment of a shop order as made, so verify.php answers paid (code 3). Only a
     * test calls this; nothing in the stand-in does.
     */
    public static void markPaid(String orderId) throws ReflectiveOperationException {
        // A Robolectric test runs in a sandbox that loads its own copy of this class; the running
        // stand-in is the copy of the system class loader, started outside the sandbox.
        Class<?> running = Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
        if (running != Backend.class) {
            running.getMethod("markPaid", String.class).invoke(null, orderId);
            return;
        }
        Shop.paid.add(orderId);
    }

    // ---------------------------------------------------------------- routing

    static Object route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/film/")) return Wp.film.route(r, p.substring(5));
        if (p.startsWith("/wp-json/wp/v2/"))
            return (r.host.startsWith("job.") || r.host.startsWith("listings.") ? Wp.job : Wp.main).route(r, p);
        if (p.startsWith("/wp-json/wc/")) return Shop.route(r);
        if (p.startsWith("/wp-json/gf/v2/forms/")) return App.form(r);
        Matcher issue = Pattern.compile("/majaleh/([^/]+)/(\\d+)/").matcher(p);
        if (issue.matches()) return page("<h1>مجله " + esc(issue.group(1)) + "، شماره " + issue.group(2) + "</h1>");
        if (p.equals("/app/about.html"))
            return page("<h1>درباره آلتالور</h1><p>اپلیکیشن دانشجویان مهندسی: مقالات رشته‌ها، مجلات، آگهی‌های استخدام، ویدیوها، فروشگاه، ابزارهای محاسبه و نوگرام.</p>");
        if (p.equals("/my-account/lost-password/")) return page("<h1>فراموشی رمز عبور</h1>");
        if (p.startsWith("/app/")) return App.route(r);
        if (p.startsWith("/services/v3/EasyCharge/") || p.startsWith("/OnlinePG/")) return Shop.bank(r);
        return media(p);
    }

    /** A page the app's web views show (its about text, a magazine's issue, the lost-password page), around body. */
    static Res page(String body) {
        String page = "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>";
        return new Res(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    /** Seed media (stubs/server/data/media) under /wp-content/uploads/, and uploaded files. */
    static Object media(String path) throws Exception {
        byte[] b = uploads.get(path);
        Path f = data.resolve("media").resolve(path.substring(path.lastIndexOf('/') + 1));
        if (b == null && path.startsWith("/wp-content/uploads/") && Files.isRegularFile(f)) b = Files.readAllBytes(f);
        if (b == null) return null;
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "pdf", "application/pdf", "mp4", "video/mp4")
                .getOrDefault(ext, "application/octet-stream");
        return new Res(200, type, b, null);
    }

    /** Keeps an uploaded file and answers its URL. */
    static String save(String dir, String name, byte[] b) throws URISyntaxException {
        String path = "/wp-content/uploads/" + dir + "/" + name.substring(name.lastIndexOf('/') + 1);
        uploads.put(path, b);
        return new URI("https", "portal.example", path, null).toASCIIString();
    }

    // ---------------------------------------------------------------- requests and answers

    static final class Req {
        final String method, host, path;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonElement json;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery(), query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && m.find()) multipart(body, m.group(1));
            else if (type.contains("json") && body.length > 0) json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            else parse(new String(body, StandardCharsets.UTF_8), form);
        }

        /** A form field, or else a query parameter; null when absent. */
        String p(String k) {
            String v = form.get(k);
            return v != null ? v : query.get(k);
        }

        /** The same, with "" for absent. */
        String s(String k) {
            String v = p(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static void parse(String s, Map<String, String> into) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        // Lenient: the app's own multipart writers put fields after the closing boundary
        // (Nogram_sendfile_group), so every part between two boundary lines is taken.
        void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int i = find(b, d, 0);
            while (i >= 0) {
                int s = i + d.length, n = find(b, d, s), e = n < 0 ? b.length : n;
                if (e - s > 2 && !(b[s] == '-' && b[s + 1] == '-')) part(b, s, e);
                i = n;
            }
        }

        void part(byte[] b, int s, int e) {
            if (b[s] == '\r') s += 2;
            int h = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
            if (h < 0 || h > e) return;
            String head = new String(b, s, h - s, StandardCharsets.UTF_8);
            if (e - 2 >= h + 4 && b[e - 2] == '\r' && b[e - 1] == '\n') e -= 2;
            byte[] body = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, e));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) return;
            if (file.find()) {
                files.put(name.group(1), body);
                fileNames.put(name.group(1), file.group(1));
            } else form.put(name.group(1), new String(body, StandardCharsets.UTF_8));
        }

        static int find(byte[] b, byte[] d, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
                for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /**
     * A Res carries only a content type and a Location. No list answer here therefore has the
     * X-WP-Total and X-WP-TotalPages headers that WordPress adds to every collection response.
     */
    record Res(int code, String type, byte[] body, String location) {
    }

    static Res json(int code, Object o) {
        return new Res(code, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8), null);
    }

    /** An HTTP redirect, with a page that links the target for a browser that doesn't follow it. */
    static Res redirect(String to) {
        String page = "<html><body><a href=\"" + to + "\">" + to + "</a></body></html>";
        return new Res(302, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8), to);
    }

    /** WordPress/WooCommerce style REST error. */
    static Res error(int code, String id, String message) {
        return json(code, map("code", id, "message", message, "data", map("status", code)));
    }

    /** The app's PHP answer for a refused request. */
    static Map<String, Object> refuse(String message) {
        return map("status", "error", "error", message);
    }

    static void handle(HttpExchange ex) {
        try {
            Res res;
            try {
                Object o = route(new Req(ex));
                res = o instanceof Res x ? x
                        : o == null ? error(404, "rest_no_route", "No route was found matching the URL and request method.")
                        : o instanceof String s ? new Res(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8), null)
                        : json(200, o);
            } catch (Exception e) {
                e.printStackTrace();
                res = error(500, "internal_error", String.valueOf(e));
            }
            ex.getResponseHeaders().set("Content-Type", res.type());
            if (res.location() != null) ex.getResponseHeaders().set("Location", res.location());
            ex.sendResponseHeaders(res.code(), res.body().length == 0 ? -1 : res.body().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static <T> T seed(String file, Class<T> type) throws Exception {
        try (Reader in = Files.newBufferedReader(data.resolve(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, type);
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    /** One page of a list, WordPress style (1-based page, per_page up to 100). */
    static <T> List<T> page(List<T> all, Req r, int perPage) {
        // Unlike WordPress, which answers 400 for a per_page outside 1 to 100, this stub clamps
        // per_page into that range. Where the posts endpoint answers 400 for a page past the last,
        // this stub gives an empty list.
        int per = per(r, perPage), from = (Math.max(r.i("page", 1), 1) - 1) * per;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    static int per(Req r, int perPage) {
        return Math.min(Math.max(r.i("per_page", perPage), 1), 100);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
