/*
 * Animates the usage bar's limit and uploaded segments toward their targets by reposting itself
 * every 30 ms. Each run advances the bar's shared animOffset, eases it through the bar's
 * interpolator, and moves both drawables' right edges and their hints; at 250 ms it resets the
 * offset and snaps the bar to its final values.
 */
package com.quadebex.view;

import android.graphics.Rect;

final class UsageProgressAnimator implements Runnable {

    private UsageProgressBar progressBar;

    private Rect bounds;

    /**
     * Ctor.
     * 
     * @param progress
     *            - circle progress
     */
    private UsageProgressAnimator(final UsageProgressBar progress) {
        this.progressBar = progress;
    }

    /**
     * Ctor used by the progress bar.
     * 
     * @param progress
     *            - circle progress
     * @param unused
     *            - not used
     */
    UsageProgressAnimator(final UsageProgressBar progress, final byte unused) {
        // Package-level entry point; the byte argument is never read.
        this(progress);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // increase time passed
        progressBar.animOffset += 30;
        // Starting from 0, runs at offsets 30 through 240 draw eight eased frames, and the run
        // reaching 270 ends the animation.
        if (progressBar.animOffset >= 250) {
            // animation over, done.
            progressBar.animOffset = 0;
            // Setting the exact target values avoids leaving the bar on the last interpolated
            // frame, and no repost follows, so the loop stops.
            progressBar.setUsageImmediate(progressBar.uploaded, progressBar.limit, progressBar.max);
        } else {
            // The eased fraction, from 0 toward 1, scales each segment's move: maxOffset 100 at
            // frac 0.5 moves the limit edge 50 px.
            float frac = progressBar.interpolator.getInterpolation(((float) progressBar.animOffset)
                    / 250.0F);
            // set hint drawable's bounds
            progressBar.limitHint.updateBoundsCentered(progressBar.limitWidth
                    + (int) (progressBar.maxOffset * frac));
            bounds = progressBar.limitDrawable.getBounds();
            bounds.right = progressBar.limitWidth + (int) (progressBar.maxOffset * frac);
            progressBar.limitDrawable.setBounds(bounds);

            // The uploaded edge never drops below uploadedMinWidth, even when its move is
            // negative.
            progressBar.uploadedHint.updateBoundsCentered(Math.max(progressBar.uploadedMinWidth,
                    progressBar.uploadedWidth + (int) (progressBar.uploadedOffset * frac)));
            bounds = progressBar.uploadedDrawable.getBounds();
            bounds.right = Math.max(progressBar.uploadedMinWidth,
                    progressBar.uploadedWidth + (int) (progressBar.uploadedOffset * frac));
            progressBar.uploadedDrawable.setBounds(bounds);
            progressBar.invalidate();
            // Reposts progressBar.animator, the instance the bar holds, rather than this.
            progressBar.postDelayed(progressBar.animator, 30);
        }
    }
}
