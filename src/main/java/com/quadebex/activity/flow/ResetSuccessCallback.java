package com.quadebex.activity.flow;

import com.quadebex.view.dialog.DialogActionListener;

final class ResetSuccessCallback implements DialogActionListener {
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
