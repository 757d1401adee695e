/*
 * Feeds a group's cards to a sectioned list and tracks which cards are picked in multi-select
 * mode. In mode 0 the cards are shown in the order given and grouped by date. In mode 1 each card
 * is turned into a contact, the contacts are sorted, and the cards are put back in that order by
 * matching record ids. Each change made to the selection through the adapter is reported to the
 * PositionListener as a selected count and a total count.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.tools.ContactFilter;
import com.quadebex.tools.DateUtils;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SystemUtils;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.HaloCheckListener;
import com.quadebex.view.ThumbnailImgView;
import com.quadebex.view.list.SectionHeaderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardAdapter extends BaseAdapter implements SectionHeaderProvider, HaloCheckListener
{
    /**
     * Package-visible so OpenCardInfoListener can start the detail screen with it; also used to
     * inflate rows.
     */
    Context context;
	private PositionListener callback;
    private ArrayList<Card> selectedCards;
    /**
     * Ruler letters read after the last name sort; getSectionView indexes into them by ruler
     * position.
     */
    private String sectionLetters;
    private View.OnTouchListener touchListener;
    /**
     * 是否为多选模式，多选模式是为了能够选择同时删除或者保存名片组中的某些名片
     */
    private boolean selectionMode;
    /**
     * 0 shows allCards as given and 1 shows sortedCards; any other value also reads sortedCards
     * but gets section id 0.
     */
    private int sortMode;
    /**
     * allCards is the caller's list itself, kept by reference, so removeCards changes that list
     * too.
     */
    private List allCards, sortedCards;
    /**
     * Cached sortContacts result, reused while its size equals the list being sorted and no forced
     * sort is asked for.
     */
    private List sortedContacts;
    
    
	public CardAdapter(Context context, List<Card> cards, int sortMode) {
		this.selectionMode = false;
		this.selectedCards = new ArrayList<Card>();
		// setCardsInternal runs while sortMode is 0; the requested mode is applied afterwards, and
		// mode 1 builds the sorted cache at once.
		this.sortMode = 0;
		this.context = context;
		
		setCardsInternal(cards);
		this.sortMode = sortMode;
        if (this.sortMode == 1) {
            rebuildSortedCache();
        }
	}

		@Override
		public int getCount() {
			return getDisplayedCards().size();
		}

		@Override
		public Object getItem(int position) {
			if(position < getDisplayedCards().size()) {
				return getDisplayedCards().get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if(position < getDisplayedCards().size()) {
				return ((Card) getDisplayedCards().get(position)).getRecordId();
			}
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CardViewHolder holder = null;
			// A new row caches its child views in a holder stored as the tag; recycled rows reuse
			// that holder.
			if(convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.card_result_item_entry, null);
				
				holder = new CardViewHolder();
				holder.itemView = convertView;
				holder.checkBox = (HaloCheckBox) convertView.findViewById(R.id.card_checkbox);
				holder.icon = (ImageView) convertView.findViewById(R.id.new_flag);
				holder.title = (TextView) convertView.findViewById(R.id.new_reason);
				holder.avatar = (ImageView) convertView.findViewById(R.id.exchange_flag);
				holder.thumbnail = (ThumbnailImgView) convertView.findViewById(R.id.thumbnail_frame);
				holder.subtitle = (TextView) convertView.findViewById(R.id.card_name);
				holder.detail = (TextView) convertView.findViewById(R.id.card_org);
				holder.extra = (TextView) convertView.findViewById(R.id.card_job);
				convertView.setTag(holder);
				
			} else {
				holder = (CardViewHolder) convertView.getTag();
			}
			
			// In sorted mode an entry is null when a contact's parent id matches no record id;
			// such a row is returned without binding.
			Card card = (Card) getDisplayedCards().get(position);
			if(card != null){
				
				int category = card.getCategory();
				// Category 2 always gets the fixed QR icon. Other categories load an image keyed
				// by the formatted name at 65 dp, falling back to the default thumbnail for
				// category 3 and to the default card otherwise.
				if (category == 2) {
                    holder.thumbnail.getThumbnail().setImageResource(R.drawable.qr_card_icon);
                } else {
                    int defaultThumbId = category == 3 ? R.drawable.default_thumbnail : R.drawable.default_card;
					int referSize = DensityUtil.dipToPx(context, 65 * 1.0f);
					ImageLoader.getInstance().load(card.getFormattedName(), holder.thumbnail.getThumbnail(), referSize, defaultThumbId);
                }
                ViewHelper.bindCardDetails(card, holder.itemView, holder.icon, holder.avatar,
                        holder.title, holder.subtitle, holder.detail, holder.extra);
                holder.checkBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
                // The card rides on the checkbox tag so onCheckedChange knows which card changed.
                holder.checkBox.setTag(card);
                holder.checkBox.setChecked(ListUtils.isEmpty(this.selectedCards) ? false : this.selectedCards.contains(card));
                holder.checkBox.setListener(this);
                // Listeners are reset on every bind because rows are recycled. Outside selection
                // mode a click opens the card; in selection mode it toggles the card at this
                // position.
                if (!this.selectionMode) {
                    convertView.setOnClickListener(new OpenCardInfoListener(this, card));
                    convertView.setOnTouchListener(this.touchListener);
                    convertView.setDrawingCacheBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
                } else {
                    convertView.setOnClickListener(null);
                    convertView.setOnClickListener(new ToggleCardListener(this, position));
                    convertView.setOnTouchListener(this.touchListener);
                }
			}
			return convertView;
		}
		
		 public final void setTouchListener(View.OnTouchListener touchListener) {
		        this.touchListener = touchListener;
		    }
	
	 public final void setCards(List cards) {
	        setCardsInternal(cards);
	        notifyDataSetChanged();
	    }
	 
	public final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		clearSelection();
	}

	@Override
    public void onCheckedChange(HaloCheckBox cBox, boolean isChecked) {
		Card card = (Card) cBox.getTag();
       if (isChecked) {
           if (!this.selectedCards.contains(card)) {
               this.selectedCards.add(card);
               notifySelectionChanged(true);
            }
        } else {
            this.selectedCards.remove(card);
            notifySelectionChanged(false);
       }
    }
	
	/**
	 * Returns the adapter's own list, not a copy, so callers that keep or clear it change the
	 * selection without any report.
	 */
	public final ArrayList<Card> getSelectedCards() {
        return this.selectedCards;
    }
	
	public final boolean isSelectionMode() {
        return this.selectionMode;
    }
	
	/**
	 * When the caller passes getSelectedCards, as the fragment does after a delete, the final
	 * clear also empties the selection before the counts are reported.
	 */
	public final void removeCards(List cards) {
	        this.allCards.removeAll(cards);
	        if (this.sortedCards != null) {
	            this.sortedCards.removeAll(cards);
	        }
	        cards.clear();
	        notifySelectionChanged(false);
	        notifyDataSetChanged();
	    }
	
	public final void selectAll() {
        this.selectedCards.clear();
        this.selectedCards.addAll(this.allCards);
        notifySelectionChanged(true);
        notifyDataSetChanged();
    }
	

	public final void clearSelection() {
        this.selectedCards.clear();
        notifySelectionChanged(false);
        notifyDataSetChanged();
    }
	
	/**
	 * The position indexes the displayed list, so in mode 1 it follows the name-sorted order.
	 */
	public final void toggleSelection(int position) {
		Card card = (Card) getItem(position);
        if (card != null) {
            if (this.selectedCards.contains(card)) {
                this.selectedCards.remove(card);
            } else {
                this.selectedCards.add(card);
            }
            notifyDataSetChanged();
            notifySelectionChanged(this.selectedCards.contains(card));
        }
    }
	
	/**
	 * Ids with no matching card are skipped, and when two cards share an id the later one wins.
	 * Example: ids {7, 9} with only 7 present selects one card.
	 */
	public final void restoreSelection(long[] ids) {
        Map<Long, Card> map = new HashMap<Long, Card>();
        if (this.allCards != null) {
            for (Card card : (List<Card>) this.allCards) {
                map.put(card.getRecordId(), card);
            }
        }
        this.selectedCards.clear();
        if (ids != null) {
            for (long id : ids) {
            	Card card = map.get(id);
                if (card != null) {
                    this.selectedCards.add(card);
                }
            }
        }
        notifySelectionChanged(true);
        notifyDataSetChanged();
    }
	
	public final void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        if (this.sortMode == 1) {
            rebuildSortedCache();
        }
        notifyDataSetChanged();
    }
	
	 /**
	  * force discards the cached contacts, so they are rebuilt even when the sizes match.
	  */
	 public final List getSortedCards(boolean force) {
	        return sortContacts(this.allCards, force);
	    }
	
    public final List getDisplayedCards() {
        if (this.sortMode == 0) {
            return this.allCards;
        }
        // The size check catches cards added to or removed from allCards; for example, 10 cached
        // against 11 current triggers a rebuild.
        if (this.sortedCards == null || (this.allCards != null && this.sortedCards.size() != this.allCards.size())) {
            rebuildSortedCache();
        }
        return this.sortedCards;
    }
    
    private void rebuildSortedCache() {
        // Sorts the contacts of a copy of allCards, then maps each contact back to its card
        // through parent id to record id.
        synchronized (this) {
            this.sortedCards = new ArrayList();
            if (this.allCards != null) {
                List list = new ArrayList(this.allCards.size());
                list.addAll(this.allCards);
                this.sortedContacts = sortContacts(list, false);
                Map<Long, Card> map = new HashMap<Long, Card>();
                for (Card card : (List<Card>) list) {
                    map.put(card.getRecordId(), card);
                }
                for (Contact contact : (List<Contact>) this.sortedContacts) {
                	Card card = map.get(contact.getParentId());
                    this.sortedCards.add(card);
                }
            }
        }
    }
	
	/**
	 * Keeps the cache only when it exists, no force is asked for and its size equals the list
	 * size. Otherwise it converts each card to a contact, skipping nulls, and sorts the contacts.
	 */
	private List sortContacts(List list, boolean force) {
		new StringBuilder("init sort helper ").append(force ? "" : "not ").append("do any way").toString();
        ProviderErrorHandler.reportFailure();
        if (this.sortedContacts == null || force || this.sortedContacts.size() != list.size()) {
            if (force) {
                this.sortedContacts = null;
            } else {
                this.sortedContacts = null;
                ProviderErrorHandler.reportFailure();
            }
        }
        if (this.sortedContacts == null) {
            this.sortedContacts = new ArrayList();
            if (list != null) {
                for (Card card : (List<Card>) list) {
                	Contact contact = card.toContact();
                	if(contact != null) {
                		this.sortedContacts.add(contact);
                	}
                }
            }
            ContactFilter.sortContacts(this.sortedContacts, 1);
            this.sectionLetters = ContactFilter.getRuler();
            ProviderErrorHandler.reportFailure();
        }
        return this.sortedContacts;
    }
	
	/**
	 * A different list object, or any call in mode 1, replaces allCards, clears the selection and
	 * drops both caches. The same list passed again in mode 0 keeps the selection.
	 */
	private void setCardsInternal(List cards) {
        ProviderErrorHandler.reportFailure();
        if (this.allCards != cards || this.sortMode == 1) {
            this.allCards = cards;
            clearSelection();
            this.sortedCards = null;
            this.sortedContacts = null;
        }
    }
	
	public final void setCallback(PositionListener callback) {
        this.callback = callback;
    }
	
	/**
	 * Sends 0 of 0 when no list is set.
	 */
	private void notifySelectionChanged(boolean added) {
        if (this.callback != null) {
            if (this.allCards != null) {
                this.callback.onItemChanged(this.selectedCards.size(), this.allCards.size());
            } else {
                this.callback.onItemChanged(0, 0);
            }
        }
    }
	
	@Override
	public long getSectionId(int position) {
        // Mode 1 groups rows by the ruler position of their sort key, mode 0 groups by the date
        // group of the card's position value, and other modes return 0.
        return this.sortMode == 1 ? (long) ContactFilter.getRulerPos(getSortKey(position)) : this.sortMode == 0 ? DateUtils.getDateGroupKey(((Card) getDisplayedCards().get(position)).getPosition()) : 0;
    }

    /**
     * On a Japanese-language system a non-empty spelling is used instead of the name.
     */
    private String getSortKey(int position) {
    	Contact contact = ((Card) getDisplayedCards().get(position)).toContact();
        String name = contact.getName();
        return SystemUtils.isJapaneseLanguage() && !TextUtils.isEmpty(contact.getSpell()) ? contact.getSpell() : name;
    }

    @Override
    public View getSectionView(int position, View convertView, ViewGroup parent) {
        View inflate = convertView == null ? LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header_item, parent, false) : convertView;
        if (inflate instanceof TextView) {
            TextView textView = (TextView) inflate;
            if (this.sortMode == 1) {
            	int rulerPos = ContactFilter.getRulerPos(getSortKey(position));
                // Out-of-range positions, negative ones included, show '#'. Example: with letters
                // 'ABC', position 1 shows 'B' and position 5 shows '#'.
                textView.setText(rulerPos >= 0 && rulerPos < this.sectionLetters.length() ? this.sectionLetters.substring(rulerPos, rulerPos + 1) : "#");
            } else if (this.sortMode == 0) {
            	Card card = (Card) getDisplayedCards().get(position);
                textView.setText(DateUtils.getDateGroupTitle(parent.getContext(), card.getPosition()));
            }
        }
        return inflate;
    }
}
