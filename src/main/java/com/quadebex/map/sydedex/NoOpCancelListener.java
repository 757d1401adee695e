/*
 * Cancel listener that ignores both its activity argument and the cancel event.
 */
package com.quadebex.map.sydedex;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {

	NoOpCancelListener(BaseMapActivity activity) {
		
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		
	}

}
