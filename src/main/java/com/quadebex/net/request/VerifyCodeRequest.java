/*
 * Asks the server for a verification code for a username and country code; getSms is passed
 * through to the server unchanged. The returned vcode is kept in a public field and stored as the
 * pending token in AccountManager on success.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class VerifyCodeRequest extends BaseRequest {
  private int type;
  private int getSms;
  private String username;
  private String countryCode;
  public String verifyCode = null;

  public VerifyCodeRequest(Context context, int type, int getSms, String username,
      String countryCode, HttpListener listener) {
    // This constructor form passes an extra value of 16 to BaseRequest, unlike the other requests
    // here.
    super(context, RequestType.QUADEBEX_REG_GETVERIFY, 16, listener);
    this.type = type;
    this.getSms = getSms;
    this.username = username;
    this.countryCode = countryCode;
  }

  //
  // BaseRequest members
  //
  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    serializer.startTag(null, "param");
    writeTag(serializer, "app", "quadebex");
    writeTag(serializer, "type", String.valueOf(type));
    writeTag(serializer, "username", username);
    writeTag(serializer, "countrycode", countryCode);
    writeTag(serializer, "getsms", String.valueOf(getSms));
    serializer.endTag(null, "param");
  }

  @Override
  boolean parseResponse(Iks parser) {
    int data = parser.resultData();
    // Callers can also read the code from this public field once parsing is done.
    verifyCode = parser.findCdata(data, "vcode");
    return true;
  }

  @Override
  void onSuccess() {
    // The code parsed from vcode is handed to AccountManager as its pending token.
    AccountManager.getInstance(context).setPendingToken(verifyCode);
  }
}
