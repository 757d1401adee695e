/*
 * Lists the cached cards not yet in one group so the user can pick some to add to it. onCreate
 * subtracts the group's cards from all cached cards. prepareContacts reorders the remaining cards
 * to match contact sort order and gives the contacts to the letter ruler. Picked ids arrive in
 * onActivityResult as a long array; they replace selectedIds and update the done button. A
 * QUADEBEX_SET_GROUP_MEMBERS result closes the screen on success and shows a network error
 * otherwise.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.ContactFilter;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.OnValueChangedListener;
import com.quadebex.view.RulerToast;
import com.quadebex.view.RulerView;
import com.quadebex.view.Toasts;
import com.quadebex.view.list.SectionListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 将一系列卡片加入指定分组
 */
public class SelectCardsToGroupActivity extends BaseActivity implements OnValueChangedListener
{
	/**
	 * Boxed long ids from the last selection result; each result replaces the list rather than
	 * adding to it.
	 */
	List selectedIds = new ArrayList();
	
	private TextView doneButton;
	/**
	 * Ruler string read from ContactFilter right after the contacts are sorted.
	 */
	String currentRuler;
	long groupId;
	private SectionListView cardList;
	
	private CardListAdapter cardAdapter;
	private RulerView ruler;
	private RulerToast sectionIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_cards_activity);
		
		// Defaults to 0 when the extra is missing.
		groupId = getIntent().getLongExtra("group_id", 0);
		
		doneButton = (TextView) findViewById(R.id.select_cards_btn);
		
		cardList = (SectionListView) findViewById(R.id.common_list);
		cardList.setCacheColorHint(0);
		
		ruler = (RulerView) findViewById(R.id.ruler);
		
		List cards = CardCache.getInstance(mContext).getPageCards(groupId);
		ArrayList copyCards = CardCache.getInstance(mContext).copyAllCards();
		
		List allCards = new ArrayList(copyCards);
		// removeAll drops every card equal to one in the group, leaving the cached cards outside
		// it.
		allCards.removeAll(cards);
		
		// 处理不在分组内的卡片，生成匹配的通讯录集合
		prepareContacts(allCards);
		
		// prepareContacts has already rewritten allCards in place, so the adapter gets the sorted
		// list.
		cardAdapter = new CardListAdapter(this, mContext, allCards);
		
		TextView footer = ViewHelper.createInfoTextView(this);
		cardList.addFooterView(footer);
		
		// A count of exactly 1 uses the singular string; 0 or more use the plural form.
		if(cardAdapter.getCount() == 1)
		{
			footer.setText(getString(R.string.add_member_picker_indicator_s, cardAdapter.getCount()));
		}
		else
		{
			footer.setText(getString(R.string.add_member_picker_indicator, cardAdapter.getCount()));
		}
		
		cardList.setAdapter(cardAdapter);
		
		// isCompactLevel decides from the item count; compact mode hides the ruler.
		if(ViewHelper.isCompactLevel(cardAdapter.getCount()))
		{
			cardList.setCompactMode(true);
			ruler.setVisibility(View.GONE);
		}
		else
		{
			cardList.setCompactMode(false);
			ruler.setVisibility(View.VISIBLE);
		}
		
		// Shows 0 selected and stays disabled until a selection result arrives.
		doneButton.setText(getString(R.string.add_card_selected, 0));
		doneButton.setOnClickListener(new SelectCardsConfirmListener(this));
		findViewById(R.id.search_editor).setOnClickListener(new SearchCardClickListener(this));
		
		setCommonButtonClickable(doneButton, false);
		
	}
	
	@Override
	public void onHttpResult(BaseRequest request)
	{
		if(request.getType() == RequestType.QUADEBEX_SET_GROUP_MEMBERS)
		{
			super.onHttpResult(request);
			
			if(request.isResultOk())
			{
				Toasts.showSuccessToast(mContext, "");
				finish();
			}
			else
			{
				Toasts.showErrorToastResource(mContext, R.string.network_error);
			}
		}
	}
	
	/**
	 * 根据拼音索引选择联系人
	 */
	@Override
	public final void onValueChanged(int sel, String value)
	{
		// sel is a list position from the ruler and value the letter shown in the popup;
		// sectionIndex exists only because prepareContacts ran in onCreate.
		sectionIndex.setTextColor(getResources().getColor(R.color.pure_white));
		sectionIndex.show(value);
		if(cardList.getCount() > 0)
		{
			// Skipped on an empty list.
			cardList.setSelection(sel);
		}
	}
	
	/**
	 * 多选卡片的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 100 with RESULT_OK is handled; a null array leaves selectedIds empty.
		if(requestCode == 100 && resultCode == RESULT_OK)
		{
			// 联系人选择结束，获取新的批量的联系人。
			long[] ids = data.getLongArrayExtra("selected");
			selectedIds.clear();
			if(ids != null)
			{
				for(long id : ids)
				{
					selectedIds.add(id);
				}
			}
			
			updateDoneButton();
			
			cardAdapter.notifyDataSetChanged();
		}
	}
	
	final void updateDoneButton()
	{
		// Enabled for one or more picks; above 1 the text uses add_cards_selected. Example: 3
		// picks give add_cards_selected with 3, while 0 or 1 use add_card_selected.
		if(selectedIds.size() == 0)
		{
			setCommonButtonClickable(doneButton, false);
		}
		else
		{
			setCommonButtonClickable(doneButton, true);
		}
		
		if(selectedIds.size() > 1)
		{
			doneButton.setText(getString(R.string.add_cards_selected, selectedIds.size()));
		}
		else
		{
			doneButton.setText(getString(R.string.add_card_selected, selectedIds.size()));
		}
		
	}
	
	private void prepareContacts(List cards)
	{
		// ------------------------------------------------
		// 获取和卡片匹配的联系人，以便设置字母索引标尺。
		
		List contacts = new ArrayList();
		
		Iterator itr = cards.iterator();
		
		while(itr.hasNext())
		{
			Card c = (Card) itr.next();
			// Cards whose toContact returns null get no contact, so the reorder below drops them
			// from the list as well.
			Contact contact = c.toContact();
			if(contact != null)
			{
				contacts.add(contact);
			}
		}
		
		// Sorts contacts in place with mode 1; the ruler string is read only afterwards.
		ContactFilter.sortContacts(contacts, 1);
		currentRuler = ContactFilter.getRuler();
		
		// 重排序为和通讯录一致的顺序
		List sortedCards = new ArrayList();
		// Every contact is checked against every card. Each contact takes the first card whose
		// record id equals its parent id, so two contacts with the same parent add that card
		// twice.
		for(Contact contact : (List<Contact>) contacts)
		{
			for(Card c : (List<Card>) cards)
			{
				if(contact.getParentId() == c.getRecordId())
				{
					sortedCards.add(c);
					break;
				}
			}
		}
		
		FrameLayout list2ruler = (FrameLayout) findViewById(R.id.ruler_list_layout);
		
		// Built here because onValueChanged needs it; onCreate must call this method before the
		// ruler can report a value.
		sectionIndex = new RulerToast(this, list2ruler);
		sectionIndex.enable(true);
		
		// put the data in ruler
		ruler.setOnSelectListener(this);
		
		ruler.setContacts(contacts);
		
		// The caller's list is cleared and refilled in place, so it ends up in sorted order.
		cards.clear();
		cards.addAll(sortedCards);
		
	}
}
