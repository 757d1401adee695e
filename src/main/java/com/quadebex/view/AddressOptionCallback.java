/*
 * Handles a pick from the address field's action sheet: index 0 hands the field's own text to
 * SystemUtils.openMapWithConfirm, and any other index copies the owner's label to the clipboard.
 */
package com.quadebex.view;

import com.quadebex.tools.SystemUtils;

final class AddressOptionCallback implements ItemSelectedListener {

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
    AddressOptionCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        if (selected == 0) {
            // The map branch reads field.getText() while the copy branch reads label, so the two
            // may act on different strings.
            SystemUtils.openMapWithConfirm(owner.fieldView.context, owner.field.getText());
        } else {
            SystemUtils.copyToClipboard(owner.fieldView.context,
                    owner.label);
        }
    }

}
