/*
 * Saves the setting toggle with id 130 as the per-user SAVE_PAPER_CARD_AVATAR preference, storing
 * its new on/off state as given. Toggles with any other id are ignored.
 */
package com.quadebex.activity;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.view.menu.OnToggleListener;

final class PaperCardAvatarListener implements OnToggleListener {
    private QuadeBexSettingActivity activity;

    PaperCardAvatarListener(QuadeBexSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(int id, boolean isOn) {
        if (id == 130) {
            AppPreferences.setUserBoolean(activity, PrefKey.SAVE_PAPER_CARD_AVATAR, isOn);
        }
    }
}
