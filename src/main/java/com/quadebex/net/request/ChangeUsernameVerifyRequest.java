package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ChangeUsernameVerifyRequest extends BaseRequest {
	private int type2;
	private String username;
	private String countryCode;
	public String vcode = null;

	public ChangeUsernameVerifyRequest(Context context, int type, int uid, String username, String code, HttpListener listener) {
		// The uid argument is not sent in the request.
		super(context, RequestType.QUADEBEX_GET_CHANGE_USERNAME_VERIFY, 16, listener);
		this.type2 = type;
		this.username = username;
		this.countryCode = code;
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		writeTag(serializer, "app", "quadebex");
		writeTag(serializer, "type", String.valueOf(type2));
		writeTag(serializer, "username", username);
		writeTag(serializer, "countrycode", countryCode);
		// getsms is always sent as 1.
		writeTag(serializer, "getsms", String.valueOf(1));
		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();

		// The vcode is kept only until onSuccess stores it as the pending token. It is null if the
		// response has no vcode.
		vcode = parser.findCdata(resultData, "vcode");

		return true;
	}

	@Override
	final void onSuccess() {
		AccountManager.getInstance(context).setPendingToken(vcode);
	}
}
