package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.data.LabelHolder;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public final class LanguagesRequest extends BaseRequest {
	private ArrayList languages = new ArrayList();

	public LanguagesRequest(Context context, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_LANGUAGES, listener);
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int item;
		int resultData = parser.resultData();
		int languagesTag = parser.find(resultData, "languages");
		for (item = parser.find(languagesTag, "language"); item != 0; item = parser.nextTag(item)) {
			LabelHolder lang = new LabelHolder();
			String code = decode(parser.findAttrib(item, "code"));
			String text = decode(parser.findAttrib(item, "text"));
			int isNew = intOrZero(parser.findAttribInt(item, "isnew"));
			// Only the text attribute is kept, as the label of each LabelHolder.
			lang.setLabel(text);
			languages.add(lang);
		}
		return true;
	}

	@Override
	final void onSuccess() {
		// A failure while storing languages is printed and swallowed, so it never propagates out
		// of onSuccess.
		try {
			AccountManager accountSession = AccountManager.getInstance(context);
			accountSession.setSupportLanguages(languages);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
