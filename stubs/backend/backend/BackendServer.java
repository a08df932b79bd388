// Stands in for the app's backend (all the *.example hosts of backend.md §1): one in-process HTTP/HTTPS server on this machine,
// reached through the hosts file stubs/hosts (-Djdk.net.hosts.file=stubs/hosts; https trusted through
// -Djavax.net.ssl.trustStore=stubs/backend/keystore.jks -Djavax.net.ssl.trustStorePassword=changeit).
//
// keystore.jks (self-signed, every host of stubs/hosts in the SAN) was made, from the project directory, with:
//   keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=app.example" \
//     -ext "SAN=$(grep -v '^#' stubs/hosts | awk '{printf "dns:%s,", $2}' | sed 's/,$//')" \
//     -keystore stubs/backend/keystore.jks -storetype JKS -storepass changeit -keypass changeit
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Listens on 127.0.0.1:80, :81 (http) and :443 (https), each a {@link Front} passing requests to one JDK HttpServer on a
 * free loopback port (alone, the JDK server answers 400 to the raw bytes the app puts in query strings). Routes on the last
 * path segment whatever the host or prefix; answers UTF-8 JSON computed from the {@link Store} (gzip when asked); serves
 * uploaded files under /upload/. Data files are read from the directory in the system property {@code backend.dir} (default {@code stubs/backend}, relative to the project directory).
 */
public final class BackendServer {
    /** One backend method: computes the answer from the request and the data. */
    public interface Handler {
        JsonElement call(Req r, Store db) throws Exception;
    }

    /** Method name (case-insensitive) to handler; each issue registers its methods here. */
    static final Map<String, Handler> METHODS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        CoreMethods.register(METHODS);
        CustomerMethods.register(METHODS);
        FormMethods.register(METHODS);
        GiftMethods.register(METHODS);
        PersonMethods.register(METHODS);
        MoreMethods.register(METHODS);
        ScheduleMethods.register(METHODS);
        AttendanceMethods.register(METHODS);
        SignMethods.register(METHODS);
        ReportMethods.register(METHODS);
        ShelfMethods.register(METHODS);
        StaffMethods.register(METHODS);
        MallMethods.register(METHODS);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static BackendServer running;

    public final Store store;
    private final HttpServer inner;
    private final List<Front> fronts = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });

    /** Starts the server unless it runs already; returns the running one. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(Paths.get(System.getProperty("backend.dir", "stubs/backend")));
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.close();
        running = null;
    }

    private BackendServer(Path dir) throws Exception {
        store = new Store(dir.resolve("seed.json"));
        inner = HttpServer.create(address(0), 0);
        inner.createContext("/", this::handle);
        inner.setExecutor(pool);
        inner.start();
        try {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(dir.resolve("keystore.jks"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            fronts.add(front(new ServerSocket(), 80));
            fronts.add(front(new ServerSocket(), 81));
            fronts.add(front(ssl.getServerSocketFactory().createServerSocket(), 443));
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    private Front front(ServerSocket s, int port) throws IOException {
        s.setReuseAddress(true);
        s.bind(address(port));
        return new Front(s, inner.getAddress().getPort(), pool);
    }

    private static InetSocketAddress address(int port) {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
    }

    private void close() {
        for (Front f : fronts) {
            try {
                f.close();
            } catch (IOException e) {
                // already closed
            }
        }
        inner.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        if ("PUT".equalsIgnoreCase(ex.getRequestMethod())) {
            put(ex);
            return;
        }
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = new Req(ex);
            byte[] file;
            synchronized (store) {
                file = store.files.get(r.path.contains("/upload/") ? r.method : r.path.substring(1));
            }
            Handler h = METHODS.get(r.method);
            if (file != null) {
                type = "image/jpeg";
                body = file;
            } else if (h == null) {
                code = 404;
                body = json(CoreMethods.msg("0", "未知方法: " + r.method));
            } else {
                JsonElement answer;
                synchronized (store) {
                    answer = h.call(r, store);
                }
                body = json(answer);
            }
        } catch (Exception e) {
            code = 500;
            body = json(CoreMethods.msg("0", String.valueOf(e)));
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.toLowerCase().contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** An object put into the cloud photo store (the OSS SDK's PutObject): kept under its key, served back by GET on its path. */
    private void put(HttpExchange ex) throws IOException {
        byte[] data = ex.getRequestBody().readAllBytes();
        String target = ex.getRequestURI().toString();
        String key = Req.decode(target.split("\\?")[0]).replaceFirst("^/+", "");
        synchronized (store) {
            store.files.put(key, data);
        }
        ex.getResponseHeaders().set("ETag", "\"" + Store.md5(new String(data, StandardCharsets.ISO_8859_1)).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", String.valueOf(System.nanoTime()));
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    private static byte[] json(JsonElement e) {
        return GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
    }
}
