/*
 * Opens EditRemarkActivity for result with request code 101, passing the card's current note as
 * "remark_text". When the note is null, the extra is left out.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.activity.EditRemarkActivity;

final class EditRemarkClickListener implements View.OnClickListener {

    private CardPageView page;

    EditRemarkClickListener(CardPageView cardPageView, NameCardInfoController nameCardInfoController) {
        this.page = cardPageView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.page.controller.context, EditRemarkActivity.class);
        if (this.page.controller.card.getNote() != null) {
            intent.putExtra("remark_text", this.page.controller.card.getNote());
        }
        this.page.controller.activity.startActivityForResult(intent, 101);
    }
}
