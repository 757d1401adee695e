/*
 * Click listener holding a CreateMyECardActivity; any click runs the activity's
 * capturer.captureCard, passing the activity itself.
 */
package com.quadebex.activity;

import android.view.View;

final class CreateECardClickListener implements View.OnClickListener {
	private CreateMyECardActivity activity;
	
	CreateECardClickListener(CreateMyECardActivity activity) {
    this.activity = activity;
  }

	
	@Override
	public final void onClick(View v) {
			activity.capturer.captureCard(activity);
	}
}
