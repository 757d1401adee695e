/*
 * Opens the zoom viewer for the image URL captured at bind time, along with the card's isUseSpell
 * flag. A URL containing "default_b.jpg" makes the tap do nothing.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.activity.ZoomImageActivity;

final class ThumbnailClickListener implements View.OnClickListener {

    private CardPageView page;
    private String imageUrl;

    ThumbnailClickListener(CardPageView cardPageView, String imageUrl) {
        this.page = cardPageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onClick(View view) {
        if (!this.imageUrl.contains("default_b.jpg")) {
            ZoomImageActivity.startViewerWithNegative(this.page.controller.context, this.imageUrl, this.page.controller.card.isUseSpell());
        }
    }
}
