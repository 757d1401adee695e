/*
 * Action run from the reset-success dialog. It ends the flow by reporting to the hosting activity,
 * but only when that activity is a FlowResultListener.
 */
package com.quadebex.activity.flow;

import com.quadebex.view.dialog.ActionListener;

final class ResetSuccessCallback implements ActionListener {
    private EmailVerifyFragment owner;

    ResetSuccessCallback(EmailVerifyFragment emailverifyfragment) {
        owner = emailverifyfragment;
    }

    @Override
    public final void onAction() {
        if (owner.getActivity() instanceof FlowResultListener) {
            ((FlowResultListener) owner.getActivity()).onFlowResult(-1, null);
        }
    }
}
