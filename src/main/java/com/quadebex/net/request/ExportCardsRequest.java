/*
 * Asks the server to export cards of the given type to an email address. The reply needs no
 * handling after parsing, and onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ExportCardsRequest extends BaseRequest {
	private int type;
	public String email;

	public ExportCardsRequest(Context context, int type, String email, HttpListener listener) {
		super(context, RequestType.QUADEBEX_EXPORT_CARDS, listener);
		this.type=type;
		this.email=email;
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		xml.startTag(null, "param");
		writeTag(xml, "type", String.valueOf(type));
		// email must be non-null because trim is called on it. Surrounding spaces are dropped
		// before sending.
		writeTag(xml, "email", email.trim());
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks iks) {
		int result = iks.resultData();
		intOrZero(iks.findCdataInt(result, "success"));
		return true;
	}

	@Override
	void onSuccess() {
	}
}
