package com.quadebex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadebex.tools.Iks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsStoreTest {
    private static HeartBeatEvent event(String counters) {
        Iks parser = new Iks();
        parser.tree("<result><info><code>0</code>" + counters + "</info><data/></result>");
        return HeartBeatEvent.fromResponse(parser);
    }

    @Test
    public void responseCountersSetTheCardLimitAndTellListenersWhatGrew() {
        Context context = RuntimeEnvironment.getApplication();
        AccountSettingsStore store = AccountSettingsStore.getInstance(context);
        store.clear();
        final List<Boolean> increased = new ArrayList<Boolean>();
        store.addHeartBeatListener(new HeartBeatListener() {
            @Override
            public void onHeartBeat(HeartBeatEvent event, boolean grew) {
                increased.add(grew);
            }
        });
        // Without a limit from the server the stored default total applies.
        assertEquals(20, AccountManager.getInstance(context).getVerifyLimit());

        HeartBeatEvent event = event("<limit>35</limit><today_upload>2</today_upload><new_card>3</new_card>"
                + "<notice>1</notice><notice_type>2</notice_type>");
        store.save(event, false);
        assertEquals(3, event.newCardCount);
        assertEquals(1, event.count);
        assertTrue(event.hasChanges());
        assertEquals(35, AccountManager.getInstance(context).getVerifyLimit());
        assertEquals(2, store.getPendingCount());
        assertEquals(FailReason.FailCard, store.getNoticeType());

        store.save(event("<limit>35</limit><today_upload>2</today_upload><new_card>3</new_card>"), false);
        assertEquals(null, store.getNoticeType());
        assertTrue(increased.get(0));
        assertFalse(increased.get(1));

        // A reply without counters leaves the stored ones alone.
        HeartBeatEvent empty = event("<desc/>");
        assertFalse(empty.isSuccess());
        store.save(empty, false);
        assertEquals(3, store.getNewCardCount());
        store.clear();
        assertEquals(0, store.getNewCardCount());
    }
}
