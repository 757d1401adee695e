/*
 * Handles the update-warning dialog's answer. On confirm it saves the hint choice and starts the
 * upload; on cancel nothing happens, so no upload is made.
 */
package com.quadebex.camera;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.view.dialog.CheckResultListener;

final class UpdateHintListener implements CheckResultListener {
	
	private CameraUpdateFragment owner;
	
	UpdateHintListener(final CameraUpdateFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(final boolean check, final boolean confirm) {
		if (confirm) {
			// A ticked "no longer hint" box (check true) stores false, so the warning is skipped
			// on later saves.
			AppPreferences.setBoolean(owner.activity, PrefKey.UPDATE_ECARDHINT, !check);
			owner.isIcsOrLater();
		}
	}
}
