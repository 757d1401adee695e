/*
 * On click, disables the activity's exchange control first, then asks its request engine for an
 * exchange using the card photo's computed id.
 */
package com.quadebex.activity;

import android.view.View;

final class ExchangeHintClickListener implements View.OnClickListener {

	private ExchangeHintActivity activity;

	ExchangeHintClickListener(ExchangeHintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setExchangeClickable(false);
		activity.requestEngine.requestExchange(activity.eCard.getPhoto().computeId(), activity);
	}

}
