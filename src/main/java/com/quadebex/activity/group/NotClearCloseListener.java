/*
 * Dismisses the not-clear banner. It stores extra 2 for a starred card or 1 otherwise, saves the
 * card, and hides the layout. refreshTaskBanner reads these values and leaves the banner's message
 * empty on later refreshes.
 */
package com.quadebex.activity.group;

import android.view.View;

final class NotClearCloseListener implements View.OnClickListener {

    private NameCardInfoController nameCardInfoController;

    NotClearCloseListener(NameCardInfoController controller) {
        this.nameCardInfoController = controller;
    }

    @Override
    public final void onClick(View view) {
        this.nameCardInfoController.card.setExtra(this.nameCardInfoController.card.isStarred() ? 2 : 1);
        this.nameCardInfoController.card.update(this.nameCardInfoController.context);
        this.nameCardInfoController.notClearLayout.setVisibility(View.GONE);
    }
}
