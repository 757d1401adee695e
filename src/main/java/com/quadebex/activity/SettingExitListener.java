package com.quadebex.activity;

import com.quadebex.account.AccountSession;
import com.quadebex.view.dialog.ConfirmListener;

final class SettingExitListener implements ConfirmListener {
    private QuadeBexSettingActivity activity;

    SettingExitListener(QuadeBexSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        if (confirmed) {
            // finish() only schedules the close, so clearLocation and session clearing still run
            // with the activity's context.
            activity.finish();
            activity.requestEngine.clearLocation(activity.context);
            AccountSession.logout(activity.context);
        }
    }
}
