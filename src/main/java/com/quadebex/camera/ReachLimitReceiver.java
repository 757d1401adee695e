/*
 * Finishes the activity hosting a CameraFragment when the "reach_usage_limit" broadcast is
 * received.
 */
package com.quadebex.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReachLimitReceiver extends BroadcastReceiver {
	private CameraFragment fragment;
	
	ReachLimitReceiver(final CameraFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if ("reach_usage_limit".equals(action)) {
			try {
				// getActivity is null once the fragment is detached, so the finish is skipped
				// then.
				if (fragment.getActivity() != null) {
					fragment.getActivity().finish();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
