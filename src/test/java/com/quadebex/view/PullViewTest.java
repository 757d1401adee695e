package com.quadebex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullViewTest {

    private int refreshes;

    @Test
    public void refreshRunsTheListenerOnceUntilStopped() {
        PullView view = new PullView(RuntimeEnvironment.getApplication());
        view.setMode(PullToRefreshMode.DISABLED);
        view.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });

        view.startRefreshing();
        view.startRefreshing();
        assertTrue(view.isRefreshing());
        assertEquals(1, refreshes);

        view.stopRefreshing();
        assertFalse(view.isRefreshing());
        view.startRefreshing();
        assertEquals(2, refreshes);
    }
}
