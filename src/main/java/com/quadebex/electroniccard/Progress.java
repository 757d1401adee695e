/*
 * Carries a download percentage from HttpSender to a ProgressListener.
 */
package com.quadebex.electroniccard;

public final class Progress {

    public int progress;

    /**
     * constructor
     */
    public Progress(HttpSender sender, int progress) {
        this.progress = 0;

        this.progress = progress;
    }
}
