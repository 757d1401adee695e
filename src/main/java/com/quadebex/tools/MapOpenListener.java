/*
 * A confirm callback for the dialog shown by openMapWithConfirm. It holds the context and address
 * and opens the map only when the user agrees.
 */
package com.quadebex.tools;

import android.content.Context;

import com.quadebex.view.dialog.ConfirmListener;

final class MapOpenListener implements ConfirmListener {
	private Context context;
	private String url;

	MapOpenListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public final void onConfirm(boolean result) {
		if (result) {
			SystemUtils.openMap(context, url);
		}
	}

}
