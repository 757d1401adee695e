/*
 * Logs in through an SNS account and, on a plain success, stores the new session in the account
 * managers. writeBody sends the credentials together with the device's country calling code,
 * check_bind and contact_info 1. parseResponse reads the session fields. It then reads either the
 * bound users, when bind_status is 1, or sns_id, and finally the profile and sns_name. onSuccess
 * uses these parsed fields, so parseResponse must run first.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.account.AccountSession;
import com.quadebex.account.AccountManager;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.CardRecord;
import com.quadebex.data.Contact2;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public final class StartSnsRequest extends BaseRequest {
	
	public StartSnsRequest(Context baseContext, int type, String snsUserId, String pin, String accessToken, String state, String bindSnsId, int checkBind, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_START_SNS, 2, listener);
		this.userId = snsUserId;
		this.pin = pin;
		this.type = type;
		this.accessToken = accessToken;
		this.state = state;
		this.bindSnsId = bindSnsId;
		this.checkBind = checkBind;
	}

	@Override
	final void onSuccess() {
		// With bind_status 1 neither branch runs, so no account data is stored and the session
		// state is left as it was.
		if (this.bindStatus != 1) {
			if (this.isResultOk()) {
				AccountManager.getInstance(this.context).setSid(this.sid);
				// The profile name is reset to empty before the new account type and name are set.
				AccountManager.getInstance(this.context).setAccountProfileName("");
				AccountManager.getInstance(this.context).setAccountType(this.type);
				AccountManager.getInstance(this.context).setAccountName(this.snsName);
				ProfileManager.getInstance(this.context).setCard(this.profile);
				AccountManager.getInstance(this.context).setSnsId(this.snsId);
				// loadAccount is passed this request and is called only after the sid, type, name,
				// card and sns id have been stored.
				AccountManager.getInstance(this.context).loadAccount(this);
				AccountSession.markLoggedIn(this.context);
			} else {
				AccountSession.markLoggedOut(this.context);
			}
		}
	}
	
	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		this.startType = this.intOrZero(parser.findCdataInt(field, "starttype"));
		this.uid = this.longOrZero(parser.findCdataLong(field, "uid"));
		this.verify = this.intOrZero(parser.findCdataInt(field, "verify"));
		this.sid = parser.findCdata(field, "sid");
		this.bindPbk = this.intOrZero(parser.findCdataInt(field, "bindpbk"));
		this.bindStatus = this.intOrZero(parser.findCdataInt(field, "bind_status"));
		if (this.bindStatus == 1) {
			int field2 = parser.find(field, "bind_users");
			if (field2 != 0) {
				int field3 = parser.find(field2, "user");
				// Here sns_id is an attribute of bind_users, not of each user element.
				this.snsId = parser.findAttrib(field2, "sns_id");
				// Each user element becomes one CardRecord in bindUsers, and the loop ends when
				// nextTag returns 0.
				while (field3 != 0) {
					int type = this.intOrZero(parser.findAttribInt(field3, "type"));
					String countrycode = parser.findAttrib(field3, "countrycode");
					String company = this.decode(parser.findAttrib(field3, "name"));
					String title = this.decode(parser.findAttrib(field3, "username"));
					int count = this.intOrZero(parser.findAttribInt(field3, "friend_count"));
					String snsName = this.decode(parser.findAttrib(field3, "sns_name"));
					// username is passed as title, name as company, and sns_name as the fourth
					// argument.
					CardRecord profileinfo = new CardRecord(type, title, countrycode, snsName, company, count);
					this.bindUsers.add(profileinfo);
					field3 = parser.nextTag(field3);
				}
			}
		} else {
			this.snsId = parser.findCdata(field, "sns_id");
			// With no sns_id but a uid, an id is built from the uid: uid 1234 gives "uid1234".
			if (this.snsId == null && this.uid != null) {
				this.snsId = "uid" + this.uid;
			}
		}
		this.profile = this.parseContactInfo(parser, field);
		int startType = this.startType;
		String snsName = this.decode(parser.findCdata(field, "sns_name"));
		// Strip a leading '@' from the name except for start types 2 and 4
		if (snsName == null) {
			snsName = null;
		} else if (startType != 4 && startType != 2 && snsName.startsWith("@")) {
			snsName = snsName.substring(1);
		}
		this.snsName = snsName;
		return true;
	}
	
	/**
	 * Public result fields stay at 0 or null until parseResponse sets them.
	 */
	public int bindPbk = 0;
	public int bindStatus = 0;
	public ArrayList bindUsers = new ArrayList();
	public int verify = 0;
	public String snsName;
	public String snsId;
	private int startType;
	public String sid = null;
	public int type;
	public Long uid = null;
	private String userId;
	private String pin;
	private String accessToken;
	private String state;
	private String bindSnsId;
	private int checkBind;
	private Contact2 profile;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "app", "quadebex");
		this.writeTag(serializer, "type", String.valueOf(this.type));
		// The user id is sent only for type 4, as twitter_id, or for type 5, as linkedin_id; other
		// types send no id.
		if (!TextUtils.isEmpty(this.userId)) {
			if (this.type == 4) {
				this.writeTag(serializer, "twitter_id", this.userId);
			}
			if (this.type == 5) {
				this.writeTag(serializer, "linkedin_id", this.userId);
			}
		}
		if (!TextUtils.isEmpty(this.bindSnsId)) {
			this.writeTag(serializer, "sns_id", String.valueOf(this.bindSnsId));
		}
		if (!TextUtils.isEmpty(this.pin)) {
			this.writeTag(serializer, "pin", this.pin);
		}
		if (!TextUtils.isEmpty(this.state)) {
			this.writeTag(serializer, "state", this.state);
		}
		if (!TextUtils.isEmpty(this.accessToken)) {
			this.writeTag(serializer, "access_token", this.accessToken);
		}
		// check_bind is always sent, as the int given to the constructor.
		this.writeTag(serializer, "check_bind", String.valueOf(this.checkBind));
		// The calling code is read from DeviceInfo when the body is written, not when the request
		// is constructed.
		this.writeTag(serializer, "countrycode", DeviceInfo.getCountryCallingCode(this.context));
		this.writeTag(serializer, "contact_info", "1");
		serializer.endTag(null, "param");
	}
}
