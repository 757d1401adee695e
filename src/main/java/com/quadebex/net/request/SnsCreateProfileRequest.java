/*
 * Asks the server to create a profile for the given SNS type, sending only the type, and parses
 * the contact info in the result data into a Contact2. On success the profile becomes the card
 * held by ProfileManager, but only when its id is positive.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.ProfileManager;
import com.quadebex.data.Contact2;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ProviderErrorHandler;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class SnsCreateProfileRequest extends BaseRequest {
	
	public SnsCreateProfileRequest(Context baseContext, int type, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_CREATE_PROFILE, 16, listener);
		this.type = type;
	}

	@Override
	final void onSuccess() {
		// A zero or negative id leaves the stored card unchanged.
		if (this.profile.getId() > 0) {
			ProfileManager.getInstance(this.context).setCard(this.profile);
		}
	}
	
	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		this.profile = this.parseContactInfo(parser, field);
		ProviderErrorHandler.logError();
		return true;
	}
	
	private Contact2 profile;
	private int type;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "type", String.valueOf(this.type));
		serializer.endTag(null, "param");
	}
}
