/*
 * Asks the server whether an event group exists and records the answer in AppPreferences.
 * writeBody sends an empty param element. parseResponse stores the exist count, hasEventGroup
 * turns it into a boolean, and onSuccess saves that boolean under IS_EVENT_EXIST.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CheckEventGroupRequest extends BaseRequest {
	
	public CheckEventGroupRequest(Context baseContext, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_CHECK_EVENT_GROUP, listener);
	}
	
	public final boolean hasEventGroup() {
		// Any positive count gives true; a missing exist element defaults to 0 and so gives false.
		return this.exist > 0;
	}

	@Override
	final void onSuccess() {
		AppPreferences.setBoolean(this.context, PrefKey.IS_EVENT_EXIST, this.hasEventGroup());
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		this.exist = parser.findCdataInt(field, "exist", 0);
		return true;
	}
	
	private int exist;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		serializer.endTag(null, "param");
	}
}
