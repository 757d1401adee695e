package com.quadebex.activity;

import android.view.View;

final class ExchangeHintFirstClickListener implements View.OnClickListener {
    private ExchangeHintActivity activity;

    ExchangeHintFirstClickListener(ExchangeHintActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Photographs the own paper card to create the e-card from it.
        this.activity.cardCapturer.captureCard(this.activity);
    }
}
