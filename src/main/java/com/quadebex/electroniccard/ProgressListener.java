/*
 * Receives the percentage updates HttpSender reports while saving a download.
 */
package com.quadebex.electroniccard;

public interface ProgressListener {
    public void onProgress(Progress pro);
}
