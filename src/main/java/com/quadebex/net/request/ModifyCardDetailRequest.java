/*
 * Uploads the edited contents of a Card identified by its record id. The front ("positive") side
 * is always written; the back ("negative") side is written only if the card has one. Each side
 * holds the name part plus three lists built from the same field copy: plain fields, career
 * entries and addresses. After a successful upload, a local "card_modified" broadcast carries the
 * card id to listeners in the app.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ModifyCardDetailRequest extends BaseRequest {
  /**
   * Read by both writeBody and onSuccess.
   */
  private Card card;

  public ModifyCardDetailRequest(Context context, Card card,
      HttpListener listener) {
    super(context, RequestType.QUADEBEX_MODIFY_CARD_DETAIL, listener);
    this.card = card;
  }

  //
  // BaseRequest members
  //
  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    serializer.startTag(null, "param");
    // The server matches the update to the card by its record id.
    writeTag(serializer, "id", String.valueOf(this.card.getRecordId()));
    
    {
      // positive part
      serializer.startTag(null, "positive");
      // copyFields(true) yields the front side's fields; the three loops below each scan this one
      // copy and pick their own categories.
      Contact contact = card.copyFields(true);
      writeName(serializer, card.getNamePart(true));
      
      // card
      serializer.startTag(null, "card");
      for (int i = 0; i < contact.getFields().size(); ++i) {
        ContactField field = contact.getFields().get(i);
        // Every field that is neither career nor address goes into card as n (category), value
        // (encoded text) and c (encoded raw value).
        if (field.getCategory() != ContactFieldType.CONTACTFIELD_CAREER && field.getCategory() != ContactFieldType.CONTACTFIELD_ADDR) {
          serializer.startTag(null, "f");
          serializer.attribute(null, "n", field.getCategory().toString());
          serializer.attribute(null, "value", encode(field.getText()));
          serializer.attribute(null, "c", encode(field.value));
          serializer.endTag(null, "f");
        }
      }
      serializer.endTag(null, "card");

      // career
      serializer.startTag(null, "career");
      for (int i = 0; i < contact.getFields().size(); ++i) {
        ContactField field = contact.getFields().get(i);
        if (field.getCategory() == ContactFieldType.CONTACTFIELD_CAREER) {
          serializer.startTag(null, "f");
          // Career entries are identified by computeId() rather than a stored id.
          long id = field.computeId();
          serializer.attribute(null, "career_id", String.valueOf(id));
          serializer.attribute(null, "org", encode(field.getText()));
          // A detail of "Manager#Sales" is sent as the job "Manager,Sales".
          String job = field.getDetail().replaceAll("#", ",");
          serializer.attribute(null, "job", encode(job));
          serializer.endTag(null, "f");
        }
      }
      serializer.endTag(null, "career");

      // addr
      serializer.startTag(null, "addr");
      for (int i = 0; i < contact.getFields().size(); ++i) {
        ContactField field = contact.getFields().get(i);
        if (field.getCategory() == ContactFieldType.CONTACTFIELD_ADDR) {
          serializer.startTag(null, "f");
          long id = field.computeId();
          serializer.attribute(null, "id", String.valueOf(id));
          serializer.attribute(null, "detail", encode(field.getText()));
          // For addresses, the detail text is the address and getDetail() is sent as postcode,
          // without the '#' replacement used for careers.
          String job = field.getDetail();
          serializer.attribute(null, "postcode", encode(job));
          serializer.endTag(null, "f");
        }
      }
      serializer.endTag(null, "addr");
      serializer.endTag(null, "positive");
    }
    // fill in negative part if exist
    if (card.hasNegative()) {
      serializer.startTag(null, "negative");
      Contact contact = card.copyFields(false);
      writeName(serializer, card.getNamePart(false));
      
      // card
      serializer.startTag(null, "card");
      for (int i = 0; i < contact.getFields().size(); ++i) {
        ContactField field = contact.getFields().get(i);
        if (field.getCategory() != ContactFieldType.CONTACTFIELD_CAREER && field.getCategory() != ContactFieldType.CONTACTFIELD_ADDR) {
          serializer.startTag(null, "f");
          serializer.attribute(null, "n", field.getCategory().toString());
          serializer.attribute(null, "value", encode(field.getText()));
          serializer.attribute(null, "c", encode(field.value));
          serializer.endTag(null, "f");
        }
      }
      serializer.endTag(null, "card");

      // career
      serializer.startTag(null, "career");
      for (int i = 0; i < contact.getFields().size(); ++i) {
        ContactField field = contact.getFields().get(i);
        if (field.getCategory() == ContactFieldType.CONTACTFIELD_CAREER) {
          serializer.startTag(null, "f");
          long id = field.computeId();
          serializer.attribute(null, "career_id", String.valueOf(id));
          serializer.attribute(null, "org", encode(field.getText()));
          String job = field.getDetail().replaceAll("#", ",");
          serializer.attribute(null, "job", encode(job));
          serializer.endTag(null, "f");
        }
      }
      serializer.endTag(null, "career");

      // addr
      serializer.startTag(null, "addr");
      for (int i = 0; i < contact.getFields().size(); ++i) {
        ContactField field = contact.getFields().get(i);
        if (field.getCategory() == ContactFieldType.CONTACTFIELD_ADDR) {
          serializer.startTag(null, "f");
          long id = field.computeId();
          serializer.attribute(null, "id", String.valueOf(id));
          serializer.attribute(null, "detail", encode(field.getText()));
          String job = field.getDetail();
          serializer.attribute(null, "postcode", encode(job));
          serializer.endTag(null, "f");
        }
      }
      serializer.endTag(null, "addr");
      serializer.endTag(null, "negative");
    }

    serializer.endTag(null, "param");
  }

  @Override
  boolean parseResponse(Iks parser) {
    return true;
  }

  @Override
  void onSuccess() {
    // No broadcast is sent for a null card or a card whose record id is 0; receivers read the id
    // from the card_id extra.
    if (card != null && card.getRecordId() != 0) {
      Bundle bundle = new Bundle();
      bundle.putLong("card_id", card.getRecordId());
      android.support.v4.content.LocalBroadcastManager.getInstance(context)
          .sendBroadcast((new Intent("card_modified")).putExtras(bundle));
    }
  }
}
