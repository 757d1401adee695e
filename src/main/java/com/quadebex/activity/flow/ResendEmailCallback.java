/*
 * Callback for the email screen's check timer. Each tick asks the server whether the password was
 * reset, and the fragment receives the answer.
 */
package com.quadebex.activity.flow;

import com.quadebex.tools.ActionListener;

/**
 * 检查验证状态的定时回调
 */
final class ResendEmailCallback implements ActionListener {
    private EmailVerifyFragment owner;

    ResendEmailCallback(EmailVerifyFragment emailverifyfragment) {
        owner = emailverifyfragment;
    }

    @Override
    public final void onTriggered() {
        owner.apiClient.checkEmailResetPassword(owner.email, owner);
    }


}
