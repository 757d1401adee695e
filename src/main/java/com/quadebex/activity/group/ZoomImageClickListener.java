/*
 * Thumbnail click handler that opens the zoom viewer for the precomputed full-size URL. It passes
 * the record's selected flag, read at click time, as the negative option.
 */
package com.quadebex.activity.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.quadebex.activity.ZoomImageActivity;
import com.quadebex.data.Record;

final class ZoomImageClickListener implements OnClickListener {
  private String imageUrl;
  private CardProgressAdapter adapter;
  private Record card;

  ZoomImageClickListener(CardProgressAdapter adapter, String imageUrl, Record card) {
    this.adapter = adapter;
    this.imageUrl = imageUrl;
    this.card = card;
  }

  @Override
  public final void onClick(View v) {
    ZoomImageActivity.startViewerWithNegative(adapter.activity, imageUrl, card.isSelected());
  }
}
