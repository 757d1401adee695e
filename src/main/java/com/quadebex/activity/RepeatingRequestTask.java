/*
 * Keeps polling the QR history users while it stays posted on the activity's handler. Each run
 * requests them with argument 4 and the activity as callback, then posts itself again.
 */
package com.quadebex.activity;

final class RepeatingRequestTask implements Runnable {
    private MyQrCardActivity activity;

    RepeatingRequestTask(MyQrCardActivity activity2) {
        this.activity = activity2;
    }

    // Requests again every 10 seconds.
    @Override
    public final void run() {
        activity.mRequestEngine.getQrHistoryUsers(4L, this.activity);
        // The next run is queued only after the request call returns, so the 10,000 ms delay
        // counts from then; removing this runnable from the handler stops the loop.
        this.activity.handler.postDelayed(this, 10 * 1000);
    }
}
