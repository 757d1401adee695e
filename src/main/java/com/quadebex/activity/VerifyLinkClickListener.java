/*
 * Opens, in a viewing app, a link built from one entry of the activity's emailAddresses array.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class VerifyLinkClickListener implements View.OnClickListener {
    private VerifyEmail2Activity activity;
    private int index;

    VerifyLinkClickListener(VerifyEmail2Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse("http://" + activity.emailAddresses[index]);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
