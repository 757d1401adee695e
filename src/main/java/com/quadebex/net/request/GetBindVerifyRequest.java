/*
 * Asks the server for a bind verification code for a username and country code, with getSms passed
 * as the getsms flag. The returned vcode is handed to AccountManager as the pending token once the
 * request succeeds.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class GetBindVerifyRequest extends BaseRequest {
	private int accountType;
	private int getSms;
	private String username;
	public String countryCode;
	public String verifyCode = null;
	
	public GetBindVerifyRequest(Context context, int accountType, int getSms,
			String username, String countryCode, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_BIND_VERIFY, 16, listener);
		this.accountType = accountType;
		this.getSms = getSms;
		this.username = username;
		this.countryCode = countryCode;
	}
	
	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		xml.startTag(null, "param");
		writeTag(xml, "app", "quadebex");
		writeTag(xml, "type", String.valueOf(accountType));
		writeTag(xml, "username", username);
		writeTag(xml, "countrycode", countryCode);
		writeTag(xml,"getsms", String.valueOf(getSms));		
		xml.endTag(null, "param");
	}

	@Override
	boolean parseResponse(Iks iks) {
		int result = iks.resultData();
		// vcode is kept as returned, without decode.
		verifyCode = iks.findCdata(result, "vcode");
		return true;
	}
	
	@Override
	void onSuccess() {
		// Passes on the code stored by parseResponse. verifyCode is still null if parsing never
		// assigned it.
		AccountManager.getInstance(context).setPendingToken(verifyCode);
	}
}
