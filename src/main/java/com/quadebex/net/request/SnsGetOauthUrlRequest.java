/*
 * Asks the server for the OAuth URL of an SNS type, sending type and app. parseResponse decodes
 * url into the public url field. For type 4 or 6 it copies twitter_id or linkedin_id from the
 * result into snsUserId.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ProviderErrorHandler;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class SnsGetOauthUrlRequest extends BaseRequest {	
	public SnsGetOauthUrlRequest(Context baseContext, int type, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_GET_OAUTH_URL, 1, listener);
		this.type = type;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		this.url = decode(parser.findCdata(field, "url"));
		// Other types leave snsUserId null; the id is stored as read, without decode.
		if (this.type == 4) {
			this.snsUserId = parser.findCdata(field, "twitter_id");
		}
		if (this.type == 6) {
			this.snsUserId = parser.findCdata(field, "linkedin_id");
		}
		ProviderErrorHandler.reportFailure();
		return true;
	}
	
	public String url;
	public String snsUserId;
	public int type;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "type", String.valueOf(this.type));
		// The app tag is always quadebex.
		this.writeTag(serializer, "app", "quadebex");
		serializer.endTag(null, "param");
	}
}
