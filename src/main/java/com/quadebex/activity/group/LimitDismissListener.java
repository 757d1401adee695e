/*
 * Clears UsageLimitHelper's shown flag when a limit error dialog closes, without broadcasting.
 */
package com.quadebex.activity.group;

import com.quadebex.view.dialog.ActionListener;

final class LimitDismissListener implements ActionListener {
    @Override
    public final void onAction() {
        UsageLimitHelper.limitShown.set(false);
    }
}
