package com.quadebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.ExportCardsSnsRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.scribe.model.Token;

@RunWith(RobolectricTestRunner.class)
public class ExportCardActivityTest {
    /** The wizard itself, noting the requests it starts. */
    public static class Recording extends ExportCardActivity {
        final List<BaseRequest> started = new ArrayList<>();

        @Override
        public void onHttpStart(BaseRequest request) {
            started.add(request);
        }
    }

    @After
    public void resetDropbox() {
        AndroidAuthSession.granted = null;
    }

    @Test
    public void evernoteAuthorisationUrlComesFromTheWizardsScribeServices() {
        ExportCardActivity activity = Robolectric.buildActivity(ExportCardActivity.class).setup().get();
        Token request = new Token("req-token", "req-secret");
        assertEquals("https://www.evernote.com/OAuth.action?oauth_token=req-token",
                activity.evernoteClient.getAuthorizationUrl(request));
        assertEquals("https://app.yinxiang.com/OAuth.action?oauth_token=req-token",
                activity.yinxiangClient.getAuthorizationUrl(request));
    }

    @Test
    public void dropboxStepExportsOnlyWhenTheSignInGrantsATokenPair() {
        ActivityController<Recording> controller = Robolectric.buildActivity(Recording.class).setup();
        Recording activity = controller.get();
        activity.onSelected(104);
        controller.pause().resume();
        assertTrue(activity.started.isEmpty());

        AndroidAuthSession.granted = new AccessTokenPair("user-key", "user-secret");
        activity.onSelected(104);
        controller.pause().resume();
        assertEquals(1, activity.started.size());
        ExportCardsSnsRequest export = (ExportCardsSnsRequest) activity.started.get(0);
        assertEquals(2, export.getSnsType());
        assertEquals("user-key", export.getToken());
        assertEquals("user-secret", export.getTokenSecret());
    }
}
