/*
 * Fetches a shared card by type, id and source, and copies the answer into the Card given to the
 * constructor, which the caller keeps. parseResponse fills that card, stores the shared user
 * through PersonDao and records the group ids the server reports. onSuccess then compares those
 * ids with the groups CardCache holds for the card. It rewrites GroupTaskDao links only when the
 * two sets differ, and in every case keeps the cached groups' task id lists in step.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.account.CardCache;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactDetails;
import com.quadebex.data.PersonName;
import com.quadebex.data.TaskGroup;
import com.quadebex.database.dao.GroupTaskDao;
import com.quadebex.database.dao.PersonDao;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SharedCardDetailRequest extends BaseRequest {
  private Card card;
  private int type = 0;
  private long cardId;
  private String source;
  private long realCardId;

  /**
   * Holds the Long ids parsed from the comma-separated group_ids value, which onSuccess reconciles
   * against the cache.
   */
  private ArrayList groupIds;

  public SharedCardDetailRequest(Context context, int type, Card card, long cardId, String source,
      HttpListener listener) {
    super(context, RequestType.QUADEBEX_GET_SHARED_CARD_DETAIL, listener);
    this.card = card;
    this.type = type;
    this.cardId = cardId;
    this.source = source;
  }

  public long getRealCardId() {
    return realCardId;
  }

  //
  // BaseRequest members
  //
  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    serializer.startTag(null, "param");
    writeTag(serializer, "type", String.valueOf(type));
    writeTag(serializer, "id", String.valueOf(cardId));
    writeTag(serializer, "source", source);
    serializer.endTag(null, "param");
  }

  @Override
  boolean parseResponse(Iks parser) {
    int data = parser.resultData();

    String[] names = new String[2];
    PersonName[] randomNames = new PersonName[2];
    // names and randomNames are filled by parseContactPair as output arrays and then copied onto
    // the card.
    Contact contact = parseContactPair(parser, data, names, randomNames);
    card.setContact(contact);
    card.setNameParts(names);
    card.setLines(randomNames);

    realCardId = longOrZero(parser.findCdataLong(data, "real_card_id", 0L));

    int typeInt = intOrZero(parser.findCdataInt(data, "type"));
    card.setCategory(typeInt);
    String img = parser.findCdata(data, "img");
    // Only category 1 images are passed through addSize200Suffix before being stored.
    if (typeInt == 1) {
      img = ImagePathUtils.addSize200Suffix(img);
    }
    card.setRawName(img);

    int negativeImg = intOrZero(parser.findCdataInt(data, "negative_img"));
    card.setUseSpell(negativeImg == 1);

    String remark = parser.findCdata(data, "remark");
    remark = decode(remark);
    card.setNote(remark);
    {
      String s = parser.findCdata(data, "group_ids");
      s = decode(s);
      groupIds = StringUtils2.parseLongList(s, ',', false);
    }
    {
      int userTag = parser.find(data, "user");
      ContactDetails sharedUser = parseUser(parser, userTag);
      // When no user is parsed, no person is stored and the card's photo is left unchanged.
      if (sharedUser != null) {
        new PersonDao(context).addItem(sharedUser);
        card.setPhoto(sharedUser);
      }
    }
    String status = parser.findCdata(data, "status");
    status = decode(status);
    if (!TextUtils.isEmpty(status)) {
      card.setDescription(status);
    }

    {
      int order = parser.find(data, "elecard");
      // A zero handle means there is no elecard element, so the order is reset to 0, 0.
      if (order != 0) {
        int t = intOrZero(parser.findAttribInt(order, "type"));
        long uid = longOrZero(parser.findAttribLong(order, "uid"));
        card.setOrder(t, uid);
      } else {
        card.setOrder(0, 0);
      }
    }

    // The decoded err_desc value is what is stored with setSortKey.
    String personName = decode(parser.findCdata(data, "err_desc"));
    card.setSortKey(personName);

    int pending = intOrZero(parser.findCdataInt(data, "feedback"));
    card.setPending(pending);

    int recognizing = intOrZero(parser.findCdataInt(data, "recognizing"));
    int retake = intOrZero(parser.findCdataInt(data, "retake"));
    // The card is starred if either recognizing or retake equals 1.
    card.setStarred(recognizing == 1 || retake == 1);

    int retakeLimit = intOrZero(parser.findCdataInt(data, "retake_limit"));
    int recognitionLimit = intOrZero(parser.findCdataInt(data, "recognition_limit"));
    card.setFlags(retakeLimit, recognitionLimit);

    return true;
  }

  @Override
  void onSuccess() {
    ArrayList cardGroupIds =
        CardCache.getInstance(context).getCardsOf(card.getRecordId());

    // determine if the group ids is equal?
    boolean isEqual = true;
    // The sets count as equal when their sizes match and every cached id appears in the server
    // list. For example, cached [3, 5] against server [5, 3] is equal; cached [3] against server
    // [3, 7] differs by size.
    if (cardGroupIds != null || groupIds != null) {
      if (cardGroupIds != null && groupIds != null) {
        if (cardGroupIds.size() == groupIds.size()) {
          for (Long id : (ArrayList<Long>) cardGroupIds) {
            if (!groupIds.contains(id)) {
              isEqual = false;
              break;
            }
          }
        } else {
          isEqual = false;
        }
      } else {
        isEqual = false;
      }
    }

    if (!isEqual) {
      GroupTaskDao dao = new GroupTaskDao(context);
      // All links for the card are dropped and rebuilt from the server list. Each cached group
      // gets the card id at the front unless it already holds it.
      dao.removeTask(card.getRecordId());
      if (!ListUtils.isEmpty(groupIds)) {
        for (Long groupId : (ArrayList<Long>) groupIds) {
          dao.linkTaskToGroup(card.getRecordId(), groupId);

          TaskGroup group = CardCache.getInstance(context).findPage(groupId);
          if (group != null && !group.getTaskIds().contains(card.getRecordId())) {
            group.getTaskIds().add(0, card.getRecordId());
          }
        }
      }
      if (!ListUtils.isEmpty((List) cardGroupIds)) {
        for (Long groupId : (ArrayList<Long>) cardGroupIds) {
          if (!groupIds.contains(groupId)) {
            TaskGroup g = CardCache.getInstance(context).findPage(groupId);
            if (g != null) {
              // Long.valueOf makes this remove(Object), so the card id is removed rather than an
              // element at that index.
              g.getTaskIds().remove(Long.valueOf(card.getRecordId()));
            }
          }
        }
      }
    } else {
      // Even with unchanged links, every cached group in the server list is made to contain the
      // card id.
      for (Long groupId : (ArrayList<Long>) groupIds) {
        TaskGroup group = CardCache.getInstance(context).findPage(groupId);
        if (group != null && !group.getTaskIds().contains(card.getRecordId())) {
          group.getTaskIds().add(0, card.getRecordId());
        }
      }
    }
  }
}
