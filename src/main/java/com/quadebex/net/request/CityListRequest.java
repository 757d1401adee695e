package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.TypedGroup;
import com.quadebex.data.TypedValue;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the provinces of one country, each as a TypedGroup whose children are its cities.
 */
public final class CityListRequest extends BaseRequest {
	private List provinces = new ArrayList();
	private int country;

	public CityListRequest(Context context, int countryId, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_CITY_LIST, listener);
		country = countryId;
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		writeTag(serializer, "country", String.valueOf(country));

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		int location = parser.find(resultData, "location");

		// If location or country is missing, the province list stays empty. Only the first country
		// element is read.
		if (location != 0) {
			int c = parser.find(location, "country");
			if (c != 0) {
				int province = parser.find(c, "province");
				while (province != 0) {
					TypedGroup group = new TypedGroup();
					group.value = decode(parser.findAttrib(province, "name"));
					// A missing id becomes 0 for both provinces and cities.
					group.type = intOrZero(parser.findAttribInt(province, "id"));

					int city = parser.find(province, "city");
					while (city != 0) {
						TypedValue entity = new TypedValue();
						entity.value = decode(parser.findAttrib(city, "name"));
						entity.type = intOrZero(parser.findAttribInt(city, "id"));
						group.children.add(entity);

						city = parser.nextTag(city);
					}
					provinces.add(group);
					province = parser.nextTag(province);
				}
			}
		}
		return true;
	}

	@Override
	final void onSuccess() {
	}

	public final List getProvinces() {
		return provinces;
	}
}
