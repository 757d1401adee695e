/*
 * Saves the edited fields, then switches the card editor from the front side to the reverse side
 * and refreshes the side tabs. If the reverse side is already shown, it only saves.
 */
package com.quadebex.activity;

import android.view.View;

final class NameCardCollapseClickListener implements View.OnClickListener {
    private NameCardEditActivity activity;

    NameCardCollapseClickListener(NameCardEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Saving runs before frontSide changes, while the flag still names the side that was being
        // edited.
        this.activity.saveFields();
        if (this.activity.frontSide) {
            this.activity.frontSide = !this.activity.frontSide;
            this.activity.updateSideTabs();
        }
    }
}
