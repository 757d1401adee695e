package com.quadebex.view;

import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

// Runnable that animates the header offset of a PullView
final class PullAnimator implements Runnable {
	
    private final Interpolator interpolator;
    private PullView view;
    private final int startOffset;
    private final int targetOffset;

    private long startTime = -1;
    private int currentOffset = -1;
    private boolean running;

    public PullAnimator(PullView view, int fromOffset, int toOffset) {
        this.view = view;
        this.running = true;
        this.startOffset = fromOffset;
        this.targetOffset = toOffset;
        this.interpolator = new OvershootInterpolator(2);
    }

    @Override
    public final void run() {
        // The first run only records the start time and reposts, so the offset changes from the
        // second frame on.
        if (startTime == -1) {
            // First time around the loop using system-clock to record the start time
            startTime = System.currentTimeMillis();
        } else {
            // Normal loop, calculate the interpolation time
            long currentTime = Math.max(Math.min(
                    (System.currentTimeMillis() - startTime) * 1000L / 300L, 1000L), 0L);
            float offset = startOffset - targetOffset;
            int offsetChange = Math.round(offset * interpolator.getInterpolation(currentTime / 1000f));
            this.currentOffset = startOffset - offsetChange;
            view.setHeaderOffset(this.currentOffset);
        }
        // If we're not at the target offset, keep looping
        if (running && targetOffset != currentOffset) {
            // Reposts every 10 ms until the target is reached or cancel is called.
            view.postDelayed(this, 10);
        }
    }

    /**
     * Also removes a pending post, so no further frame runs.
     */
    public final void cancel() {
        running = false;
        view.removeCallbacks(this);
    }
}
