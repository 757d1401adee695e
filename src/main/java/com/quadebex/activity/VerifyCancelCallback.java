/*
 * Closes the email verification screen with result code 3, which a caller that started it for a
 * result receives in onActivityResult.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.ActionListener;

final class VerifyCancelCallback implements ActionListener {
    private VerifyEmail2Activity activity;

    VerifyCancelCallback(VerifyEmail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.setResult(3);
        activity.finish();
    }
}
