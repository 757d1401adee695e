/*
 * Closes the agreement screen with result code 0, the value of RESULT_CANCELED, when the user
 * declines.
 */
package com.quadebex.activity;

import android.view.View;

final class EulCancelClickListener implements View.OnClickListener {
    private QuadeBexEULActivity activity;

    EulCancelClickListener(QuadeBexEULActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(0);
        activity.finish();
    }
}
