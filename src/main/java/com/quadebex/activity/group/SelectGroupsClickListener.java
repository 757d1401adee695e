/*
 * Opens SelectGroupsActivity for result with request code 1. The single card id is wrapped in a
 * one-element long array under "card_ids".
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.activity.SelectGroupsActivity;

final class SelectGroupsClickListener implements View.OnClickListener {

    private NameCardInfoController controller;

    SelectGroupsClickListener(NameCardInfoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.controller.context, SelectGroupsActivity.class);
        intent.putExtra("card_ids", new long[]{this.controller.cardId});
        this.controller.activity.startActivityForResult(intent, 1);
    }
}
