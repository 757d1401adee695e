package com.quadebex.net.request;

import com.net.queue.RequestError;
import com.net.queue.ResponseListener;

/**
 * This callback for syncGroups ignores both the result and any error.
 */
final class GroupMembersCallback implements ResponseListener {
	GroupMembersCallback(GroupsRequest request) {
	}

	@Override
	public final void onComplete(Object obj, RequestError error) {
	}
}
