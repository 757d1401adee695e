/*
 * When loginType is 0, starts phone verification with the country code and typed number. Any other
 * loginType starts email verification, with the typed text passed as the email. Both use request
 * code 0.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

final class StartNextStepListener implements View.OnClickListener {
    private StartActivity activity;

    StartNextStepListener(StartActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.loginType == 0) {
            Intent i = new Intent(activity, VerifyPhone1Activity.class);
            i.putExtra("default_country_code", activity.countrySpinner.getFullNumber());
            i.putExtra("default_phone_number", activity.usernameLayout.getText());
            activity.startActivityForResult(i, 0);
        } else {
            Intent i = new Intent(activity, VerifyEmail1Activity.class);
            i.putExtra("default_email_number", activity.usernameLayout.getText());
            activity.startActivityForResult(i, 0);
        }
    }
}
