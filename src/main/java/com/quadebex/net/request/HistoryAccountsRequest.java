package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountSession;
import com.quadebex.data.CardRecord;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public final class HistoryAccountsRequest extends BaseRequest {
	private ArrayList accounts = new ArrayList();

	public HistoryAccountsRequest(Context context, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_HISTORYACCOUNT, 2, listener);
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		// The device id is sent under the tag "imei".
		writeTag(serializer, "imei", DeviceInfo.getDeviceId2(context));

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int item;
		int resultData = parser.resultData();
		int accountItem = parser.find(resultData, "accounts");
		for (item = parser.find(accountItem, "item"); item != 0; item = parser.nextTag(item)) {
			int type = intOrZero(parser.findAttribInt(item, "type"));
			String name = decode(parser.findAttrib(item, "username"));
			// Usernames of type 2 or 4 get a leading "@" unless they already have one, so "abc"
			// becomes "@abc".
			if (name != null && (type == 4 || type == 2) && !name.startsWith("@")) {
				name = "@" + name;
			}
			// Unlike the other attributes, the country code is used without decode.
			String code = parser.findAttrib(item, "countrycode");
			String realname = decode(parser.findAttrib(item, "name"));
			CardRecord data = new CardRecord(type, name, code, name, realname, 0);
			accounts.add(data);

		}
		return true;
	}

	@Override
	final void onSuccess() {
		// An empty response never calls saveAccounts.
		if (accounts != null && accounts.size() > 0) {
			AccountSession as = AccountSession.getInstance(context);
			as.saveAccounts(accounts);
		}
	}
}
