package com.quadebex.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.quadebex.R;
import com.quadebex.activity.OauthActivity;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend stand-in on 127.0.0.1:8443 (where res/values server_default_hosts point the
 * app) before the tests and stops it after. Its key store is the one the build made next to the
 * trust store that the test JVM is given (javax.net.ssl.trustStore).
 */
public final class BackendServerRule extends ExternalResource {
    private BackendServer server;
    private File state;

    public Api api() {
        return server.api();
    }

    /** The server's state dir (stored files; releases under update/). */
    public File stateDir() {
        return state;
    }

    /**
     * Runs the main looper, its clock going with the wall clock (replies, alarms and animations come
     * on it), until done holds; 60 s at most.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Sends one request through the app's client and waits until its listener has the reply. */
    public static BaseRequest call(Consumer<HttpListener> send) throws InterruptedException {
        BaseRequest[] result = new BaseRequest[1];
        send.accept(new HttpListener() {
            @Override
            public void onHttpResult(BaseRequest request) {
                result[0] = request;
            }

            @Override
            public void onHttpStart(BaseRequest request) {
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Writes a JPEG of a card (white, black text) with these lines, for the server's recognition. */
    public static void writeCardPicture(File file, int width, int height, String... lines) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 70 + i * 75);
        }
        ImageIO.write(image, "jpg", file);
    }

    /** The web view's part of the stand-in's OAuth page: it signs in and redirects to the callback. */
    public static void authorize(OauthActivity oauth) throws IOException {
        WebView web = (WebView) oauth.findViewById(R.id.webview);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
    }

    @Override
    protected void before() throws Throwable {
        initJsseWithoutConscrypt();
        File dir = new File(System.getProperty("javax.net.ssl.trustStore", "target/server/truststore.p12"))
                .getParentFile();
        // Another test JVM on this machine may hold the port for a while: wait for it.
        for (long end = System.currentTimeMillis() + 180000; ; Thread.sleep(1000)) {
            try {
                state = new File(dir, "state");
                server = new BackendServer(BackendServer.DEFAULT_PORT, state, new File(dir, "server.p12"));
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        server.start();
    }

    /**
     * Robolectric puts Conscrypt first among the JVM's security providers, and the JDK's TLS (which
     * the server uses) cannot set up its elliptic-curve groups through it. The JDK's TLS tables are
     * built once per JVM, so they are built here with Conscrypt set aside for the moment.
     */
    private static void initJsseWithoutConscrypt() throws Exception {
        Provider[] providers = Security.getProviders();
        List<Provider> removed = new ArrayList<>();
        for (Provider p : providers) {
            if (p.getClass().getName().startsWith("org.conscrypt.")) {
                removed.add(p);
                Security.removeProvider(p.getName());
            }
        }
        try {
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(null, null, null);
            tls.createSSLEngine();
        } finally {
            for (int i = 0; i < removed.size(); i++) {
                Security.insertProviderAt(removed.get(i), i + 1);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }
}
