package com.quadebex.activity;

import android.content.Intent;

import com.quadebex.view.dialog.ConfirmListener;

/**
 * After the edit prompt is confirmed, opens ProfileEditActivity under request code 2, the code
 * ExchangeHintActivity handles in onActivityResult.
 */
final class ProfileEditLauncher implements ConfirmListener {
    private EditPromptClickListener listener;

    ProfileEditLauncher(EditPromptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        if (confirmed) {
            Intent intent = new Intent(listener.activity.context, ProfileEditActivity.class);
            listener.activity.startActivityForResult(intent, 2);
        }
    }
}
