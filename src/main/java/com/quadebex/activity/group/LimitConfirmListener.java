/*
 * Runs the profile-item verification for the clicked property and its editor only when the user
 * confirms the dialog; a negative answer does nothing.
 */
package com.quadebex.activity.group;

import com.quadebex.view.dialog.ConfirmListener;

final class LimitConfirmListener implements ConfirmListener {

    LimitConfirmListener(PropertyClickListener propertyclicklistener) {
        host = propertyclicklistener;
    }

    private final PropertyClickListener host;
    @Override
    public final void onConfirm(boolean flag) {
        if(flag)
            host.editor.verifier.verifyProfileItem(host.property, host.editor);
    }
}
