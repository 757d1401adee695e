package com.quadebex.activity;

import android.view.View;

final class ExchangeHintFirstClickListener implements View.OnClickListener {
    private ExchangeHintActivity activity;

    ExchangeHintFirstClickListener(ExchangeHintActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Selects option 0; the second listener selects option 1.
        ExchangeHintActivity.selectOption(this.activity, 0);
    }
}
