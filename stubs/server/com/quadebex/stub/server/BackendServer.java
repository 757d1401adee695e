// Stand-in for the app's backend (not the real service): the HTTPS transport on 127.0.0.1.
package com.quadebex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Speaks the app's protocol: POST https://host/&lt;RequestType name&gt; with the &lt;req&gt; XML body
 * (encrypted when Youlu-Encrypt is 1, gzipped after encryption when Youlu-Encoding is gzip), raw
 * upload bodies on card/cloud_card_2, card/cloud_card_retake, u/picture_cert and
 * card/upload_picture (sid in the query), and GET for stored files, e-mail links and the SNS page.
 * Replies are HTTP 200 with &lt;result&gt;&lt;info&gt;&lt;code/&gt;&lt;desc/&gt;&lt;/info&gt;&lt;data/&gt;&lt;/result&gt;,
 * encrypted the same way the request was.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8443;

    private final HttpsServer server;
    private final ExecutorService threads = Executors.newFixedThreadPool(4);
    private final Api api;
    private final OAuthHost oauth;

    /**
     * keyStore: PKCS12 file with the server key (made by the build's keytool step), password
     * changeit. stateDir: where uploaded images are kept.
     */
    public BackendServer(int port, File stateDir, File keyStore) throws Exception {
        stateDir.mkdirs();
        api = new Api(stateDir);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        oauth = OAuthHost.bind(ssl, threads, api);
    }

    public void start() {
        server.start();
        if (oauth != null) oauth.start();
        System.out.println("[server] listening on https://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
        if (oauth != null) oauth.stop();
        threads.shutdownNow();
        api.shutdown();
    }

    /** The request handlers and their state. */
    public Api api() {
        return api;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host == null ? "127.0.0.1:" + server.getAddress().getPort() : host);
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) || path.equals("/verify")) {
                query.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));   // a form's fields
                handleGet(ex, path, query, base);
                return;
            }
            boolean encrypted = !"0".equals(lastHeader(ex, "Youlu-Encrypt"));
            String reply;
            if (path.startsWith("/card/") || path.startsWith("/u/")) {
                reply = api.upload(path.substring(1), query, body, base);
            } else {
                if ("gzip".equalsIgnoreCase(lastHeader(ex, "Youlu-Encoding"))) {
                    body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
                }
                if (encrypted) {
                    body = transform(body, 1);
                }
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                Element req = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
                String type = path.substring(path.lastIndexOf('/') + 1);
                reply = api.call(type, req, base);
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.getResponseHeaders().set("Youlu-Encrypt", encrypted ? "1" : "0");
            if (encrypted) {
                out = transform(out, 1);
            }
            if (out.length > 10240) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(out);
                }
                out = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            send(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleGet(HttpExchange ex, String path, Map<String, String> query, String base)
            throws IOException {
        if (path.startsWith("/files/")) {
            File file = api.file(path.substring("/files/".length()));
            if (file == null) {
                send(ex, 404, "no such file".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.getName();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".jpg") ? "image/jpeg"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream");
            send(ex, 200, Files.readAllBytes(file.toPath()));
        } else if (path.equals("/verify")) {
            String text = api.openEmailLink(query.get("t"), query.get("password"));
            page(ex, text != null ? 200 : 404, text != null ? text : "This link is unknown or has expired.");
        } else if (path.equals("/oauth")) {
            // OauthActivity reads QQ's (type 7) code as access_token=, the others' as code=
            String code = api.snsAuthorize(query.get("type"), query.get("state"));
            ex.getResponseHeaders().set("Location", base + "/oauth/callback?" + ("7".equals(query.get("type"))
                    ? "access_token=" : "code=") + code + "&state="
                    + (query.get("state") == null ? "" : query.get("state")));
            send(ex, 302, new byte[0]);
        } else if (path.equals("/welcome")) {   // the page of the welcome notice
            page(ex, 200, "Welcome. Tap the camera on the Cards tab and take a photo of a paper card: the server"
                    + " reads it and the card appears in your list. Your own card is under Profile.");
        } else if (path.equals("/oauth/callback")) {
            page(ex, 200, "Signed in. You can return to the app.");
        } else {
            page(ex, 404, "Not found.");
        }
    }

    private static void page(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, status, ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String lastHeader(HttpExchange ex, String name) {
        java.util.List<String> values = ex.getRequestHeaders().get(name);
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * The body cipher of the app's native library (src/main/jni/cipher.c), salt 1 for bodies. It
     * is its own inverse.
     */
    static byte[] transform(byte[] in, int salt) {
        byte[] out = new byte[in.length];
        int s = salt * 0x9E3779B9 + 0x7F4A7C15;
        for (int i = 0; i < in.length; i++) {
            s = s * 1664525 + 1013904223;
            out[i] = (byte) (in[i] ^ (s >>> 24));
        }
        return out;
    }

    /**
     * Arguments: [port] [state dir] [key store]. Defaults: 8443, target/server/state,
     * target/server/server.p12.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File state = new File(args.length > 1 ? args[1] : "target/server/state");
        File keyStore = new File(args.length > 2 ? args[2] : "target/server/server.p12");
        BackendServer backend = new BackendServer(port, state, keyStore);
        backend.start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
    }
}
