/*
 * Dismiss handler for the limit notice: it clears UsageLimitHelper's shown flag so the notice can
 * appear again, then broadcasts "reach_usage_limit" through the stored context.
 */
package com.quadebex.activity.group;

import android.content.Context;

import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.view.dialog.ActionListener;

final class LimitContextDismissListener implements ActionListener {

	private Context context;
	
    LimitContextDismissListener(Context context) {
    	this.context = context;
    }

    @Override
    public final void onAction() {
        UsageLimitHelper.limitShown.set(false);
        
        BroadcastHelper.send(context, "reach_usage_limit");
    }
}
