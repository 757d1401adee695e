/*
 * Opens the zoomable image viewer for one card image from InCloudActivity, passing the image URL
 * and the full-size flag captured at construction.
 */
package com.quadebex.activity;

import android.view.View;

/**
 * 点击名片大图
 */
final class ZoomImageClickListener implements View.OnClickListener {
    private boolean fullSize;
    private InCloudActivity activity;
    private String imageUrl;

    ZoomImageClickListener(InCloudActivity activity, String imageUrl, boolean fullSise) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        fullSize = fullSise;
    }

    @Override
    public void onClick(View v) {
        ZoomImageActivity.startViewerWithNegative(activity, imageUrl, fullSize);
    }
}
