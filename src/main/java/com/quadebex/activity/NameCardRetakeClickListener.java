/*
 * Asks the capture fragment to retake the card photo, passing the activity's stored extra and the
 * activity as callback.
 */
package com.quadebex.activity;

import android.view.View;

final class NameCardRetakeClickListener implements View.OnClickListener {
    private NameCardRetakeActivity activity;

    NameCardRetakeClickListener(NameCardRetakeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.captureFragment.retakeCard(this.activity.activityExtra, this.activity);
    }
}
