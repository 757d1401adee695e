/*
 * Click handler that calls the owner's updateCheckState with -1 and then focuses the input editor;
 * it requires inputLayout to be non-null.
 */
package com.quadebex.view;

import android.view.View;

final class RadioResetListener implements View.OnClickListener{

	private RadioLinearLayout owner;
	
	RadioResetListener(final RadioLinearLayout owner){
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		owner.updateCheckState(-1);
		owner.inputLayout.focusEditor();
	}
}
