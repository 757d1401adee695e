package com.quadebex.activity.flow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenEmailSiteListener implements android.view.View.OnClickListener {
    private String[] urls;
    private int index;
    private EmailVerifyFragment owner;

    /**
     * The array entry is read only at click time, so an out-of-range index fails then.
     */
    OpenEmailSiteListener(EmailVerifyFragment emailverifyfragment, String[] as, int i) {
        owner = emailverifyfragment;
        urls = as;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse((new StringBuilder()).append("http://").append(urls[index]).toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        owner.startActivity(intent);
    }
}
