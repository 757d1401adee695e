package com.quadebex.activity.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.CardCache;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.tools.Iks;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageLimitHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void serverCounts(Activity activity, int limit, int uploadedToday) {
        Iks parser = new Iks();
        parser.tree("<result><info><code>0</code><limit>" + limit + "</limit><today_upload>"
                + uploadedToday + "</today_upload></info></result>");
        AccountSettingsStore.getInstance(activity).save(HeartBeatEvent.fromResponse(parser), true);
    }

    // The card cache and the client singletons keep this test's context and main looper.
    @After
    public void dropSingletons() throws Exception {
        CardCache.getInstance(activity).clear();
        Field instance = HttpClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void cardsUploadedTodayMeetingTheServerLimitStopCapture() {
        serverCounts(activity, 80, 79);
        assertFalse(UsageLimitHelper.resetAndCheckLimit(activity));
        serverCounts(activity, 80, 80);
        assertTrue(UsageLimitHelper.resetAndCheckLimit(activity));
    }
}
