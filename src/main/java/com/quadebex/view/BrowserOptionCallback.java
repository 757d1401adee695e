/*
 * Handles a pick from a web field's action sheet: index 0 passes the owner's label to
 * SystemUtils.openUrl, and any other index copies that label to the clipboard.
 */
package com.quadebex.view;

import com.quadebex.tools.SystemUtils;

final class BrowserOptionCallback implements ItemSelectedListener {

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
    BrowserOptionCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        if (selected == 0) {
            SystemUtils.openUrl(owner.fieldView.context, owner.label);
        } else {
            SystemUtils.copyToClipboard(owner.fieldView.context,
                    owner.label);
        }
    }

}
