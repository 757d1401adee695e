/*
 * Fetches event groups for a timestamp and returns them as TextEntry objects from getItems. Each
 * event_group element is filled through parseSmartGroup, then gets its decoded addr as text and
 * its start_time as count.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.TextEntry;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SmartEventGroupsRequest extends BaseRequest {
	
	public SmartEventGroupsRequest(Context baseContext, long timestamp, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SMART_EVENT_GROUPS, listener);
		this.timestamp = timestamp;
	}
	
	public final List getItems() {
		return this.eventGroups;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		int groups = parser.find(field, "groups");
		// When find or nextTag yields 0 the loop stops, so a missing groups element or an empty
		// one leaves the list empty.
		for (int group = parser.find(groups, "event_group"); group != 0; group = parser.nextTag(group)) {
			TextEntry resultGroup = new TextEntry();
			parseSmartGroup(parser, group, resultGroup);
			// addr goes through decode before it is stored as the entry's text.
			resultGroup.setText(this.decode(parser.findCdata(group, "addr")));
			resultGroup.setCount(this.longOrZero(parser.findCdataLong(group, "start_time")));
			this.longOrZero(parser.findCdataLong(group, "end_time"));
			this.eventGroups.add(resultGroup);
		}
		return true;
	}
	
	private List eventGroups = new ArrayList();
	private long timestamp;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "timestamp", String.valueOf(this.timestamp));
		serializer.endTag(null, "param");
	}
}
