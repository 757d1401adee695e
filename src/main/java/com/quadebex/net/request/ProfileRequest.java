package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.Contact2;
import com.quadebex.data.Counters;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ProfileRequest extends BaseRequest {
	private long objectUid;
	private Contact2 profile;
	private Counters limits;

	public ProfileRequest(Context context, long objectUid, HttpListener listener) {
		super(context, RequestType.QUADEBEX_GET_PROFILE, listener);

		this.objectUid = objectUid;
	}

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");

		writeTag(serializer, "object_uid", String.valueOf(objectUid));
		writeTag(serializer, "contact_info", "1");

		writeTag(serializer, "base_info", "1");

		serializer.endTag(null, "param");
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int resultData = parser.resultData();
		profile = parseContactInfo(parser, resultData);
		// The tag name is matched as written.
		int verify = parser.find(resultData, "verify_litmit");
		if (verify != 0) {
			Counters lim = new Counters();
			// Each call gives a fallback value as its third argument. The Counters fields do not
			// share the attribute names: limit_base goes to total, limit_max to used, and so on.
			lim.total = parser.findAttribInt(verify, "limit_base", 20);
			lim.used = parser.findAttribInt(verify, "limit_max", 50);
			lim.misses = parser.findAttribInt(verify, "sina", 5);
			lim.dirty = parser.findAttribInt(verify, "facebook", 10);
			lim.free = parser.findAttribInt(verify, "linkedin", 10);
			lim.hits = parser.findAttribInt(verify, "mobile", 5);
			limits = lim;
		} else {
			// Without the tag, limits is null, and that null is still passed to applyLimits.
			limits = null;
		}

		return true;
	}

	@Override
	final void onSuccess() {
		// The profile and limits are stored only when the parsed profile has a positive id.
		if (profile.getId() > 0) {
			ProfileManager ps = ProfileManager.getInstance(context);
			ps.setCard(profile);

			// The account profile name is taken from getCompany.
			AccountManager.getInstance(context).setAccountProfileName(profile.getCompany());
			AccountManager.getInstance(context).applyLimits(limits);
		}
	}
}
