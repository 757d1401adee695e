/*
 * Removes the account's binding for one SNS type by sending that type in the param element. The
 * response is accepted without being read, and nothing is updated locally.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class SnsDeleteBindRequest extends BaseRequest {	
	public SnsDeleteBindRequest(Context baseContext, int type, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_DELETE_BIND, 16, listener);
		this.snsType = type;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		return true;
	}
	
	/**
	 * The type sent in the body; it is public, so callers can read it from the request object.
	 */
	public int snsType;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "type", String.valueOf(this.snsType));
		serializer.endTag(null, "param");
	}
}
