/*
 * Mails the text shown in the About screen's email view through SystemUtils.sendMail, using the
 * activity's context, each time the view is clicked.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.tools.SystemUtils;

final class AboutCopyClickListener implements View.OnClickListener {
    private AboutActivity activity;

    AboutCopyClickListener(AboutActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.sendMail(this.activity.mContext, this.activity.emailView.getText().toString());
    }
}
