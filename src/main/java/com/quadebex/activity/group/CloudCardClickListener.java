/*
 * Row click handler that opens the in-cloud screen only for cards in mode 0. It passes the card's
 * itemId and the display URL. For labels without .zip it also passes the record's selected flag as
 * has_negative.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quadebex.activity.InCloudActivity;
import com.quadebex.data.Record;

final class CloudCardClickListener implements OnClickListener {
  private CardProgressAdapter adapter;
  private String url;
  private Record card;

  CloudCardClickListener(CardProgressAdapter adapter, Record card, String url) {
    this.adapter = adapter;
    this.card = card;
    this.url = url;
  }

  @Override
  public final void onClick(View v) {
    // 0: 名片在云端识别中
    if (card.mode == 0) {
      Intent intent = new Intent(adapter.activity, InCloudActivity.class);
      intent.putExtra("card_ids", card.itemId);

      // Zip labels skip this extra, so the receiving screen gets no has_negative value for them.
      if (!card.label.contains(".zip")) {
        intent.putExtra("has_negative", card.isSelected());
      }

      intent.putExtra("url", url);
      adapter.activity.startActivity(intent);
    }
  }
}
