/*
 * Handles the choice in the send confirmation dialog, holding the export option, address and
 * message given when the dialog was built.
 */
package com.quadebex.activity;

import com.quadebex.view.ItemSelectedListener;

final class ExportSendConfirmListener implements ItemSelectedListener {
    private ExportCardActivity activity;
    private String address;
    private int option;
    private String message;

    ExportSendConfirmListener(ExportCardActivity activity2, int option2, String address2, String message2) {
        this.activity = activity2;
        this.option = option2;
        this.address = address2;
        this.message = message2;
    }

    @Override
    public final void onItemSelected(int position) {
        // Position 0 sends the cards to the SNS through the request engine; any other position
        // restarts the export with startExport and the same option.
        if (position == 0) {
            this.activity.mRequestEngine.exportCardsToSns(this.activity.exportFormat, this.option, this.address, this.message, this.activity);
        } else {
            this.activity.startExport(this.option);
        }
    }
}
