/*
 * Saves the edited fields, then switches the card editor from the reverse side back to the front
 * side and refreshes the side tabs. If the front side is already shown, it only saves.
 */
package com.quadebex.activity;

import android.view.View;

final class NameCardExpandClickListener implements View.OnClickListener {
    private NameCardEditActivity activity;

    NameCardExpandClickListener(NameCardEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        this.activity.saveFields();
        if (!this.activity.frontSide) {
            this.activity.frontSide = !this.activity.frontSide;
            this.activity.updateSideTabs();
        }
    }
}
