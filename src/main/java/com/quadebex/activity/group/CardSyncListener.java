/*
 * Confirm handler that, when confirmed, sends a request to delete the given cards by their
 * extracted ids. The controller's activity receives the HTTP callbacks.
 */
package com.quadebex.activity.group;

import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.view.dialog.ConfirmListener;

import java.util.ArrayList;

/**
 * 同步名片
 */
final class CardSyncListener implements ConfirmListener {
  private CardDragController owner;
  private ArrayList cards;

  CardSyncListener(CardDragController owner, ArrayList cards) {
    this.owner = owner;
    this.cards = cards;
  }

  @Override
  public final void onConfirm(boolean save) {
    if (save) { HttpClient.getInstance(owner.activity).deleteCardList(Card.extractIds(cards), owner.activity);
    }
  }
}
