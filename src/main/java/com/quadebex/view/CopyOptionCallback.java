package com.quadebex.view;

import com.quadebex.tools.SystemUtils;

/**
 * Only index 1, the copy entry, does anything, so that entry must keep index 1.
 */
final class CopyOptionCallback implements ItemSelectedListener {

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
    CopyOptionCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        if (selected == 1) {
            SystemUtils.copyToClipboard(owner.fieldView.context, owner.label);
        }
    }
}
