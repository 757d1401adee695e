/*
 * Opens the failed-cards screen for a result under request code 101. It clears the adapter's
 * unread flag without redrawing, so the badge changes on the next redraw.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quadebex.activity.CardsFailedActivity;

final class FailedCardsClickListener implements OnClickListener {
  private CardProgressAdapter adapter;

  FailedCardsClickListener(CardProgressAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    adapter.hasUnread = false;

    Intent intent = new Intent(adapter.activity, CardsFailedActivity.class);
    adapter.activity.startActivityForResult(intent, 101);
  }
}
