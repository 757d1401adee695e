/*
 * Swaps the name order on the side being edited, then refreshes the card preview.
 */
package com.quadebex.activity;

import android.view.View;

final class NameCardConfirmClickListener implements View.OnClickListener {
    private NameCardEditActivity activity;

    NameCardConfirmClickListener(NameCardEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // A side with a null name is skipped, but the preview is still updated.
        if (this.activity.frontSide && this.activity.frontName != null) {
            this.activity.frontName.toggleOrder();
        } else if (!this.activity.frontSide && this.activity.reverseName != null) {
            this.activity.reverseName.toggleOrder();
        }
        this.activity.updatePreview();
    }
}
