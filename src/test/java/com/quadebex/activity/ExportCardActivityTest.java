package com.quadebex.activity;

import static com.quadebex.stub.server.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.stub.server.BackendServerRule;

import java.io.File;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(ApacheHttpTestRunner.class)
public class ExportCardActivityTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();

    /** The last console line of the server names the export file; it holds the CSV header. */
    private void assertExported(String service, int before) throws Exception {
        await(() -> server.api().outbox().size() > before);
        String line = server.api().outbox().get(before);
        assertTrue(line, line.startsWith(service + " account ") && line.endsWith("-Excel.csv (Excel, 0 cards)"));
        File csv = new File(server.stateDir(), line.substring(line.indexOf(": ") + 2, line.indexOf(" (")));
        assertTrue(line, csv.getPath().contains("/exports/" + service + "/"));
        assertEquals("Name,Company,Title,Address", java.nio.file.Files.readAllLines(csv.toPath()).get(0));
        String ok = RuntimeEnvironment.getApplication().getString(R.string.export_sns_ok);
        await(() -> ShadowToast.getLatestToast() != null
                && ok.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
        ShadowToast.reset();
    }

    @Test
    public void wizardExportsToDropboxAndThroughEvernotesSignIn() throws Exception {
        BaseRequest[] signedUp = new BaseRequest[1];
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).register(0, "1", "5550299001", "secret", true, new HttpListener() {
            public void onHttpResult(BaseRequest request) {
                signedUp[0] = request;
            }

            public void onHttpStart(BaseRequest request) {
            }
        });
        await(() -> signedUp[0] != null);
        assertTrue(signedUp[0].isResultOk());

        ActivityController<ExportCardActivity> controller = Robolectric.buildActivity(ExportCardActivity.class).setup();
        ExportCardActivity wizard = controller.get();
        wizard.onSelected(100);   // Excel
        List<String> outbox = server.api().outbox();
        int before = outbox.size();
        wizard.onSelected(104);   // Dropbox: its sign-in, then back in the app
        controller.pause().resume();
        assertExported("Dropbox", before);

        before = outbox.size();
        wizard.showLastAccountChoice(0);   // Evernote, as the destination menu picks it
        await(() -> shadowOf(wizard).peekNextStartedActivityForResult() != null);
        Intent toOauth = shadowOf(wizard).getNextStartedActivityForResult().intent;
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, toOauth).setup().get();
        BackendServerRule.authorize(oauth);
        assertTrue(oauth.isFinishing());
        shadowOf(wizard).receiveResult(toOauth, Activity.RESULT_OK, shadowOf(oauth).getResultIntent());
        assertExported("Evernote", before);
    }
}
