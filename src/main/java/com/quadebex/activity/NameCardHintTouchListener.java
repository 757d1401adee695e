/*
 * Dismisses the slide hint on the card info screen on the first released touch and persists that
 * choice under SHOW_SLIDE_HAND.
 */
package com.quadebex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;

final class NameCardHintTouchListener implements View.OnTouchListener {
    private NameCardInfoActivity activity;

    NameCardHintTouchListener(NameCardInfoActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Releasing a touch hides the slide hint and stores that it should
        // not show again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.slideHandView.setVisibility(View.GONE);
            AppPreferences.setBoolean(this.activity.mContext, PrefKey.SHOW_SLIDE_HAND, false);
            // The in-memory flag is cleared as well as the stored preference.
            this.activity.slideHandShown = false;
        }
        // Every event is consumed, not only ACTION_UP, so the view's own touch handling never runs
        // while this listener is set.
        return true;
    }
}
