/*
 * Receives panorama callbacks for the top waiting view, moving it up through negative top padding
 * and restoring its pull-to-refresh state on reset.
 */
package com.quadebex.view;

import android.view.View;

import com.quadebex.R;

final class TopWaitingViewCallback implements PanoramaCallback {

    /**
     * Keep the left pointer to the top waiting view.
     * 
     */
    private TopWaitingView view;

    /**
     * Ctor.
     * 
     * @param callback
     *            - top waiting view
     */
    TopWaitingViewCallback(final TopWaitingView callback) {
        this.view = callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageSelected(final int index) {
        // The index is used as a pixel offset: 30 gives top padding -30, moving the content up.
        this.view.setPadding(0, -index, 0, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReset() {
        // Pulls the view up by its full pullDistance, hides the progress bar, stops the arrow
        // animation and restores the arrow and pull label.
        this.view.setPadding(0, view.pullDistance * -1, 0, 0);
        this.view.progressBar.setVisibility(View.GONE);
        this.view.arrowImage.clearAnimation();
        this.view.arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        this.view.labelText.setText(R.string.pull_to_refresh_pull_label);
    }
}
