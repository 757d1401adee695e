/*
 * Applies a host picked from the test host list with the same steps as manual entry: it stores the
 * host encrypted, turns off automatic choice, refreshes the list and updates the preferred host.
 */
package com.quadebex.activity;

import java.util.ArrayList;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.net.request.HostConfig;
import com.quadebex.tools.Cipher;
import com.quadebex.view.ItemSelectedListener;

final class HostSelectListener implements ItemSelectedListener {
    private TestSelectHostActivity activity;
    private ArrayList hosts;

    HostSelectListener(TestSelectHostActivity activity, ArrayList hosts) {
        this.activity = activity;
        this.hosts = hosts;
    }

    @Override
    public final void onItemSelected(int paramInt) {
        // The position indexes the list given at construction, so it must match the order in which
        // that list was shown. A position outside the list throws IndexOutOfBoundsException.
        String selectedHost = (String) hosts.get(paramInt);
        AppPreferences.setString(activity, PrefKey.TEST_SELECTED_HOST, Cipher.encrypt(selectedHost));
        AppPreferences.setBoolean(activity, PrefKey.TEST_AUTO_HOST, false);
        activity.initList();
        HostConfig.setPreferredHost(activity, selectedHost);
    }
}
