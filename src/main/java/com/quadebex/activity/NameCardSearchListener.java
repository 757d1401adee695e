/*
 * Handles the text dialog on the card info screen. Confirmed text is trimmed and stored as the
 * company of the own profile card, and the card is saved locally. The same text is then sent with
 * setBaseInfo2, which gets two empty lists.
 */
package com.quadebex.activity;

import com.quadebex.account.ProfileManager;
import com.quadebex.view.dialog.InputConfirmListener;

import java.util.ArrayList;

final class NameCardSearchListener implements InputConfirmListener {
    private NameCardInfoActivity activity;
    /**
     * The tab index the dialog was opened for, copied into pendingIndex on confirm.
     */
    private int tabIndex;

    NameCardSearchListener(NameCardInfoActivity activity2, int index) {
        this.activity = activity2;
        this.tabIndex = index;
    }

    @Override
    public final boolean onInputConfirm(String text, boolean confirmed) {
        // Only a confirmed input saves the trimmed text locally as the own name, then sends it
        // with empty lists.
        if (confirmed) {
            // Set before the request so pendingIndex already holds this tab when the request is
            // sent.
            this.activity.pendingIndex = this.tabIndex;
            ProfileManager.getInstance(this.activity.mContext).getCard().setCompany(text.trim());
            ProfileManager.getInstance(this.activity.mContext).saveCard();
            this.activity.mRequestEngine.setBaseInfo2(text.trim(), new ArrayList(), new ArrayList(), this.activity);
        }
        // Returns true for both confirmed and cancelled input.
        return true;
    }
}
