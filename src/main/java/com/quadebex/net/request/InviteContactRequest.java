/*
 * Sends a list of labelled items as an invite. Each item is written with its count and label,
 * together with a source value shared by all items. An optional subject is added when present. Any
 * parsed response counts as success, and success needs no local work.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.data.CountedLabel;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class InviteContactRequest extends BaseRequest {
  private List<CountedLabel> items;
  private String subject;
  private int from = 0;

  /**
   * The name argument is not stored; the body always writes an empty name.
   */
  public InviteContactRequest(Context context, String name, String subject, List items, int from,
      HttpListener listener) {
    super(context, RequestType.QUADEBEX_INVITE_CONTACT, listener);

    this.items = items;
    this.subject = subject;
    this.from = from;
  }

  public List<CountedLabel> getItems() {
    return items;
  }

  //
  // BaseRequest members
  //
  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    serializer.startTag(null, "param");

    serializer.startTag(null, "items");
    for (CountedLabel item : items) {
      serializer.startTag(null, "item");
      // The item's count is sent in the type attribute and its encoded label in value. The same
      // from value is repeated on every item.
      serializer.attribute(null, "type", String.valueOf(item.count));
      serializer.attribute(null, "name", "");
      serializer.attribute(null, "value", encode(item.label));
      serializer.attribute(null, "from", String.valueOf(from));
      serializer.endTag(null, "item");
    }
    serializer.endTag(null, "items");

    writeTag(serializer, "app", "quadebex");
    writeTag(serializer, "name", "");
    // The subject element is omitted entirely when subject is null or empty.
    if (!TextUtils.isEmpty(subject)) {
      writeTag(serializer, "subject", encode(subject));
    }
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
