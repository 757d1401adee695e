/*
 * Completes an SNS OAuth exchange. The constructor stores oauthToken as pin and oauthVerifier as
 * access_token. writeBody sends type and pin, then the optional access_token, state and typed user
 * id, then a check flag of 1 or 0. parseResponse fills the public result fields: the decoded name
 * with its id attribute, the decoded bind_name with its numeric id, and the follow_us attribute.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class SnsOauthRequest extends BaseRequest {
	
	public SnsOauthRequest(Context baseContext, int type, String oauthToken, String oauthVerifier, String state, String snsUserId, boolean checkBind, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_OAUTH, 1, listener);
		this.parser = new Iks("req");
		this.type = type;
		this.pin = oauthToken;
		this.snsUserId = snsUserId;
		this.accessToken = oauthVerifier;
		this.state = state;
		this.check = checkBind ? 1 : 0;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		int content = parser.find(field, "name");
		if (content != 0) {
			// The text is looked up by name under the result element, while the id attribute is
			// read from the name element found above.
			this.name = this.decode(parser.findCdata(field, "name"));
			this.snsId = parser.findAttrib(content, "id");
		}
		content = parser.find(field, "bind_name");
		if (content != 0) {
			this.bindName = this.decode(parser.findCdata(field, "bind_name"));
			this.bindSnsId = this.longOrZero(parser.findAttribLong(content, "id"));
		}
		// follow_us is read as an attribute of the result data element itself, not from a child
		// element.
		this.followFlag = this.intOrZero(parser.findAttribInt(field, "follow_us"));
		return true;
	}
	
	public String name;
	public String snsId;
	public String bindName;
	public long bindSnsId;
	public int followFlag;
	private int type;
	public String pin;
	private String snsUserId;
	private String accessToken;
	private String state;
	private int check;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "type", String.valueOf(this.type));
		// pin is sent even when it is null or empty.
		this.writeTag(serializer, "pin", this.pin);
		if (!TextUtils.isEmpty(this.accessToken)) {
			this.writeTag(serializer, "access_token", this.accessToken);
		}
		if (!TextUtils.isEmpty(this.state)) {
			this.writeTag(serializer, "state", this.state);
		}
		if (!TextUtils.isEmpty(this.snsUserId)) {
			if (this.type == 4) {
				this.writeTag(serializer, "twitter_id", this.snsUserId);
			}
			if (this.type == 6) {
				this.writeTag(serializer, "linkedin_id", this.snsUserId);
			}
		}
		this.writeTag(serializer, "check", String.valueOf(this.check));
		serializer.endTag(null, "param");
	}
}
