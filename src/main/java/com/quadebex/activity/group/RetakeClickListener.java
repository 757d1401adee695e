/*
 * Attached by refreshTaskBanner only when the banner shows the hazy image. A primary card gets a
 * dialog with the re_take_limit message and no action listener. Any other card opens
 * NameCardRetakeActivity for result with request code 104, passing the card id, the front-side
 * value from getNameFor(true) and the isUseSpell flag.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.R;
import com.quadebex.activity.NameCardRetakeActivity;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;

final class RetakeClickListener implements View.OnClickListener {

    private NameCardInfoController controller;

    RetakeClickListener(NameCardInfoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (this.controller.card.isPrimary()) {
            DialogFactory.newActionDialog(this.controller.context).setMessage(R.string.re_take_limit).show((ActionListener) null);
            return;
        }
        Intent intent = new Intent(this.controller.context, NameCardRetakeActivity.class);
        intent.putExtra("activity_extra", this.controller.cardId);
        intent.putExtra(NameCardRetakeActivity.extraUrlKey, this.controller.card.getNameFor(true));
        intent.putExtra(NameCardRetakeActivity.extraHasNegativeKey, this.controller.card.isUseSpell());
        this.controller.activity.startActivityForResult(intent, 104);
    }
}
