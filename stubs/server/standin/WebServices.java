// Stands in for the web services the app calls: the ministry's HTTPS hosts (ussservis, usskurumsal and wsats
// .saglik.gov.tr, kds and sys.sagliknet.saglik.gov.tr, prd.mhrs.gov.tr, port 443) and the vendor's
// http://ws.vendor.example:8982, all on 127.0.0.1, routed by the Host header. Each service is its own class
// that adds its routes in start(); records are kept per collection, read from stubs/data/web/<collection>.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Builds one shared instance on the first start() call and lets each service class register
 * handlers through route() by host and path prefix. It then loads target/stubs.jks and serves
 * HTTPS on port 443 and plain HTTP on port 8982, and both servers feed dispatch. Dispatch drops
 * any port from the Host header, lowercases it and runs the handler with the longest matching
 * prefix. It answers 404 when nothing matches, and 500 when a handler throws before sending a
 * status. Records sit in one static map that each collection's JSON file fills on first use.
 * records() hands out a copy, while add() appends to the cached list, so additions last for the
 * process but are never written back to the file.
 */
public class WebServices {

    static final Path KEYSTORE = Paths.get("target/stubs.jks");
    static final Path DATA = Paths.get("stubs/data/web");

    private static WebServices running;
    private static final Map<String, List<JsonObject>> store = new HashMap<>();

    private final Map<String, Map<String, HttpHandler>> routes = new HashMap<>();

    public static synchronized WebServices start() throws Exception {
        if (running == null) {
            WebServices ws = new WebServices();
            VendorService.install(ws);
            UssService.install(ws);
            UssOIService.install(ws);
            SysService.install(ws);
            KdsService.install(ws);
            UssAsiService.install(ws);
            AtsService.install(ws);
            MhrsService.install(ws);
            UssListeService.install(ws);
            ws.open();
            running = ws;
        }
        return running;
    }

    public synchronized void route(String host, String pathPrefix, HttpHandler h) {
        routes.computeIfAbsent(host, k -> new HashMap<>()).put(pathPrefix, h);
    }

    private void open() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE.toFile())) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::dispatch);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8982), 0);
        http.createContext("/", this::dispatch);
        http.start();
    }

    // the handler of the longest path prefix routed for the request's host; 404 when none
    private void dispatch(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "";
        if (host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
        String path = ex.getRequestURI().getPath();
        HttpHandler h = null;
        String best = null;
        synchronized (this) {
            Map<String, HttpHandler> m = routes.get(host.toLowerCase());
            if (m != null) {
                for (Map.Entry<String, HttpHandler> e : m.entrySet()) {
                    if (path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
                        best = e.getKey();
                        h = e.getValue();
                    }
                }
            }
        }
        try {
            if (h == null) {
                send(ex, 404, "text/plain", "no stand-in for " + host + path);
            } else {
                h.handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ex.getResponseCode() == -1) send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- records, per collection: loaded from stubs/data/web/<collection>.json (a JSON array) on first use

    public static synchronized List<JsonObject> records(String collection) {
        return new ArrayList<>(load(collection));
    }

    /** The doctor of the "hekimler" records with this TC and password, or null when the service must refuse. */
    public static JsonObject doctor(String tc, String sifre) {
        for (JsonObject d : records("hekimler")) {
            if (d.get("TcKimlikNo").getAsString().equals(tc) && d.get("Sifre").getAsString().equals(sifre)) return d;
        }
        return null;
    }

    public static synchronized void add(String collection, JsonObject record) {
        load(collection).add(record);
    }

    private static List<JsonObject> load(String collection) {
        List<JsonObject> list = store.get(collection);
        if (list == null) {
            list = new ArrayList<>();
            Path file = DATA.resolve(collection + ".json");
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(r).getAsJsonArray()) {
                        list.add(e.getAsJsonObject());
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            store.put(collection, list);
        }
        return list;
    }

    // ---- small helpers for the services

    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    public static JsonElement readJson(HttpExchange ex) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
    }

    public static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString());
    }

    public static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
