package com.quadebex.activity;

import android.view.View;

final class ExchangeHintSecondClickListener implements View.OnClickListener {
    private ExchangeHintActivity activity;

    ExchangeHintSecondClickListener(ExchangeHintActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Photographs the own paper card to fill the missing e-card fields from it.
        this.activity.cardCapturer.captureCard(this.activity);
    }
}
