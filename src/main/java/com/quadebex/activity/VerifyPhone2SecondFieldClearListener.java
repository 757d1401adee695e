package com.quadebex.activity;

import android.view.View;

/**
 * Tapping code input 2 empties it and focuses it. The emptying is marked in ignoreNextChange, so
 * afterTextChanged skips it.
 */
final class VerifyPhone2SecondFieldClearListener implements View.OnClickListener {
    private VerifyPhone2Activity activity;

    VerifyPhone2SecondFieldClearListener(VerifyPhone2Activity verifyphone2activity) {
        activity = verifyphone2activity;
    }

    @Override
    public final void onClick(View view) {
        activity.ignoreNextChange = true;
        activity.codeInput2.setText("");
        activity.codeInput2.requestFocus();
    }
}
