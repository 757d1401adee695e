package com.quadebex.activity;

import android.view.View;

final class ExchangeHintSecondClickListener implements View.OnClickListener {
    private ExchangeHintActivity activity;

    ExchangeHintSecondClickListener(ExchangeHintActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Selects option 1; the first listener selects option 0.
        ExchangeHintActivity.selectOption(this.activity, 1);
    }
}
