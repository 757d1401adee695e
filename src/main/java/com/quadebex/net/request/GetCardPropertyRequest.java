/*
 * Fetches a card's remark and group ids by card id. After parsing, the results are available
 * through getRemark and getGroupIds.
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

public final class GetCardPropertyRequest extends BaseRequest {
	private long cardId;
	private String remark;
	/**
	 * Starts as an empty list so getGroupIds returns a list before any reply. parseResponse
	 * replaces it with the list from parseLongList.
	 */
	private List groupIds = new ArrayList();
	
	public GetCardPropertyRequest(Context context, long taskId, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_CARD_PROPERTY, listener);
		this.cardId = taskId;
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		xml.startTag(null, "param");
		writeTag(xml, "id", String.valueOf(cardId));
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks iks) {
		// Both values are decoded before use. group_ids is split on commas into longs.
		this.remark = decode(iks.findCdata(iks.resultData(), "remark"));
		this.groupIds = StringUtils2.parseLongList(decode(iks.findCdata(iks.resultData(), "group_ids")), ',', false);		
		return true;
	}

	@Override
	void onSuccess() {
	}

	public String getRemark() {
		return remark;
	}
	
	public List getGroupIds() {
		return groupIds;
	}
}
