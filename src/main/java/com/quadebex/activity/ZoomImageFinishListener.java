/*
 * Closes the zoom image screen when the photo view reports that it is closing.
 */
package com.quadebex.activity;

import com.quadebex.view.photoview.OnCloseListener;

final class ZoomImageFinishListener implements OnCloseListener {
    private ZoomImageActivity activity;

    ZoomImageFinishListener(ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        activity.finish();
    }
}
