/*
 * List adapter for cards being processed or uploaded. While failedCount is above zero, an extra
 * summary row at position 0 shows that count and opens the failed-cards screen, and every card row
 * shifts down by one. Each card row shows a thumbnail, a status text and icon chosen by the
 * record's mode, and buttons to delete waiting or failed cards and to re-upload failed ones.
 * onClick and the small listener classes handle those buttons and share this adapter's activity
 * and hasUnread.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.CardsInProgressActivity;
import com.quadebex.data.Record;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public final class CardProgressAdapter extends BaseAdapter implements OnClickListener {
  CardsInProgressActivity activity;
  /**
   * Raw list of Record items; each item is cast when read.
   */
  private List cards;
  /**
   * When above zero, adds the summary row at position 0.
   */
  private int failedCount = 0;
  private LayoutInflater inflater;
  /**
   * Picks the red or gray badge on the summary row. FailedCardsClickListener clears it.
   */
  boolean hasUnread = false;

  public CardProgressAdapter(CardsInProgressActivity activity, List uploadList, int failCount) {
    this.activity = activity;
    inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.cards = uploadList;
    this.failedCount = failCount;
  }

  public final int getFailedCount() {
    return this.failedCount;
  }

  public final void setFailedCount(int failedCount) {
    // Zero means the failed list was viewed. The unread flag is cleared, the count is re-read from
    // the cache (which may still be above zero), and the list always redraws. Any other value
    // redraws only when the count changed.
    if (failedCount == 0) {
      // clean unread flag
      hasUnread = false;
      // 失败队列中的显示的数量以缓存为准
      this.failedCount = CardCache.getInstance(activity).getFailedCardList().size();
      notifyDataSetChanged();
    } else if (this.failedCount != failedCount) {
      this.failedCount = failedCount;
      notifyDataSetChanged();
    }
  }

  public final void setHasUnread(boolean hasUnread) {
    if (this.hasUnread != hasUnread) {
      this.hasUnread = hasUnread;
      notifyDataSetChanged();
    }
  }

  @Override
  public final int getCount() {
    // Example: 3 cards with 2 failures give 4 rows; with no failures, 3 rows.
    return failedCount > 0 ? (cards.size() + 1) : cards.size();
  }

  @Override
  public final Object getItem(int position) {
    if (failedCount > 0) {
      // Position 0 is the failed-cards summary row, which has no card.
      if (position == 0) {
        return null;
      }
      position--;
    }
    return cards.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Ids are positions, so they change when rows are added or removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // 错误上传队列
    if (failedCount > 0 && position == 0) {
      // The summary row is inflated fresh each time and never reuses convertView.
      convertView = this.inflater.inflate(R.layout.error_cards_layout, null);
      convertView.setOnClickListener(new FailedCardsClickListener(this));
      final TextView unreadView = (TextView) convertView.findViewById(R.id.unread_flag);
      unreadView.setBackgroundResource(hasUnread ? R.drawable.unread_red : R.drawable.unread_gray);
      unreadView.setText(String.valueOf(failedCount));
    }
    // 名片传输队列
    else {
      if (failedCount > 0) {
        // Skip past the summary row: with failures, row 1 shows cards[0].
        position--;
      }

      CardItemHolder holder = null;
      // Only tagged views are reused. The summary row has no tag, so it is never recycled as a
      // card row.
      if (convertView != null && convertView.getTag() != null) {
        holder = (CardItemHolder) convertView.getTag();
      } else {
        convertView = this.inflater.inflate(R.layout.card_progress_item_entry, null);
        holder = new CardItemHolder(this, (byte) 0);
        holder.titleText = (TextView) convertView.findViewById(R.id.card_status);
        holder.frontImage = (ImageView) convertView.findViewById(R.id.card_status_img);
        holder.flagImage = (ImageView) convertView.findViewById(R.id.card_image);
        holder.rootView = convertView.findViewById(R.id.card_reupload);
        holder.divider = convertView.findViewById(R.id.card_deal_btn);
        convertView.setTag(holder);
      }

      Record model = (Record) this.cards.get(position);
      // A null label is stored back as empty, so the later contains and replace calls have a
      // string to work on.
      if (model.label == null) {
        model.label = "";
      }

      String url = model.label;
      // Each .zip in the label becomes .jpg for display; for example a/b.zip loads a/b.jpg.
      if (url.contains(".zip")) {
        url = url.replace(".zip", ".jpg");
      }
      convertView.setOnClickListener(new CloudCardClickListener(this, model, url));

      // The thumbnail is requested at 60 dp converted to pixels, with default_card as the
      // placeholder.
      int scaler = DensityUtil.toPixels(this.activity, 60.0F);
      ImageLoader.getInstance().load(url, holder.flagImage, scaler, R.drawable.default_card);

      int title = 0;
      int icon = 0;
      // Mode picks the string and icon resources. Any mode outside 0 to 4 leaves both as 0.
      switch (model.mode) {
        case 0:
          title = R.string.card_clouding;
          icon = R.drawable.icon_cloud;
          break;
        case 1:
          title = R.string.card_upload_waiting;
          icon = R.drawable.icon_waiting;
          break;
        case 3:
          title = R.string.card_upload_faild;
          icon = R.drawable.icon_failed;
          break;
        case 2:
          title = R.string.card_upload_finish;
          icon = R.drawable.icon_victory;
          break;
        case 4:
          title = R.string.card_uploading;
          icon = R.drawable.icon_upload;
          break;
        default:
          break;
      }
      holder.titleText.setText(title);
      holder.frontImage.setImageResource(icon);

      // Both buttons carry the record in their tag so onClick can find it.
      holder.divider.setTag(model);
      holder.rootView.setTag(model);

      // Reset first, because the row may be recycled from a failed card that showed the re-upload
      // button.
      holder.rootView.setVisibility(View.GONE);
      // 3: 上传失败，1: 等待上传
      if (model.mode == 3 || model.mode == 1) {
        holder.divider.setVisibility(View.VISIBLE);

        if (model.mode == 3) {
          holder.rootView.setVisibility(View.VISIBLE);
          holder.rootView.setOnClickListener(this);
        }
      } else {
        holder.divider.setVisibility(View.GONE);
      }
      holder.divider.setOnClickListener(this);

      // 图片点击放大查看
      String positiveUrl = "";
      // Full-size image for the zoom view. The .zip branch mirrors the thumbnail rule, and other
      // paths go through removeSize200Suffix.
      if (url != null) {
        positiveUrl = url.contains(".zip") ? url.replace(".zip", ".jpg") : ImagePathUtils
                .removeSize200Suffix(url);
      }
      holder.flagImage.setOnClickListener(new ZoomImageClickListener(this, positiveUrl, model));
    }
    return convertView;
  }

  public final void setCards(List cardList) {
    this.cards = cardList;
    // Null becomes an empty list, so getCount and getCardCount never see null.
    if (this.cards == null) {
      this.cards = new ArrayList();
    }
    notifyDataSetChanged();
  }

  /**
   * 返回当前名片处理队列的数量
   */
  public final int getCardCount() {
    return this.cards.size();
  }

  @Override
  public final void onClick(View view) {
    Record card = (Record) view.getTag();
    // Only modes 1 and 3 react. The tag is the Record set in getView.
    switch (card.mode) {
      case 1:
      case 3:
        // Delete asks for confirmation first; DeleteCardCallback then removes the card's row,
        // cache entry and files.
        if (view.getId() == R.id.card_deal_btn) {
          DialogFactory.newRedButtonDialog(activity).setMessageRes(R.string.confirm_delete_card)
                  .show(new DeleteCardCallback(this, card));
        } else if (view.getId() == R.id.card_reupload && card.mode == 3) {
          // Re-upload removes the record through the card selector by its database id, then
          // redraws.
          CardCache.getInstance(activity).getCardSelector().deleteById(card.dbId);
          notifyDataSetChanged();
        }
        break;
      default:
        break;
    }
  }
}
