/*
 * Opens ExchangeHintActivity for result with request code 3, passing the card id as the long extra
 * "activity_extra".
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.activity.ExchangeHintActivity;

final class ExchangeHintClickListener implements View.OnClickListener {

    private NameCardInfoController nameCardInfoController;

    ExchangeHintClickListener(NameCardInfoController controller) {
        this.nameCardInfoController = controller;
    }

    @Override
    public final void onClick(View view) {
        this.nameCardInfoController.activity.startActivityForResult(new Intent(this.nameCardInfoController.context, ExchangeHintActivity.class).putExtra("activity_extra", this.nameCardInfoController.cardId), 3);
    }
}
