/*
 * Relays the user's answer from the confirmation dialog to the failure activity; the card is
 * deleted only when the user confirms, and cancelling does nothing.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.ConfirmListener;

/**
 * 图片识别失败后的，提示框事件监听器
 */
final class FailDialogConfirmListener implements ConfirmListener {
    private FailNameCardActivity activity;

    FailDialogConfirmListener(FailNameCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean ok) {
        if (ok) {
            FailNameCardActivity.deleteCard(activity);
        }
    }
}
