package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the screen whose class updateHeaderVisibility put in the header's tag. The failed cards
 * screen uses request code 101, handled in onActivityResult.
 */
final class CardGroupInProgressClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupInProgressClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object target = activity.inProgressHeader.getTag();
        if (target == CardsFailedActivity.class) {
            activity.startActivityForResult(new Intent(activity.context, CardsFailedActivity.class), 101);
        } else if (target == CardsInProgressActivity.class) {
            activity.startActivity(new Intent(activity.context, CardsInProgressActivity.class));
        }
    }
}
