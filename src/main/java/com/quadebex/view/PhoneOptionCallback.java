/*
 * Handles a pick from the phone or fax field's action sheet: index 0 dials the label through
 * PhoneCaller, and any other index copies the label.
 */
package com.quadebex.view;

import com.quadebex.tools.PhoneCaller;
import com.quadebex.tools.SystemUtils;

final class PhoneOptionCallback implements ItemSelectedListener {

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
    PhoneOptionCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        if (selected == 0) {
            PhoneCaller.call(owner.fieldView.context, owner.label);
        } else {
            SystemUtils.copyToClipboard(owner.fieldView.context, owner.label);
        }
    }
}
