package com.quadebex.activity;

final class QrScanRetryRunnable implements Runnable {
    private QrScanResultHandler handler;

    QrScanRetryRunnable(QrScanResultHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        // Asks for the next frame, as that an unrecognised code takes.
        handler.activity.requestDecode();
    }
}
