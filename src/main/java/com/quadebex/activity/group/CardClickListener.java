/*
 * Opens a card's group when its view is tapped, choosing which screen to open by whether the card
 * is enabled.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.activity.SmartGroupCardsActivity;
import com.quadebex.data.NumericEntry;

final class CardClickListener implements View.OnClickListener
{
    private LocationGroupFragment owner;

    private NumericEntry card;

    CardClickListener(LocationGroupFragment owner, NumericEntry card)
    {
        this.owner = owner;
        this.card = card;
    }

    public final void onClick(View v)
    {
        // Enabled cards go through GroupActivityController. Other cards open
        // SmartGroupCardsActivity with the card's size. Both calls use the owner fragment's
        // context and pass 1 as the last argument.
        if (card.isEnabled())
        {
            GroupActivityController.startGroupActivity(owner.context,
                    card, 1);
        }
        else
        {
            SmartGroupCardsActivity.openGroup(owner.context, card, card.getSize(),
                    1);
        }
    }
}
