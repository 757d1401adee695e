package com.quadebex.activity;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PreferenceKey;
import com.quadebex.view.dialog.ConfirmListener;

/**
 * Saves the avatar choice as a user preference, then applies it to the activity.
 */
final class SaveAvatarOptionListener implements ConfirmListener {
    private SaveToPbkActivity activity;

    SaveAvatarOptionListener(SaveToPbkActivity savetopbkactivity) {
        activity = savetopbkactivity;
    }

    @Override
    public final void onConfirm(boolean flag) {
        // The preference is written before access$400 runs.
        AppPreferences.setUserBoolean(activity, PreferenceKey.SAVE_PAPER_CARD_AVATAR, flag);
        SaveToPbkActivity.access$400(activity, flag);
    }
}
