package com.quadebex.activity;

import com.quadebex.view.dialog.ConfirmListener;

/**
 * Confirming the discard dialog leaves the screen with the default back handling; cancelling
 * keeps it open.
 */
final class VerifyPhone2Listener implements ConfirmListener {
    private VerifyPhone2Activity activity;

    VerifyPhone2Listener(VerifyPhone2Activity verifyphone2activity) {
        activity = verifyphone2activity;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        if (confirmed) {
            VerifyPhone2Activity.backPressed(activity);
        }
    }
}
