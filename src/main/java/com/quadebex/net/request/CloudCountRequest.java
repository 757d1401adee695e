package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.CardCache;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CloudCountRequest extends BaseRequest {
	private int recognizingCount;
	private int failedCount;

	public CloudCountRequest(Context context, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_CLOUD_COUNT, listener);
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		// This request sends an empty param element.
		serializer.startTag(null, "param");

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		recognizingCount = intOrZero(parser.findCdataInt(resultData, "recognizing_count"));
		failedCount = intOrZero(parser.findCdataInt(resultData, "failed_count"));

		return true;
	}

	@Override
	final void onSuccess() {
		// The counts are stored only after a login has succeeded. Missing values are stored as 0.
		if (AppPreferences.getUserBoolean(context, PrefKey.LOGIN_SUCCESS, false)) {
			CardCache.getInstance(context).setPageSizes(recognizingCount, failedCount);
		}
	}
}
