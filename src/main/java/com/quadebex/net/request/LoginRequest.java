/*
 * Logs in either with username, password and country code, or, when type is greater than 1, with
 * social sign-in fields. parseResponse reads the session id, the account flags, the bound card and
 * the user profile into fields. onSuccess then hands these to AccountManager and ProfileManager
 * and marks the session logged in. When the result is not ok, onSuccess marks the session logged
 * out instead.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactDetails;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class LoginRequest extends BaseRequest {
  private int type;
  private String countryCode;
  private String username;
  private String password;
  private String pin;
  private String authId;
  private String state;
  private String accessToken;
  private String snsName;
  private String snsUserId;
  private String snsExpiresIn;
  private Contact2 bindInfo;
  private boolean contactInfo;
  private ContactDetails user;

  /**
   * These public results are filled by parseResponse and read by callers after the request
   * completes; onSuccess passes this request to loadAccount.
   */
  public long uid = 0;
  public int verify = 0;
  public int bindPbk = 0;
  public String sid = null;

  public LoginRequest(Context context,
      int type, 
      String countryCode,
      String username, String password,
      String state,
      String accessToken,
      String snsUserId,
      String snsExpiresIn,
      String authId,
      String pin,
      boolean contactInfo,
      HttpListener listener) {
    super(context, RequestType.QUADEBEX_LOGIN, listener);
    this.type = type;

    this.countryCode = countryCode;
    this.username = username;
    this.password = password;
    this.state = state;
    this.accessToken = accessToken;
    this.snsUserId = snsUserId;
    this.snsExpiresIn = snsExpiresIn;
    this.authId = authId;
    this.pin = pin;
    this.contactInfo = contactInfo;
  }

  //
  // BaseRequest members
  //
  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    serializer.startTag(null, "param");
    writeTag(serializer, "app", "quadebex");
    writeTag(serializer, "type", String.valueOf(type));
    // Type values above 1 take the social path, where each optional field is sent only when
    // non-empty. On that path the country code comes from the device rather than the constructor.
    if (type > 1) {
      if (!TextUtils.isEmpty(authId)) {
        writeTag(serializer, "auth_id", authId);
      }
      if (!TextUtils.isEmpty(snsUserId)) {
        writeTag(serializer, "sns_user_id", snsUserId);
      }
      if (!TextUtils.isEmpty(pin)) {
        writeTag(serializer, "pin", pin);
      }
      if (!TextUtils.isEmpty(state)) {
        writeTag(serializer, "state", state);
      }
      if (!TextUtils.isEmpty(accessToken)) {
        writeTag(serializer, "access_token", encode(accessToken));
      }
      if (!TextUtils.isEmpty(snsExpiresIn)) {
        writeTag(serializer, "sns_expires_in", snsExpiresIn);
      }
      writeTag(serializer, "countrycode", DeviceInfo.getCountryCallingCode(context));
    } else {
      // Only the username is trimmed; the password is sent exactly as given.
      writeTag(serializer, "username", this.username.trim());
      writeTag(serializer, "password", this.password);
      writeTag(serializer, "countrycode", this.countryCode);
    }
    writeTag(serializer, "contact_info", this.contactInfo ? "1" : "0");
    serializer.endTag(null, "param");
  }

  @Override
  boolean parseResponse(Iks parser) {
    uid = longOrZero(parser.findCdataLong(parser.resultData(), "uid"));
    verify = intOrZero(parser.findCdataInt(parser.resultData(), "verify"));
    sid = parser.findCdata(parser.resultData(), "sid");
    bindPbk = intOrZero(parser.findCdataInt(parser.resultData(), "bindpbk"));

    // This overwrites the snsUserId passed in with the server's sns_id, and that server value is
    // what onSuccess stores via setSnsId.
    snsUserId = parser.findCdata(parser.resultData(), "sns_id");
    bindInfo = parseContactInfo(parser, parser.resultData());
    snsName = parser.findCdata(parser.resultData(), "sns_name");
    snsName = decode(snsName);

    // parse user profile
    {
      // The user element's handle is passed to parseUser, and its result feeds the profile name in
      // onSuccess.
      int userTag = parser.find(parser.resultData(), "user");
      this.user = parseUser(parser, userTag);
    }
    return true;
  }

  @Override
  void onSuccess() {
    if (isResultOk()) {
      AccountManager am = AccountManager.getInstance(context);

      am.setSid(sid);
      // The profile name is the parsed user's company, or an empty string when no user was parsed.
      if (this.user != null) {
        am.setAccountProfileName(this.user.getCompany());
      }
      else {
        am.setAccountProfileName("");
      }
      if (type > 1) {
        // Social accounts are saved with the server-supplied name and empty password and country
        // code.
        am.saveAccount(type, snsName, "", "");
        am.setSnsId(snsUserId);
      }
      else {
        am.saveAccount(type, username, password, countryCode);
      }
      // loadAccount receives this request after the sid and saved account are set, so it sees the
      // parsed fields.
      am.loadAccount(this);

      ProfileManager.getInstance(context)
          .setCard(bindInfo);

      AccountSession.markLoggedIn(context);
    } else {
      AccountSession.markLoggedOut(context);
    }
  }
}
