/*
 * Maps a dialog choice to showLastAccountChoice: position 0 gives 1 and any other position gives
 * 0, the reverse of ExportTypeInverseSelectListener.
 */
package com.quadebex.activity;

import com.quadebex.view.ItemSelectedListener;

final class ExportTypeSelectListener implements ItemSelectedListener {
    private ExportCardActivity activity;

    ExportTypeSelectListener(ExportCardActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onItemSelected(int position) {
        if (position == 0) {
            this.activity.showLastAccountChoice(1);
        } else {
            this.activity.showLastAccountChoice(0);
        }
    }
}
