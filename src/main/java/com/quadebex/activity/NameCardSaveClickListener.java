/*
 * Validates the edited card, gathers the contact fields from the front and, if present, the
 * reverse editor, and stores them and both names on the card. It then sends the card through one
 * of two request engine calls.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.data.PersonName;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;

import java.util.ArrayList;

final class NameCardSaveClickListener implements View.OnClickListener {
    private NameCardEditActivity activity;

    NameCardSaveClickListener(NameCardEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Fields are saved first so the name and editor checks below see the latest input.
        this.activity.saveFields();
        SystemUtils.hideKeyboard(this.activity.givenEdit);
        // A too-long name on either side shows a toast and stops before anything is changed on the
        // card.
        if (this.activity.frontName.isNameTooLong(this.activity) || this.activity.reverseName.isNameTooLong(this.activity)) {
            Toasts.showErrorToastResource(this.activity.mContext, R.string.name_too_long);
            return;
        }
        ArrayList fields = this.activity.frontEditor.filterContacts(this.activity.frontPinyin);
        // Reverse fields are added only when the card has a reverse side and its editor exists.
        if (this.activity.card.hasNegative() && this.activity.reverseEditor != null) {
            fields.addAll(this.activity.reverseEditor.filterContacts(this.activity.reversePinyin));
        }
        this.activity.card.getContact().setFields(fields);
        // The names are stored in the order front, reverse.
        this.activity.card.setLines(new PersonName[]{this.activity.frontName, this.activity.reverseName});
        // A card from a decoded QR code is sent as its name part plus contact; any other card is
        // sent whole.
        if (this.activity.qrDecode) {
            this.activity.mRequestEngine.saveDecodedCard(this.activity.card.getNamePart(true), this.activity.card.getContact(), this.activity);
        } else {
            this.activity.mRequestEngine.saveCard(this.activity.card, this.activity);
        }
    }
}
