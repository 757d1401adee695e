/*
 * Fetches one page of company groups for a group id and timestamp and returns them as FlagEntry
 * objects from getGroups. writeBody sends group_id and timestamp, plus a list element whose
 * cursor, maxcount and past attributes come from the PageParams given to the constructor.
 * parseResponse reads each company_group child, fills the shared fields through parseSmartGroup
 * and then sets the flag from is_merged_group.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.FlagEntry;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SmartCompanyGroupsRequest extends BaseRequest {
	
	public SmartCompanyGroupsRequest(Context baseContext, long groupId, long timestamp, PageParams pageParams, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SMART_COMPANY_GROUPS, listener);
		this.groupId = groupId;
		this.timestamp = timestamp;
		this.params = pageParams;
	}
	
	public final boolean isFirstPage() {
		PageParams pageParams = this.params;
		return true;
	}
	
	public final List getGroups() {
		return this.groups;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		int groups = parser.find(field, "groups");
		for (int group = parser.find(groups, "company_group"); group != 0; group = parser.nextTag(group)) {
			FlagEntry resultGroup = new FlagEntry();
			parseSmartGroup(parser, group, resultGroup);
			try {
				// An is_merged_group of 1 or more sets the flag, and a missing value defaults to
				// 0, which gives false. A non-numeric value skips setFlag, but the entry is still
				// added.
				boolean isMergedGroup = parser.findCdataInt(group, "is_merged_group", 0).intValue() > 0;
				resultGroup.setFlag(isMergedGroup);
			} catch (NumberFormatException e) {
				// ignore
			}
			this.groups.add(resultGroup);
		}
		return true;
	}
	
	private long groupId;
	private List groups = new ArrayList();
	private PageParams params;
	private long timestamp;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "group_id", String.valueOf(this.groupId));
		this.writeTag(serializer, "timestamp", String.valueOf(this.timestamp));
		serializer.startTag(null, "list");
		// params is read directly, so it must not be null; PageParams.create gives cursor 0,
		// maxcount 20 and past 0.
		serializer.attribute(null, "cursor", String.valueOf(this.params.cursor));
		serializer.attribute(null, "maxcount", String.valueOf(this.params.maxCount));
		serializer.attribute(null, "past", String.valueOf(this.params.past));
		serializer.endTag(null, "list");
		serializer.endTag(null, "param");
	}
}
