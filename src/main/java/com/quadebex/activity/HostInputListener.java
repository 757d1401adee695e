/*
 * Applies a host typed into the test host dialog. On confirmation it stores the host encrypted in
 * preferences, turns off automatic host choice, refreshes the activity's list and sets the host as
 * the preferred host.
 */
package com.quadebex.activity;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.net.request.HostConfig;
import com.quadebex.tools.Cipher;
import com.quadebex.view.dialog.InputConfirmListener;

final class HostInputListener implements InputConfirmListener {
    private TestSelectHostActivity activity;

    HostInputListener(TestSelectHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInputConfirm(String input, boolean confirmed) {
        if (confirmed) {
            String host = input;
            AppPreferences.setString(activity, PrefKey.TEST_SELECTED_HOST, Cipher.encrypt(host));
            AppPreferences.setBoolean(activity, PrefKey.TEST_AUTO_HOST, false);
            activity.initList();
            HostConfig.setPreferredHost(activity, host);
        }
        // Returns true in both cases, including when the dialog is dismissed without confirming.
        return true;
    }
}
