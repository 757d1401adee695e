package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

/**
 * The group_setting button opens the group manager; the sidebar is rebound in onResume.
 */
final class CardGroupManagerClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupManagerClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.context, GroupManagerActivity.class));
    }
}
