/*
 * Click handler for one radio item. It passes its fixed index to the owner's updateCheckState,
 * then clears the input editor's focus when the layout has an input.
 */
package com.quadebex.view;

import android.view.View;

final class RadioItemClickListener implements View.OnClickListener{
	
	private RadioLinearLayout owner;
	
	private int index;
	
	RadioItemClickListener(final RadioLinearLayout owner, final int index){
		this.owner = owner;
		this.index = index;
	}
	
	public final void onClick(View v) {
		owner.updateCheckState(index);
		if (owner.inputLayout != null) {
			owner.inputLayout.clearEditorFocus();
		}
	}
}
