package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class ModifiedCardsRequest extends BaseRequest {
	private long timestamp;
	private ArrayList cards;

	public ModifiedCardsRequest(Context context, long timestamp, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_MODIFIED_CARDS, listener);

		this.timestamp = timestamp;
	}

	public final List getCards() {
		return cards;
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		writeTag(serializer, "timestamp", String.valueOf(timestamp));

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		String data = parser.findCdata(resultData, "cards");
		// cards stays null when the cdata is absent or empty, so getCards can return null.
		if (!TextUtils.isEmpty(data)) {
			cards = StringUtils2.parseLongList(decode(data), ',', false);
		}

		return true;
	}

	@Override
	final void onSuccess() {
	}
}
