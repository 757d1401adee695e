/*
 * Feeds a list of cards to a list view where the user picks cards for a group, and keeps the
 * picked record ids in the owning activity's selectedIds list. getView binds each row and rebuilds
 * its check state from selectedIds. onClick, on a row or on its checkbox, flips the box, updates
 * selectedIds and asks the activity to refresh its done button. The two section methods pass each
 * card's sort key through ContactFilter.getRulerPos to get a position in the activity's
 * currentRuler string; the header shows that one character, or '#'. The adapter keeps the list it
 * was given and does not copy it.
 */
package com.quadebex.activity;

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
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.SystemUtils;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.ThumbnailImgView;
import com.quadebex.view.list.SectionHeaderProvider;

import java.util.List;

final class CardListAdapter extends BaseAdapter implements View.OnClickListener,
        SectionHeaderProvider {
    private SelectCardsToGroupActivity activity;
    /**
     * Raw list: every element must be a Card, because getCardAt casts each one without checking.
     */
    private List cards;

    public final Object getItem(int i) {
        return getCardAt(i);
    }

    public CardListAdapter(SelectCardsToGroupActivity activity, Context context, List cards) {
        this.activity = activity;
        this.cards = cards;
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        return cards.size();
    }

    private Card getCardAt(int i) {
        return (Card) cards.get(i);
    }

    public final long getItemId(int i) {
        // The row id is the card's record id, the same value stored in each checkbox tag and in
        // selectedIds.
        return getCardAt(i).getRecordId();
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        Card card = null;
        CardViewHolder viewHolder;
        // A null view means there is no recycled row. The row is inflated and its child views are
        // cached in a CardViewHolder tag, so later calls skip the findViewById lookups.
        if (view == null) {
            LayoutInflater li = (LayoutInflater) activity.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.card_result_item_entry, null);

            viewHolder = new CardViewHolder();
            viewHolder.itemView = view;
            viewHolder.checkBox = (HaloCheckBox) view.findViewById(R.id.card_checkbox);
            viewHolder.exchangeFlag = (ImageView) view.findViewById(R.id.exchange_flag);
            viewHolder.newFlag = (ImageView) view.findViewById(R.id.new_flag);
            viewHolder.newReason = (TextView) view.findViewById(R.id.new_reason);
            viewHolder.thumbnail = (ThumbnailImgView) view.findViewById(R.id.thumbnail_frame);
            viewHolder.nameView = (TextView) view.findViewById(R.id.card_name);
            viewHolder.orgView = (TextView) view.findViewById(R.id.card_org);
            viewHolder.jobView = (TextView) view.findViewById(R.id.card_job);

            view.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) view.getTag();
        }

        card = getCardAt(i);
        if (card.getCategory() == 2) {
            //二维码名片使用固定图标
            viewHolder.thumbnail.getThumbnail().setImageResource(R.drawable.qr_card_icon);
        } else {

            // The thumbnail size is 65dp converted to pixels for this screen, e.g. 130 px at
            // density 2.0.
            int pixel = DensityUtil.dpToPx(activity.mContext, 65.0F);
            // Loads by formatted name into the thumbnail's image view, passing default_thumbnail
            // as the fallback resource.
            ImageLoader.getInstance().load(card.getFormattedName(), viewHolder.thumbnail.getThumbnail(),
                    pixel, R.drawable.default_thumbnail);
        }

        ViewHelper.bindCardDetails(card, viewHolder.itemView, viewHolder.newFlag,
                viewHolder.exchangeFlag, viewHolder.newReason, viewHolder.nameView,
                viewHolder.orgView, viewHolder.jobView);
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        // The record id in the checkbox tag is how onClick finds the tapped card, since row views
        // are recycled across positions.
        viewHolder.checkBox.setTag(Long.valueOf(card.getRecordId()));

        HaloCheckBox checkBox = viewHolder.checkBox;
        Long recordId = ((Card) cards.get(i)).getRecordId();
        // The check state is always set from selectedIds, because a recycled checkbox may still
        // show the state of another card.
        if (activity.selectedIds.contains(recordId)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The row and its checkbox share this adapter as listener; onClick tells them apart by
        // view id.
        view.setOnClickListener(this);
        viewHolder.checkBox.setOnClickListener(this);
        return view;
    }

    public final void onClick(View view) {
        // A tap on the checkbox gives the box itself; a tap on the row finds the box inside it.
        HaloCheckBox checkBox = view.getId() == R.id.card_checkbox ?
                (HaloCheckBox) view : (HaloCheckBox) view.findViewById(R.id.card_checkbox);
        Long cardId = (Long) checkBox.getTag();
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(!checked);

        //checked为true代表之前是被勾选的，为false说明之前是没有被勾选的.
        if (checked) {
            // The contains checks keep selectedIds free of duplicates. For example, tapping
            // unchecked card 42 adds 42 once, and tapping it again removes it.
            if (activity.selectedIds.contains(cardId)) {
                activity.selectedIds.remove(cardId);
            }
        } else if (!activity.selectedIds.contains(cardId)) {
            activity.selectedIds.add(cardId);
        }
        // Runs after every toggle, whichever way the box went.
        activity.updateDoneButton();
    }

    @Override
    public final long getSectionId(int index) {
        // The section id is the ruler position of the card's sort key, the same index
        // getSectionView uses to pick the header text.
        return ContactFilter.getRulerPos(getSortKey(index));
    }

    /**
     * Built fresh from the card on every call; nothing is cached between getSectionId and
     * getSectionView.
     */
    private String getSortKey(int index) {
        Card card = getCardAt(index);
        Contact contact = card.toContact();
        String name = contact.getName();
        // 日语环境下且有拼写时，以拼写作为key
        if (SystemUtils.isJapaneseLanguage() && !TextUtils.isEmpty(contact.getSpell())) {
            name = contact.getSpell();
        }
        return name;
    }

    @Override
    public final View getSectionView(int index, View recycledView, ViewGroup parent) {
        // Reuses the recycled header view when there is one. Inflating with the parent and
        // attachToRoot false gives the right layout params without adding the view to the parent.
        View view = recycledView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.section_header_item, parent, false);
        }
        if (view instanceof TextView) {
            TextView header = (TextView) view;
            int ruler = ContactFilter.getRulerPos(getSortKey(index));
            String headerText = "#";
            // Positions out of range, negatives included, fall back to '#'. For example, ruler 3
            // with a 27-character currentRuler gives its fourth character.
            if (ruler >= 0 && ruler < activity.currentRuler.length()) {
                headerText = activity.currentRuler.substring(ruler, ruler + 1);
            }
            header.setText(headerText);
        }
        return view;
    }

}
