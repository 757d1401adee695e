/*
 * Opens the group screen for one event row when its block is tapped, handing over the fragment's
 * context and group id along with the entry the row was bound to.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.activity.SmartGroupCardsActivity;
import com.quadebex.data.TextEntry;

final class EventGroupClickListener implements View.OnClickListener {
    private EventGroupFragment fragment;
    private TextEntry card;
    
    EventGroupClickListener(EventGroupFragment fragment, TextEntry event) {
        this.fragment = fragment;
        this.card = event;
    }

    @Override
    public final void onClick(View v) {
        SmartGroupCardsActivity.openGroup(fragment.context, card, fragment.groupId, 2);
    }
}
