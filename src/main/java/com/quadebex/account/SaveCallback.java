/*
 * Callback that reports save progress as an int and signals completion.
 */
package com.quadebex.account;

public interface SaveCallback {
    public void onProgress(int prevProgress);

    public void onFinished();
}
