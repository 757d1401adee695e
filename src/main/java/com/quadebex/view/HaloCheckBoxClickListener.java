package com.quadebex.view;

import android.view.View;

/**
 * Toggles the owning check box on any click of the view it is attached to.
 */
final class HaloCheckBoxClickListener implements View.OnClickListener {

    /**
     * Keep the left pointer to parent check box.
     * 
     */
    private HaloCheckBox checkBox;

    /**
     * Ctor.
     * 
     * @param checkBox
     *            - check box
     */
    HaloCheckBoxClickListener(final HaloCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View v) {
        this.checkBox.toggle();
    }
}
