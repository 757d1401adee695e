/*
 * Forwards the dialog action to the main activity, which then runs its privacy prompt check.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.ActionListener;

final class MainActivityCallback implements ActionListener {
    private QuadeBexMainActivity activity;

    MainActivityCallback(QuadeBexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.checkPrivacyPrompt();
    }
}
