/*
 * Closes the agreement screen with RESULT_OK when the user accepts.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

final class EulConfirmClickListener implements View.OnClickListener {
    private QuadeBexEULActivity activity;

    EulConfirmClickListener(QuadeBexEULActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("view_id", activity.viewId);
        // The view_id extra is returned only when viewId is non-zero.
        if (activity.viewId != 0) {
            activity.setResult(android.app.Activity.RESULT_OK, intent);
        } else {
            // With viewId 0 the caller receives RESULT_OK with no result Intent, so it must not
            // read any extras.
            activity.setResult(android.app.Activity.RESULT_OK);
        }
        activity.finish();
    }
}
