package com.quadebex.activity;

import android.view.View;

import com.quadebex.activity.group.GroupActivityController;

/**
 * The smart_group button opens the top-level smart group screen, in the map flavour the device
 * supports.
 */
final class CardGroupActivityClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupActivityClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GroupActivityController.startGroupActivity(activity.context, null, 0);
    }
}
