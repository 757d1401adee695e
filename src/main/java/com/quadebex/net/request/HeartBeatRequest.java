/*
 * Sends a heartbeat request whose body is an empty param element. Any parsed response counts as
 * success, and success needs no local work.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class HeartBeatRequest extends BaseRequest {
  public HeartBeatRequest(Context context, HttpListener listener) {
    super(context, RequestType.QUADEBEX_HEART_BEAT, listener);
  }

  //
  // BaseRequest members
  //
  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    // The param element is written even with no fields, so the body keeps the same param wrapper
    // that every other request in this package writes.
    serializer.startTag(null, "param");
    serializer.endTag(null, "param");
  }

  @Override
  boolean parseResponse(Iks parser) {
    return true;
  }

  @Override
  void onSuccess() {
  }
}
