package com.quadebex.activity;

import android.view.View;

final class QrScanTorchListener implements View.OnClickListener {
    private QrScanActivity activity;

    QrScanTorchListener(QrScanActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Each click flips the torch of the open camera.
        activity.cameraManager.toggleTorch();
    }
}
