package com.quadebex.activity;

import android.content.Intent;

import com.quadebex.view.dialog.ConfirmListener;

final class ProfileEditCallback implements ConfirmListener {
    private ProfileInfoActivity activity;

    ProfileEditCallback(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        if (confirmed) {
            // Only on confirm: clears the saved draft and resets the cert state to 0 before the
            // editor opens. Request code 770 marks its result.
            activity.requestEngine.stopCompleteProfile(null);
            activity.ecard.getDetails().setSortKey(0);

            Intent intent = new Intent(activity.context, ProfileEditActivity.class);
            activity.startActivityForResult(intent, 770);
        }
    }
}
