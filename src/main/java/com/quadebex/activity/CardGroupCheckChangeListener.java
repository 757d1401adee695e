package com.quadebex.activity;

import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.HaloCheckListener;

/**
 * Checking the check-all box selects every shown card; unchecking clears the whole selection.
 */
final class CardGroupCheckChangeListener implements HaloCheckListener {
    private CardGroupActivity activity;

    CardGroupCheckChangeListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChange(HaloCheckBox box, boolean isChecked) {
        if (activity.cardAdapter == null) {
            return;
        }
        if (isChecked) {
            activity.cardAdapter.selectAll();
        } else {
            activity.cardAdapter.clearSelection();
        }
    }
}
