/*
 * Keeps a process-wide list of activities in the order they were pushed, so other code can reach
 * the newest one with peek or close all of them with finishAll. The single instance is created
 * lazily on the first getInstance call.
 */
package com.quadebex.account;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack {
	private ArrayList activities = new ArrayList();
	private static ActivityStack instance = null;
	
	public static ActivityStack getInstance() {
		if(instance == null) {
			instance = new ActivityStack();
		}
		
		return instance;
	}
	
	public final void push(Activity activity) {
		activities.add(activity);
	}
	
	public final void remove(Activity activity) {
		for (int i = 0; i < activities.size(); i++) {
			Activity activity2 = (Activity) activities.get(i);
			
			if (activity2 != null && activity2 == activity) {
				activities.remove(activity);
				
				activities.size();
			}
		}
	}
	
	public final void finishAll() {
		// Walks from the newest end so that removing index i does not shift the indices still to
		// be visited.
		for (int i = (activities.size() - 1); i >= 0; i--) {
			Activity activity = (Activity) activities.get(i);
			
			if (activity != null) {
				activities.remove(i);
				activity.finish();
			}
		}
	}
	
	public final int size() {
		return activities.size();
	}
	
	public final Activity peek() {
		// Returns null when the list is empty, so callers such as AppUpdateManager can receive
		// null if nothing was pushed.
		return (activities.size() == 0) ?
				null : (Activity)activities.get(activities.size() - 1);
	}
}
