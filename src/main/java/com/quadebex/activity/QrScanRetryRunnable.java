package com.quadebex.activity;

final class QrScanRetryRunnable implements Runnable {
    private QrScanResultHandler handler;

    QrScanRetryRunnable(QrScanResultHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        // Runs the same access$1000 path that an unrecognised code takes.
        QrScanActivity.access$1000(handler.activity);
    }
}
