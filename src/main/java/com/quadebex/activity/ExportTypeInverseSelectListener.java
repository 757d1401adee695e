/*
 * Maps a dialog choice to showLastAccountChoice with the inverse mapping of
 * ExportTypeSelectListener: position 0 gives 0, any other position gives 1.
 */
package com.quadebex.activity;

import com.quadebex.view.ItemSelectedListener;

final class ExportTypeInverseSelectListener implements ItemSelectedListener {
    private ExportCardActivity activity;

    ExportTypeInverseSelectListener(ExportCardActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onItemSelected(int position) {
        if (position == 0) {
            this.activity.showLastAccountChoice(0);
        } else {
            this.activity.showLastAccountChoice(1);
        }
    }
}
