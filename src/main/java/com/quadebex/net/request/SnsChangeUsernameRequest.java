/*
 * Sends a set of SNS credentials to change the account username and reads back the new name.
 * writeBody always sends app, type and pin. It adds twitter_id for type 4 or linkedin_id for type
 * 6 when a user id is present, and it adds state and access_token only when they are non-empty.
 * parseResponse puts the decoded text of the name element into newUsername and its id attribute
 * into id.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public final class SnsChangeUsernameRequest extends BaseRequest {	
	public SnsChangeUsernameRequest(Context baseContext, int type, String userId, String pin, String access_token, String state, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_CHANGE_USERNAME, 2, listener);
		new ArrayList();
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
		// Without a name element, newUsername and id both stay null.
		if (content != 0) {
			this.newUsername = this.decode(parser.value(content));
			this.id = parser.findAttrib(content, "id");
		}
		return true;
	}
	
	public String newUsername;
	private String accessToken;
	private String snsId;
	public String id;
	private String pin;
	private String state;
	public int type;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "app", "quadebex");
		this.writeTag(serializer, "type", String.valueOf(this.type));
		if (!TextUtils.isEmpty(this.snsId)) {
			if (this.type == 4) {
				this.writeTag(serializer, "twitter_id", this.snsId);
			}
			if (this.type == 6) {
				this.writeTag(serializer, "linkedin_id", this.snsId);
			}
		}
		// Unlike state and access_token, pin is written even when it is null or empty.
		this.writeTag(serializer, "pin", this.pin);
		if (!TextUtils.isEmpty(this.state)) {
			this.writeTag(serializer, "state", this.state);
		}
		if (!TextUtils.isEmpty(this.accessToken)) {
			this.writeTag(serializer, "access_token", this.accessToken);
		}
		serializer.endTag(null, "param");
	}
}
