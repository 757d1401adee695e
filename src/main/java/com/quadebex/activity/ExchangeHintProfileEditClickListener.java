/*
 * Opens ProfileEditActivity from the exchange hint screen under request code 2, so
 * ExchangeHintActivity's onActivityResult receives its result with that code.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

final class ExchangeHintProfileEditClickListener implements View.OnClickListener {
    private ExchangeHintActivity activity;

    ExchangeHintProfileEditClickListener(ExchangeHintActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, ProfileEditActivity.class);
        this.activity.startActivityForResult(intent, 2);
    }
}
