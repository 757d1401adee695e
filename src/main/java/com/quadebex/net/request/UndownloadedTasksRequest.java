/*
 * Requests the tasks for a list of cards and parses every task element into a Card. On success,
 * the cards to keep go to CardCache and SyncManager. isEmpty reports whether any such card was
 * parsed, so it is meaningful only after the response has arrived.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.CardCache;
import com.quadebex.account.SyncManager;
import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class UndownloadedTasksRequest extends BaseRequest {
  private List cardIds;
  private ArrayList cardsToSave = new ArrayList();
  private ArrayList savedCardIds = new ArrayList();

  public UndownloadedTasksRequest(Context context, List cardIds, HttpListener listener) {
    super(context, RequestType.QUADEBEX_GET_UNDOWNLOADED_TASKS, listener);
    this.cardIds = cardIds;
  }

  public boolean isEmpty() {
    return cardsToSave.size() == 0;
  }

  //
  // BaseRequest members
  //
  @Override
  boolean parseResponse(Iks parser) {
    int data = parser.resultData();
    int tasksTag = parser.find(data, "tasks");
    int taskTag = parser.find(tasksTag, "task");
    // Walks sibling task elements until nextTag returns 0; with no tasks element, the loop body
    // never runs.
    while (taskTag != 0) {
      Card card = parseCardInfo(parser, taskTag, DeviceInfo.getLanguageCode(context));
      if (card != null) {
        if (card.getPhoto() != null) {
          savedCardIds.add(card.getPhoto());
        }
        // Cards of kind 0 are dropped and never saved.
        if (card.getKind() != 0) {
          cardsToSave.add(card);
        }
      }
      taskTag = parser.nextTag(taskTag);
    }
    return true;
  }

  @Override
  void onSuccess() {
    // With nothing parsed, neither the cache nor the sync step is touched.
    if (cardsToSave.size() > 0) {
      CardCache.getInstance(context).updateCards(cardsToSave, null);
      SyncManager.getInstance(context).syncCards(cardsToSave, null, null, null);
    }
  }

  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    serializer.startTag(null, "param");
    // The ids from Card.extractIds are sent as one comma-separated string.
    String ids = StringUtils2.joinWithComma(Card.extractIds(this.cardIds), ',');
    writeTag(serializer, "ids", ids);
    serializer.endTag(null, "param");
    serializer.toString();
  }
}
