/*
 * Sends a user id as the uid attribute of param under the QR exchange request type. It keeps the
 * decoded name from the reply, which callers read through getUserName.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class GetUserCardRequest extends BaseRequest {
	private String uid;
	private String userName;

	public GetUserCardRequest(Context context, String uid, HttpListener handler) {
		super(context, RequestType.QUADEBEX_QR_EXCHANGE, handler);
		this.uid = uid;
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		xml.startTag(null, "param");
		xml.attribute(null, "uid", uid);
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks iks) {
		iks.findCdataLong(iks.resultData(), "card_id");
		iks.findCdata(iks.resultData(), "picture");
		// The name is the only reply value stored. It stays null until parseResponse runs.
		userName = decode(iks.findCdata(iks.resultData(), "name"));
		return true;
		
	}

	@Override
	void onSuccess() {
	}

	public String getUserName() {
		return userName;
	}
}
