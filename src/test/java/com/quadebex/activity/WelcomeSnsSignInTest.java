package com.quadebex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.stub.server.BackendServerRule;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Signing in with an SNS account on the welcome screen, through the stand-in's OAuth page. */
@RunWith(ApacheHttpTestRunner.class)
public class WelcomeSnsSignInTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the app starts an Activity, and returns its intent. */
    private Intent nextStarted() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no Activity started");
    }

    @Test
    public void sinaSignInReachesTheMainScreenWithTheSameAccountEachTime() throws Exception {
        AppPreferences.setBoolean(app, PrefKey.ACCEPT_USER_AGREEMENT, true);
        long[] uids = new long[2];
        for (int i = 0; i < 2; i++) {
            ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
            welcome.get().findViewById(R.id.login_sina).performClick();
            Intent oauthIntent = nextStarted();
            OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, oauthIntent).setup().get();
            // the web view's part: the authorisation page redirects to the callback
            WebView web = (WebView) oauth.findViewById(R.id.webview);
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            page.setInstanceFollowRedirects(false);
            assertEquals(302, page.getResponseCode());
            shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
            shadowOf(welcome.get()).receiveResult(oauthIntent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
            assertEquals(QuadeBexMainActivity.class.getName(), nextStarted().getComponent().getClassName());
            uids[i] = AccountManager.getInstance(app).getUid();
            welcome.pause().stop().destroy();
        }
        assertEquals(uids[0], uids[1]);
        assertEquals(2, AccountManager.getInstance(app).getAccountType());
        assertEquals("Sina user", AccountManager.getInstance(app).getAccountName());
    }
}
