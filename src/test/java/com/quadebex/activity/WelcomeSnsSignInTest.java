package com.quadebex.activity;

import static com.quadebex.stub.server.BackendServerRule.authorize;
import static com.quadebex.stub.server.BackendServerRule.await;
import static com.quadebex.stub.server.BackendServerRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.stub.server.BackendServerRule;
import com.quadebex.tools.EmailValidator;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Signing in with an SNS account on the welcome screen, through the stand-in's OAuth page. */
@RunWith(ApacheHttpTestRunner.class)
public class WelcomeSnsSignInTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the app starts an Activity, and returns its intent. */
    private Intent nextStarted() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps Sina on the welcome screen, signs in there, and returns the screen the app opens next. */
    private Intent signInWithSina() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome.get().findViewById(R.id.login_sina).performClick();
        Intent oauthIntent = nextStarted();
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, oauthIntent).setup().get();
        authorize(oauth);
        shadowOf(welcome.get()).receiveResult(oauthIntent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        Intent next = nextStarted();
        welcome.pause().stop().destroy();
        return next;
    }

    @Test
    public void sinaSignInReachesTheMainScreenWithTheSameAccountEachTime() throws Exception {
        AppPreferences.setBoolean(app, PrefKey.ACCEPT_USER_AGREEMENT, true);
        long[] uids = new long[2];
        for (int i = 0; i < 2; i++) {
            assertEquals(QuadeBexMainActivity.class.getName(), signInWithSina().getComponent().getClassName());
            uids[i] = AccountManager.getInstance(app).getUid();
        }
        assertEquals(uids[0], uids[1]);
        assertEquals(2, AccountManager.getInstance(app).getAccountType());
        assertEquals("Sina user", AccountManager.getInstance(app).getAccountName());
    }

    @Test
    public void aNewAccountForASinaUserThatAPhoneAccountTookIsSignedIn() throws Exception {
        AppPreferences.setBoolean(app, PrefKey.ACCEPT_USER_AGREEMENT, true);
        signInWithSina();
        long own = AccountManager.getInstance(app).getUid();
        // a phone account binds the same Sina user on its e-card, and confirms taking it over
        assertTrue(call(l -> HttpClient.getInstance(app).register(0, "86", "13900139000", "secret", true, l)).isResultOk());
        BaseRequest url = call(l -> HttpClient.getInstance(app).getSnsOauthUrl(1, l));
        ActivityController<WelcomeActivity> host = Robolectric.buildActivity(WelcomeActivity.class).setup();
        EmailValidator.handleOauthActionDefault(host.get(), url);
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, nextStarted()).setup().get();
        authorize(oauth);
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog bound = ShadowDialog.getLatestDialog();
        assertEquals("This SNS account is bound to another user.",
                ((TextView) bound.findViewById(R.id.message)).getText().toString());
        bound.findViewById(R.id.dlg_ok).performClick();
        await(() -> shadowOf(oauth).getResultIntent() != null);
        assertEquals("@Sina user", shadowOf(oauth).getResultIntent().getStringExtra("bind_name"));
        AccountSession.markLoggedOut(app);

        // Sina sign-in now offers that account, or a new one
        Intent select = signInWithSina();
        assertEquals(SelectBindAccountActivity.class.getName(), select.getComponent().getClassName());
        SelectBindAccountActivity chooser = Robolectric.buildActivity(SelectBindAccountActivity.class, select).setup().get();
        chooser.onSelected(((List<?>) select.getSerializableExtra("accounts")).size());   // "Create a new account"
        assertEquals(QuadeBexMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotEquals(own, (long) AccountManager.getInstance(app).getUid());
        assertEquals(2, AccountManager.getInstance(app).getAccountType());
        assertEquals("Sina user", AccountManager.getInstance(app).getAccountName());
        assertTrue(AppPreferences.getBoolean2(app, PrefKey.LOGIN_SUCCESS, false));
    }
}
