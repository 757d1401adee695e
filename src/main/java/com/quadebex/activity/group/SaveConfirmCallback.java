/*
 * Runs the batch save once the user confirms the long-save dialog shown for 50 or more cards; a
 * refusal does nothing.
 */
package com.quadebex.activity.group;

import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.view.dialog.ConfirmListener;

import java.util.List;

final class SaveConfirmCallback implements ConfirmListener {
    private CardDragController controller;
    private ContactFieldCache fieldCache;
    private List cards;

    SaveConfirmCallback(CardDragController controller, ContactFieldCache fieldCache, List cards) {
        this.controller = controller;
        this.fieldCache = fieldCache;
        this.cards = cards;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        // Only a confirmed dialog starts the save, with the progress dialog, on the card snapshot
        // passed in.
        if (confirmed) {
            controller.saveCardsWithProgress(cards);
        }
    }
}
