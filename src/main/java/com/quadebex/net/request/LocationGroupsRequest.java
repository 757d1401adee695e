/*
 * Fetches the location groups for a group id and timestamp and turns each location_group element
 * into a NumericEntry, which is added to the list that getItems returns. writeBody sends group_id
 * and timestamp inside param. parseResponse fills the shared group fields through parseSmartGroup,
 * then sets the scaled coordinates and the super group id.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.NumericEntry;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class LocationGroupsRequest extends BaseRequest {
	
	public LocationGroupsRequest(Context baseContext, long groupId, long timestamp, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SMART_LOCATION_GROUPS, listener);
		this.groupId = groupId;
		this.timestamp = timestamp;
	}
	
	public final List getItems() {
		return this.locationGroups;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		int groups = parser.find(field, "groups");
		// When find or nextTag returns 0 the loop stops, so a response with no location_group
		// elements leaves the list empty.
		for (int group = parser.find(groups, "location_group"); group != 0; group = parser.nextTag(group)) {
			NumericEntry resultGroup = new NumericEntry();
			parseSmartGroup(parser, group, resultGroup);
			try {
				String latitude = parser.findCdata(group, "lat");
				if (latitude != null) {
					// The coordinate is scaled by one million and stored as an int; a lat of
					// "12.5" becomes 12500000, and the cast truncates toward zero.
					resultGroup.setHeight((int)(Double.parseDouble(latitude) * 1000000.0));
				}
				String longitude = parser.findCdata(group, "lng");
				if (longitude != null) {
					resultGroup.setWidth((int)(Double.parseDouble(longitude) * 1000000.0));
				}
				long superGroupId = parser.findCdataLong(group, "super_group_id", 0L).longValue();
				resultGroup.setSize(superGroupId);
			} catch (NumberFormatException e) {
				// ignore
			}
			// A malformed number skips the rest of the try block, but the entry is still added
			// with whatever fields were already set.
			this.locationGroups.add(resultGroup);
		}
		return true;
	}
	
	private long groupId;
	private List locationGroups = new ArrayList();
	private long timestamp;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "group_id", String.valueOf(this.groupId));
		this.writeTag(serializer, "timestamp", String.valueOf(this.timestamp));
		serializer.endTag(null, "param");
	}
}
