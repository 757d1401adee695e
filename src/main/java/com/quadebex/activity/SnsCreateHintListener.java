/*
 * Handles the answer to the SNS create hint dialog. The current time is always stored under
 * SNS_CREATE_HINT, and only a confirm opens ProfileEditActivity with create_from_sns set to true.
 */
package com.quadebex.activity;

import android.content.Intent;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.view.dialog.ConfirmListener;

final class SnsCreateHintListener implements ConfirmListener {
    private QuadeBexMainActivity activity;

    SnsCreateHintListener(QuadeBexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        // The time is written before the answer is checked, so declining records it too.
        AppPreferences.setLong(activity, PrefKey.SNS_CREATE_HINT, System.currentTimeMillis());
        if (confirmed) {
            Intent intent = new Intent(activity, ProfileEditActivity.class);
            intent.putExtra("create_from_sns", true);
            activity.startActivity(intent);
        }
    }
}
