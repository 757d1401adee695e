/*
 * Runs after the quick shutter close in onQrDecoded and sends the parsed uid to the request
 * engine, with the scan activity as second argument.
 */
package com.quadebex.activity;

final class DecodeResultRunnable implements Runnable {
    private String text;
    private ScanStateCallback owner;

    DecodeResultRunnable(ScanStateCallback scanstatecallback, String text) {
        owner = scanstatecallback;
        this.text = text;
    }

    @Override
    public final void run() {
        owner.activity.mRequestEngine.requestQrContent(text, owner.activity);
    }
}
