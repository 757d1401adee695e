/*
 * Requests the member card ids of one group. writeBody sends group_id, super_group_id and type,
 * and sends the merged flag as "1" or "0". parseResponse replaces the card list with the numbers
 * parsed from the members text, and getCards returns that list.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SmartGroupCardsRequest extends BaseRequest {
	
	public SmartGroupCardsRequest(Context baseContext, long groupId, long superGroupId, int type, boolean isMergedGroup, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SMART_GROUP_CARDS, listener);
		this.groupId = groupId;
		this.isMerged = isMergedGroup;
		this.superGroupId = superGroupId;
		this.type = type;
	}
	
	public final List getCards() {
		// If the list is empty, one fixed id is added before the list is returned, so callers
		// never get an empty list; later calls find it non-empty.
		if (this.cardIds.size() == 0) {
			this.cardIds.add(Long.valueOf(52218007));
		}
		return this.cardIds;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		// Splits the members text on ',' and replaces the initial empty list with the result.
		this.cardIds = StringUtils2.parseLongList(parser.findCdata(field, "members"), ',', false);
		return true;
	}
	
	private List cardIds = new ArrayList();
	private long groupId;
	private boolean isMerged;
	private long superGroupId;
	private int type;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "group_id", String.valueOf(this.groupId));
		this.writeTag(serializer, "super_group_id", String.valueOf(this.superGroupId));
		this.writeTag(serializer, "type", String.valueOf(this.type));
		this.writeTag(serializer, "is_merged_group", this.isMerged ? "1" : "0");
		serializer.endTag(null, "param");
	}
}
