/*
 * Handles the confirm dialog answer by saving it as the SAVE_PAPER_CARD_AVATAR user preference,
 * then starting the contact insert with the same flag.
 */
package com.quadebex.activity;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.view.dialog.ConfirmListener;

final class SaveAvatarOptionListener implements ConfirmListener {
    private SaveToPbkActivity activity;

    SaveAvatarOptionListener(SaveToPbkActivity savetopbkactivity) {
        activity = savetopbkactivity;
    }

    @Override
    public final void onConfirm(boolean flag) {
        // The preference is written before the insert starts.
        AppPreferences.setUserBoolean(activity, PrefKey.SAVE_PAPER_CARD_AVATAR, flag);
        activity.startInsertContact(flag);
    }
}
