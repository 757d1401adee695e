/*
 * Hands every click to StartActivity.startWithExtras with the fixed arguments 0, false and false.
 */
package com.quadebex.activity;

import android.view.View;

final class StartVerifyListener implements View.OnClickListener {
    private StartActivity activity;

    StartVerifyListener(StartActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        StartActivity.startWithExtras(activity, 0, false, false);
    }
}
