/*
 * Registers or signs in an account in one of two ways: with a username, password and country code
 * when type is 1 or less, or with third-party sns values when type is above 1. It can also ask the
 * server to check bindings. parseResponse fills the public fields from the result: uid, verify
 * state, sid, bind flags, either the bound users or the sns id, contact info and user details.
 * onSuccess touches the session only when bindStatus is not 1. Callers then call saveSession,
 * which persists the account, profile card and login state from the parsed fields.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.CardRecord;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactDetails;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public final class RegisterRequest extends BaseRequest {
    private ContactDetails userInfo;
    private Contact2 bindInfo;
    private String accessToken;
    private boolean checkBind;
    public int type;
    public String snsId;
    public String snsName;
    public long uid = 0;
    public int verifyState = 0;
    public int bindPbk = 0;
    public String sid = null;
    public String username;
    public String password;
    public String countryCode;
    public int bindStatus = 0;
    public ArrayList bindUsers = new ArrayList();
    private String state;
    private String snsExpiresIn;
    private String authId;
    private String pin;

    public RegisterRequest(Context context, int typeId, String countryCode, String username, String password,
            String state, String accessToken, String snsId, String snsExpiresIn, String authId, String pin,
            boolean checkBind, HttpListener listener) {
        super(context, RequestType.QUADEBEX_REGISTER, listener);
        this.type = typeId;
        this.countryCode = countryCode;
        this.username = username;
        this.password = password;
        this.state = state;
        this.accessToken = accessToken;
        this.snsId = snsId;
        this.snsExpiresIn = snsExpiresIn;
        this.authId = authId;
        this.pin = pin;
        this.checkBind = checkBind;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "app", "quadebex");
        writeTag(serializer, "type", String.valueOf(type));

        // In the sns branch, each optional value is written only when non-empty. The country code
        // comes from the device's calling code, not from the countryCode field.
        if (type > 1) {
            if (!TextUtils.isEmpty(authId)) {
                writeTag(serializer, "auth_id", authId);
            }
            if (!TextUtils.isEmpty(snsId)) {
                writeTag(serializer, "sns_id", snsId);
            }
            if (!TextUtils.isEmpty(pin)) {
                writeTag(serializer, "pin", pin);
            }
            if (!TextUtils.isEmpty(state)) {
                writeTag(serializer, "state", state);
            }
            if (!TextUtils.isEmpty(accessToken)) {
                // Of the sns values, only the access token passes through encode; the others are
                // sent as they are.
                writeTag(serializer, "access_token", encode(this.accessToken));
            }
            if (!TextUtils.isEmpty(snsExpiresIn)) {
                writeTag(serializer, "sns_expires_in", snsExpiresIn);
            }
            String countrycode = DeviceInfo.getCountryCallingCode(context);
            writeTag(serializer, "countrycode", countrycode);
        } else {
            // username must be non-null because of trim(). The password is sent as given; there is
            // no md5 step here, unlike ResetPasswordRequest.
            writeTag(serializer, "username", username.trim());
            writeTag(serializer, "password", this.password);
            writeTag(serializer, "countrycode", countryCode);
        }

        // check_bind is written in both branches, as "1" or "0".
        writeTag(serializer, "check_bind", checkBind ? "1" : "0");
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        // Each value is looked up again under resultData; uid, verifyState, sid and bindPbk stay
        // public for the caller and for loadAccount.
        uid = longOrZero(parser.findCdataLong(parser.resultData(), "uid"));
        verifyState = intOrZero(parser.findCdataInt(parser.resultData(), "verify"));
        sid = parser.findCdata(parser.resultData(), "sid");
        bindPbk = intOrZero(parser.findCdataInt(parser.resultData(), "bindpbk"));
        bindStatus = intOrZero(parser.findCdataInt(parser.resultData(), "bind_status"));

        // When bindStatus is 1, each user element under bind_users becomes a CardRecord appended
        // to bindUsers, and snsId comes from the container. Otherwise snsId comes from the sns_id
        // text under the result.
        if (bindStatus == 1) {
            int tag = parser.resultData();
            int bindUserTags = parser.find(tag, "bind_users");
            if (bindUserTags != 0) {
                int bindUserTag = parser.find(bindUserTags, "user");
                // sns_id is read as an attribute of the bind_users container, not of each user,
                // and replaces the snsId sent in the request.
                snsId = parser.findAttrib(bindUserTags, "sns_id");
                while (bindUserTag != 0) {
                    int bindType = intOrZero(parser.findAttribInt(bindUserTag, "type"));
                    String bindCountryCode = parser.findAttrib(bindUserTag, "countrycode");
                    String bindNickName = decode(parser.findAttrib(bindUserTag, "name"));
                    String bindMobile = decode(parser.findAttrib(bindUserTag, "username"));
                    int bindFriendCount = intOrZero(parser.findAttribInt(bindUserTag, "friend_count"));
                    String bindSnsName = decode(parser.findAttrib(bindUserTag, "sns_name"));

                    CardRecord cardRecord = new CardRecord(bindType, bindMobile, bindCountryCode, bindSnsName,
                            bindNickName, bindFriendCount);
                    bindUsers.add(cardRecord);
                    bindUserTag = parser.nextTag(bindUserTag);
                }
            }
        } else {
            snsId = parser.findCdata(parser.resultData(), "sns_id");
        }

        // Contact info, sns name and user details are parsed in both branches; saveSession later
        // uses bindInfo, snsName and userInfo.
        bindInfo = parseContactInfo(parser, parser.resultData());
        snsName = decode(parser.findCdata(parser.resultData(), "sns_name"));
        userInfo = parseUser(parser, parser.find(parser.resultData(), "user"));
        return true;
    }

    @Override
    final void onSuccess() {
        // When bindStatus is 1, neither is the sid stored nor is logout marked. Otherwise an ok
        // result stores the sid, and any other result marks the session logged out.
        if (bindStatus != 1) {
            if (isResultOk()) {
                AccountManager.getInstance(context).setSid(sid);
            } else {
                AccountSession.markLoggedOut(context);
            }
        }
    }

    /**
     * Must run after parseResponse, because it saves the parsed fields and hands this request to
     * loadAccount. The profile name is the user's company, or an empty string when no user was
     * parsed. An sns account is saved under snsName with an empty password and country code, and
     * its snsId is also stored. A password account is saved with username, password and
     * countryCode. The profile card and the logged-in mark come last.
     */
    public final void saveSession() {
        AccountManager acct = AccountManager.getInstance(context);

        if (userInfo != null) {
            acct.setAccountProfileName(userInfo.getCompany());
        } else {
            acct.setAccountProfileName("");
        }

        if (type > 1) {
            acct.saveAccount(type, snsName, "", "");
            acct.setSnsId(snsId);
        } else {
            acct.saveAccount(this.type, username, password, countryCode);
        }

        // loadAccount receives the whole request, so the public fields filled by parsing have to
        // be set by now.
        acct.loadAccount(this);

        ProfileManager.getInstance(context).setCard(bindInfo);
        AccountSession.markLoggedIn(context);
    }
}
