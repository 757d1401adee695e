/*
 * Opens the user's QR card screen from the profile page when the bound view is tapped, using the
 * activity's stored context to start it.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

final class MyQrCardClickListener implements View.OnClickListener {
    private QuadeBexProfileActivity activity;

    MyQrCardClickListener(QuadeBexProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.context, MyQrCardActivity.class));
    }
}
