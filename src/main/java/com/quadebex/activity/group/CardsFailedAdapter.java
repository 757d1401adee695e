/*
 * Supplies the rows of a list of failed cards, each shown either as a pending row or as a failed
 * row with a reason. For each position, getView reuses or inflates the row, then looks up the
 * card's record id in the card cache. A found record gives a dimmed row with the record's image,
 * the uploading hint and no click handler. Otherwise the row shows the card's sort key as the
 * reason and opens an editing screen through FailedCardClickListener. updateCards swaps in a new
 * list and asks the attached list to redraw.
 */
package com.quadebex.activity.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.CardsFailedActivity;
import com.quadebex.data.Card;
import com.quadebex.data.Record;
import com.quadebex.account.CardCache;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;

import java.util.List;

public final class CardsFailedAdapter extends BaseAdapter {
    
    CardsFailedActivity activity;
    private static int REQUEST_CODE_EDIT = 100;
    private static int REQUEST_CODE_RETRY = 101;
	/**
	 * Raw list of Card objects, kept as given; getView casts each element to Card.
	 */
	private List cards;

    public CardsFailedAdapter(CardsFailedActivity context, List cards) {
        this.activity = context;
        this.cards = cards;
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever updateCards replaces the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder2 holder = null;
        
        // A new row is inflated and its holder stored in the view tag; recycled rows reuse that
        // holder instead of calling findViewById again.
        if (convertView == null) {
        	LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        	int resId = R.layout.card_failed_item_entry;
            // Passing the parent with attachToRoot false applies its layout params while leaving
            // the list to add the view itself.
            convertView = layoutInflater.inflate(resId, parent, false);
            
            holder = new CardViewHolder2();
            holder.reasonText = (TextView) convertView.findViewById(R.id.failed_reason);
            holder.cardImage = (ImageView) convertView.findViewById(R.id.card_image);
            holder.hintText = (TextView) convertView.findViewById(R.id.failed_hint);
            holder.uploadingText = (TextView) convertView.findViewById(R.id.uploading_hint);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow);
            
            convertView.setTag(holder);
        }
        else {
        	holder = (CardViewHolder2)convertView.getTag();
        }
        
        Card card = (Card) cards.get(position);
        boolean pendingComplete = false;
        
        // A record found under this card's record id marks the row as pending; null means the
        // failed layout is used.
        Record record = CardCache.getInstance(activity).getCardSelector().findRecord(card.getRecordId());
        pendingComplete = (record != null);
        
        if (pendingComplete) {
        	// Writes the empty string back into the cached record itself, so later reads of this
        	// record also see a non-null label.
        	if (record.label == null) {
        		record.label = "";
        	}
            String largePicPath = record.label;
            // For example "cards/123.zip" becomes "cards/123.jpg"; replace changes every
            // occurrence of ".zip" in the path.
            if (largePicPath.contains(".zip")) {
            	largePicPath = largePicPath.replace(".zip", ".jpg");
            }
            // 65 dp converted to pixels for the current screen density, used as the target size
            // for the loaded image.
            int size = DensityUtil.dipToPx(activity, 65.0F);
            ImageLoader.getInstance().load(largePicPath, holder.cardImage, size, R.drawable.default_card);
            
            holder.uploadingText.setVisibility(View.VISIBLE);
            holder.hintText.setVisibility(View.GONE);
            holder.reasonText.setVisibility(View.GONE);
            // setAlpha(int) takes 0 to 255, so 100 dims the arrow to roughly 40 percent.
            holder.arrowIcon.setAlpha(100);
            
            // Needed because a recycled row may still carry the click listener set earlier for a
            // failed card.
            convertView.setOnClickListener((View.OnClickListener) null);
        }
        else {
        	// Restores full opacity, since a recycled row may have been dimmed by the pending
        	// branch.
        	holder.arrowIcon.setAlpha(255);
            holder.uploadingText.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.VISIBLE);
            holder.reasonText.setVisibility(View.VISIBLE);

            holder.reasonText.setText(card.getSortKey());
            
            int size = DensityUtil.dipToPx(activity, 65.0F);
            ImageLoader.getInstance().load(card.getFormattedName(), holder.cardImage, size, R.drawable.default_card);
            
            // A fresh listener per bind captures this exact card, so a recycled row never opens an
            // earlier card.
            convertView.setOnClickListener(new FailedCardClickListener(this, card));
        }
        
        return convertView;
    }

    public final void updateCards(List list) {
    	cards = list;
        notifyDataSetChanged();
    }

}
