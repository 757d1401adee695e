/*
 * Requests an export of cards to a social network account, sending the account type, the network
 * type, and an encoded token and token secret. The reply's sns_user_name is decoded into
 * snsUserName. After the request completes, callers read it through getSnsUserName, together with
 * the network type and tokens they passed in.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ExportCardsSnsRequest extends BaseRequest {
	private int accountType;
	private int snsType;
	private String token;
	private String tokenSecret;
	/**
	 * Stays null until parseResponse has run.
	 */
	private String snsUserName;

	public ExportCardsSnsRequest(Context context, int accountType, int snsType,
			String token, String tokenSecret, HttpListener listener) {
		super(context, RequestType.QUADEBEX_EXPORT_CARDS_SNS, listener);
		this.snsType = snsType;
		this.accountType = accountType;
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		xml.startTag(null, "param");
		writeTag(xml, "type", String.valueOf(accountType));
		writeTag(xml, "sns_type", String.valueOf(snsType));
		// The token strings pass through encode before being written, unlike the numeric type
		// fields.
		writeTag(xml, "token", encode(token));
		writeTag(xml, "token_secret", encode(tokenSecret));
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks iks) {
		int result = iks.resultData();
		snsUserName = decode(iks.findCdata(result, "sns_user_name"));
		return true;
	}

	@Override
	void onSuccess() {
	}

	public String getSnsUserName() {
		return snsUserName;
	}

	public int getSnsType() {
		return snsType;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

}
