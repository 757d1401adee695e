/*
 * Handles a pick from the email field's action sheet: index 0 passes the label to
 * SystemUtils.sendMail, and any other index copies the label.
 */
package com.quadebex.view;

import com.quadebex.tools.SystemUtils;

final class EmailOptionCallback implements ItemSelectedListener {

    /**
     * Keep the left pointer to parent click listener.
     * 
     */
    private FieldOperationClickListener owner;

    /**
     * Ctor.
     * 
     * @param owner
     *            - owner's pointer
     */
    EmailOptionCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        if (selected == 0) {
            SystemUtils.sendMail(owner.fieldView.context, owner.label);
        } else {
            SystemUtils.copyToClipboard(owner.fieldView.context, owner.label);
        }
    }
}
