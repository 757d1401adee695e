/*
 * Confirm handler for deleting a waiting or failed card. On confirm it removes the database row,
 * drops the record from the file cache, and deletes the file at the label and any matching .jpg.
 * It then refreshes the list.
 */
package com.quadebex.activity.group;

import com.quadebex.account.CardCache;
import com.quadebex.data.Record;
import com.quadebex.database.dao.PicDao;
import com.quadebex.view.dialog.ConfirmListener;

import java.io.File;

final class DeleteCardCallback implements ConfirmListener {
  private CardProgressAdapter adapter;
  private Record card;

  DeleteCardCallback(CardProgressAdapter adapter, Record card) {
    this.adapter = adapter;
    this.card = card;
  }

  @Override
  public final void onConfirm(boolean confirmed) {
    if (confirmed) {
      new PicDao(adapter.activity).deleteByRowId(card.dbId);
      CardCache.getInstance(adapter.activity).getFileCache().remove(card);
      new File(card.label).delete();

      // For a label without .zip this is the same path already deleted, so exists() returns false
      // and nothing more happens.
      String imagePath = card.label.replace(".zip", ".jpg");
      File imageFile = new File(imagePath);
      if (imageFile.exists()) {
        imageFile.delete();
      }
      adapter.notifyDataSetChanged();
    }
  }
}
