/*
 * Handles the answer to the profile dialog shown when the usage limit is reached. A positive
 * answer opens TodayUsageActivity when profile completeness equals 3 and CreateMyECardActivity
 * otherwise. Either answer then clears the shared shown flag and broadcasts "reach_usage_limit".
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.content.Intent;

import com.quadebex.activity.CreateMyECardActivity;
import com.quadebex.activity.TodayUsageActivity;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.account.ProfileManager;
import com.quadebex.view.dialog.ConfirmListener;

final class LimitConfirmListener2 implements ConfirmListener {

	private Context context;
	
    LimitConfirmListener2(Context context) {
    	this.context = context;
    }

    @Override
    public final void onConfirm(boolean isOk) {
        if (isOk) {
            int completeness = ProfileManager.getInstance(context).getCompleteness();
            if (completeness == 3) {
                Intent i = new Intent(context, TodayUsageActivity.class);
                context.startActivity(i);
            }
            else {
            	Intent intent = new Intent(context, CreateMyECardActivity.class);
            	context.startActivity(intent);
            }
        }
        // Cleared on both answers; leaving it set would make checkUsageLimit skip every later
        // limit dialog.
        UsageLimitHelper.limitShown.set(false);
        
        BroadcastHelper.send(context, "reach_usage_limit");
    }
}
