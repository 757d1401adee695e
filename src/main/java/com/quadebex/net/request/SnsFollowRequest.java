/*
 * Sends a follow request for an SNS type with a follow_us flag and an optional name. The response
 * body is not read.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class SnsFollowRequest extends BaseRequest {
	
	public SnsFollowRequest(Context baseContext, int type, boolean followUs, String name, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_FOLLOW, 1, listener);
		this.type = type;
		// true is sent as "1" and false as "0".
		this.followUs = followUs ? 1 : 0;
		this.name = name;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		return true;
	}
	
	private String name;
	private int type;
	private int followUs;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "type", String.valueOf(this.type));
		this.writeTag(serializer, "follow_us", String.valueOf(this.followUs));
		if (!TextUtils.isEmpty(this.name)) {
			// The name is encoded before it is written and is left out entirely when null or
			// empty.
			this.writeTag(serializer, "name", this.encode(this.name));
		}
		serializer.endTag(null, "param");
	}
}
