package com.quadebex.activity;

import static com.quadebex.stub.server.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.ActivityStack;
import com.quadebex.account.CardCache;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.PersonName;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.stub.server.BackendServerRule;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Accounts through the app's screens and the backend stand-in: e-mail sign-up, log out, and each
 * account's own cards.
 */
@RunWith(ApacheHttpTestRunner.class)
public class AccountsTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the app to start an Activity, and builds that one. */
    private <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** From the welcome screen: sign up with an e-mail address, open the link "e-mailed" to it. */
    private void signUp(String email) throws Exception {
        AppPreferences.setBoolean(app, PrefKey.ACCEPT_USER_AGREEMENT, true);
        ShadowAlarmManager.setAutoSchedule(true);   // as on a device, alarms go off (the polls for the link)
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.login_phone).performClick();
        StartActivity start = next(StartActivity.class);
        start.findViewById(1).performClick();
        ((TextView) start.findViewById(R.id.email)).setText(email);
        ((TextView) start.findViewById(R.id.et_name)).setText("secret1");
        start.findViewById(R.id.start).performClick();
        VerifyEmail2Activity verify = next(VerifyEmail2Activity.class);
        assertTrue(((TextView) verify.findViewById(R.id.verify_text)).getText().toString().contains(email));
        List<String> outbox = server.api().outbox();
        Matcher link = Pattern.compile("E-mail to " + email + ": open (\\S+)").matcher(outbox.get(outbox.size() - 1));
        assertTrue(link.find());
        new URL(link.group(1)).openStream().close();
        next(QuadeBexMainActivity.class);
    }

    /** Settings -> Log out -> OK. */
    private void logOut() throws Exception {
        QuadeBexSettingActivity settings = Robolectric.buildActivity(QuadeBexSettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.setting_list);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.navi_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
        assertEquals(0, ActivityStack.getInstance().size());   // every screen closed
        next(WelcomeActivity.class);
    }

    /** The cards the card list lists on opening (it loads the card cache through a listener). */
    private List<Long> cardList() throws Exception {
        boolean[] loaded = new boolean[1];
        CardCache.getInstance(app).attachListener(() -> loaded[0] = true);
        await(() -> loaded[0]);
        List<Long> ids = new ArrayList<Long>();
        for (Object card : CardCache.getInstance(app).copyAllCards()) {
            ids.add(((Card) card).getRecordId());
        }
        return ids;
    }

    /** Sends one request through the app's client and runs the main looper until its reply. */
    private void send(Consumer<HttpListener> request) throws Exception {
        boolean[] done = new boolean[1];
        request.accept(new HttpListener() {
            @Override
            public void onHttpResult(BaseRequest result) {
                assertTrue(result.getErrorMessage(), result.isResultOk());
                done[0] = true;
            }

            @Override
            public void onHttpStart(BaseRequest result) {
            }
        });
        await(() -> done[0]);
    }

    @Test
    public void emailSignUpLogOutAndEachAccountListingOnlyItsOwnCards() throws Exception {
        signUp("bob@example.com");
        HttpClient client = HttpClient.getInstance(app);   // a QR card saved, then the list synced
        send(l -> client.saveDecodedCard(new PersonName(null), new Contact(), l));
        send(l -> client.requestCardTasks(2, l));
        List<Long> cards = cardList();
        assertEquals(1, cards.size());
        logOut();

        signUp("cy@example.com");
        assertEquals(Arrays.asList(), cardList());
        logOut();

        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.login_email).performClick();
        StartActivity login = next(StartActivity.class);
        ((TextView) login.findViewById(R.id.email)).setText("bob@example.com");
        ((TextView) login.findViewById(R.id.et_name)).setText("secret1");
        login.findViewById(R.id.start).performClick();
        next(QuadeBexMainActivity.class);
        assertEquals(cards, cardList());
    }
}
