/*
 * Sends an SNS credential check with app and type. It also sends a twitter_id for type 4 or a
 * linkedin_id for type 6, plus pin, state and access_token, each only when present.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class SnsOauthCheckRequest extends BaseRequest {	
	public SnsOauthCheckRequest(Context baseContext, int type, String userId, String pin, String access_token, String state, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_OAUTH_CHECK, 2, listener);
		this.snsId = userId;
		this.pin = pin;
		this.type = type;
		this.accessToken = access_token;
		this.state = state;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		int content = parser.find(field, "name");
		if (content != 0) {
			this.decode(parser.value(content));
			parser.findAttrib(content, "id");
		}
		return true;
	}
	
	private String accessToken;
	private String snsId;
	private String pin;
	private String state;
	private int type;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "app", "quadebex");
		this.writeTag(serializer, "type", String.valueOf(this.type));
		// The id is sent only when it is non-empty and the type is 4 or 6; other types send no id
		// tag.
		if (!TextUtils.isEmpty(this.snsId)) {
			if (this.type == 4) {
				this.writeTag(serializer, "twitter_id", this.snsId);
			}
			if (this.type == 6) {
				this.writeTag(serializer, "linkedin_id", this.snsId);
			}
		}
		// Each optional value is left out when null or empty, so no empty tags are sent.
		if (!TextUtils.isEmpty(this.pin)) {
			this.writeTag(serializer, "pin", this.pin);
		}
		if (!TextUtils.isEmpty(this.state)) {
			this.writeTag(serializer, "state", this.state);
		}
		if (!TextUtils.isEmpty(this.accessToken)) {
			this.writeTag(serializer, "access_token", this.accessToken);
		}
		serializer.endTag(null, "param");
	}
}
