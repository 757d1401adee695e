/*
 * Handles a pick from the cell field's action sheet, matching the numbers
 * FieldOperationClickListener gives its entries: 0 dials the label, 1 opens an SMS to it, and any
 * other index, including the copy entry's 2, copies it.
 */
package com.quadebex.view;

import com.quadebex.tools.PhoneCaller;
import com.quadebex.tools.SmsSender;
import com.quadebex.tools.SystemUtils;

final class CellOptionCallback implements ItemSelectedListener {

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
    CellOptionCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        if (selected == 0) {
            PhoneCaller.call(owner.fieldView.context, owner.label);
        } else if (selected == 1) {
            SmsSender.sendSms(owner.fieldView.context, owner.label);
        } else {
            SystemUtils.copyToClipboard(owner.fieldView.context, owner.label);
        }
    }
}
