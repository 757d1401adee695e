package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.LabeledValue;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class CountryListRequest extends BaseRequest {
	private List countries = new ArrayList();

	public CountryListRequest(Context context, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_COUNTRY_LIST, listener);
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		int location = parser.find(resultData, "location");

		if (location != 0) {
			int country = parser.find(location, "country");
			while (country != 0) {
				LabeledValue labeledValue = new LabeledValue();
				labeledValue.value = decode(parser.findAttrib(country, "name"));
				// The id is stored without intOrZero, so a missing id is not turned into 0.
				labeledValue.type = parser.findAttribInt(country, "id");
				// label holds the country code and sortOrder holds the has_city value, which is 0
				// when absent.
				labeledValue.label = decode(parser.findAttrib(country, "code"));
				labeledValue.sortOrder = intOrZero(parser.findAttribInt(country, "has_city"));

				countries.add(labeledValue);

				country = parser.nextTag(country);
			}
		}
		return true;
	}

	@Override
	final void onSuccess() {
	}

	public final List getCountries() {
		return countries;
	}
}
