/*
 * Sends a new group order: each id in groupIds becomes a group_id child of ids, in list order. The
 * response is accepted without being read.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SortGroupsRequest extends BaseRequest {	
	public SortGroupsRequest(Context baseContext, List groupIds, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SORT_GROUPS, listener);
		this.groupIds = groupIds;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		return true;
	}
	
	private List groupIds;

	@Override
	protected final void writeBody(XmlSerializer writer) throws IOException {
		writer.startTag(null, "param");
    	writer.startTag(null, "ids");
		// groupIds must not be null, and an empty list sends an empty ids element. Each item goes
		// through String.valueOf, so a Long 7 is written as "7".
		for (int i = 0; i < groupIds.size(); i++) {
			writeTag(writer, "group_id", String.valueOf(groupIds.get(i)));
		}
		writer.endTag(null, "ids");
		writer.endTag(null, "param");
	}
}
