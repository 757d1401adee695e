// Stand-in for the Evernote and Yinxiang sign-in hosts (not the real services): OAuth 1.0a on
// https://127.0.0.1:443, which the test and start JVMs reach as www.evernote.com and app.yinxiang.com
// through the build's hosts file (jdk.net.hosts.file).
package com.quadebex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * The steps scribe takes: POST /oauth with oauth_callback gives a request token; the page
 * /OAuth.action?oauth_token=... signs in the host's one user and redirects to the callback with
 * oauth_token and oauth_verifier; POST /oauth with both gives the access token, which the export
 * (Api) then knows as that user's.
 */
final class OAuthHost {
    static final int PORT = 443;
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpsServer server;
    private final Api api;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> requests = new HashMap<>();   // request token -> secret, callback, verifier

    private OAuthHost(SSLContext ssl, Executor threads, Api api) throws IOException {
        this.api = api;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(threads);
        server.createContext("/", this::handle);
    }

    /** Binds port 443, waiting while another run holds it; null (and a console line) if it can't be had. */
    static OAuthHost bind(SSLContext ssl, Executor threads, Api api) throws InterruptedException, IOException {
        for (long end = System.currentTimeMillis() + 180000; ; Thread.sleep(1000)) {
            try {
                return new OAuthHost(ssl, threads, api);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end || !String.valueOf(e.getMessage()).contains("in use")) {
                    System.out.println("[server] 127.0.0.1:" + PORT + " can't be bound (" + e.getMessage()
                            + "): no Evernote/Yinxiang sign-in");
                    return null;
                }
            }
        }
    }

    void start() {
        server.start();
        System.out.println("[server] OAuth host (www.evernote.com, app.yinxiang.com) on https://127.0.0.1:" + PORT);
    }

    void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Map<String, String> q = BackendServer.parseQuery(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        for (Matcher m = PARAM.matcher(auth == null ? "" : auth); m.find(); ) {
            q.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath();
        String[] request = requests.get(q.get("oauth_token"));
        if (path.equals("/oauth") && q.containsKey("oauth_callback")) {
            String token = token();
            String secret = token();
            requests.put(token, new String[] { secret, q.get("oauth_callback"), null });
            send(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
        } else if (path.equals("/OAuth.action") && request != null) {
            request[2] = token();
            // A callback that is no absolute URL is a path on this host, where the app waits for it.
            String callback = request[1].matches("https?://.*") ? request[1] : "http://" + host + "/" + request[1];
            ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                    + "oauth_token=" + q.get("oauth_token") + "&oauth_verifier=" + request[2]);
            send(ex, 302, "");
        } else if (path.equals("/oauth") && request != null && request[2] != null
                && request[2].equals(q.get("oauth_verifier"))) {
            requests.remove(q.get("oauth_token"));
            String token = token();
            api.exportGranted(token, "user@" + host);
            send(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + token());
        } else {
            send(ex, 401, "oauth_problem=token_rejected");
        }
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
