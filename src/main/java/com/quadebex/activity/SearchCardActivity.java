/*
 * Shows a filterable list of cards for one group, or for every cached card, and refilters it as
 * the user types. onCreate reads the group id and selection flags from the intent and looks the
 * group up in CardCache to build the hint and title. It then wires a SearchBar whose input arrives
 * at onSearch, which stores the keyword in query and hands it to the adapter's filter. When
 * selectable is set, a checkbox adapter and a confirm button bar are used instead of the plain
 * list. onResume reapplies the stored query and, after any pause, clears the search input.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.quadebex.tools.Log2;
import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.group.SearchBar;
import com.quadebex.activity.group.SearchListener;
import com.quadebex.data.Card;
import com.quadebex.data.TaskGroup;

import java.util.List;

/**
 * 搜索卡片列表的Activity。根据关键字搜索出满足条件的卡片。
 */
public class SearchCardActivity extends BaseActivity implements SearchListener
{
	static Log2 log = Log2.getLogger(SearchCardActivity.class.getSimpleName());
	ContactCursorAdapter adapter;
	SearchBar searchBar;
	private TaskGroup group;
	private ListView resultList;
	/**
	 * Read from the "selectable" extra; it picks the adapter constructor and whether the button
	 * bar is shown.
	 */
	private boolean selectable;
	/**
	 * Last keyword given to onSearch; it starts as "" from onCreate and onResume reapplies it.
	 */
	private String query;
	/**
	 * Set in onPause and never reset here, so every onResume after the first pause clears the
	 * search bar.
	 */
	private boolean paused;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A missing group_id extra yields -1003, which isAllGroup and getGroupTitle treat as the
		// all-cards list.
		long ctxId = getIntent().getLongExtra("group_id", -1003L);
		
		// A group id of 0 closes the screen and skips all setup below.
		if(ctxId == 0L)
		{
			finish();
		}
		else
		{
			
			selectable = getIntent().getBooleanExtra("selectable", false);
			paused = false;
			
			setContentView(R.layout.search_card_activity);
			
			int groupSize = 0;
			// A null result is handled: groupSize stays 0, and the hint and title fall back to the
			// all-cards text or an empty string.
			group = CardCache.getInstance(mContext).findPage(ctxId);
			
			if(group != null)
			{
				List<Card> cards = CardCache.getInstance(mContext).getPageCards(ctxId);
				groupSize = cards != null ? cards.size() : 0;
				log.debug("group: %s", group.toString());
			}
			
			resultList = (ListView) findViewById(R.id.result_list);
			
			// 支持字母滚动条
			resultList.setFastScrollEnabled(true);
			// Nothing is written to the footer here; the same view is passed to
			// ContactCursorAdapter below.
			TextView footerView = new TextView(mContext);
			footerView.setTextSize(15);
			footerView.setGravity(Gravity.CENTER);
			resultList.addFooterView(footerView);
			
			boolean isAllGroup = ctxId == -1003L;
			// Defaults to true; when false, a found group gets the plain search hint instead of
			// its name and count.
			final boolean isInGroup = getIntent().getBooleanExtra("in_group", true);
			
			String hint;
			if(group != null)
			{
				// Example: a group named "Work" holding 12 cards, with in_group true, gives
				// card_search_hint formatted with ("Work", 12).
				hint = !isInGroup ? 
						getString(R.string.search) 
						: getString(R.string.card_search_hint,group.getName(), groupSize) 
						;
			}
			else if(isAllGroup)
			{
				hint = getString(R.string.card_search_hint, getString(R.string.item_ok_all), CardCache.getInstance(mContext).copyAllCards().size()); 
			}
			else
			{
				hint = ""; 
			}
			
			searchBar = new SearchBar(this, hint);
			searchBar.setCollapsed(true);
			searchBar.setSearchListener(this);
			
			if(!selectable)
			{
				adapter = new ContactCursorAdapter(this, null, ctxId, getGroupTitle(ctxId), footerView);
			}
			else
			{
				boolean showCheckBox = true;
				// The "selected" extra gives the preselected ids and is null when the intent lacks
				// it.
				adapter = new ContactCursorAdapter(this, null, ctxId, getGroupTitle(ctxId), footerView, showCheckBox, isInGroup, getIntent().getLongArrayExtra("selected"));
			}
			
			resultList.setAdapter(adapter);
			
			resultList.setDivider(null);
			
			if(selectable)
			{
				findViewById(R.id.buttonbar).setVisibility(View.VISIBLE);
				TextView okButton = (TextView) findViewById(R.id.select_cards_btn);
				okButton.setText(R.string.ok);
				okButton.setOnClickListener(new SearchConfirmClickListener(this));
			}
			else
			{
				findViewById(R.id.buttonbar).setVisibility(View.GONE);
			}
			
			// An empty search runs once, so the list is filled before anything is typed.
			onSearch("");
			
			// 搜索输入框输入法自动弹出
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}
	
	
	/**
	 * 执行搜索
	 */
	@Override
	public final void onSearch(String keyword)
	{
		// 记录当前查询字串
		query = keyword;
		
		// Android's Filter runs the filtering off the calling thread and publishes results later,
		// so the list updates after this returns.
		adapter.getFilter().filter(keyword);
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Reapplies the stored keyword each time the screen comes back to the foreground.
		onSearch(query);
		
		if(paused)
		{
			searchBar.clearInput();
		}
		
		
	}
	
	
	@Override
	protected void onPause()
	{
		// Only onResume reads this flag.
		paused = true;
		super.onPause();
	}


	private String getGroupTitle(long groupId)
	{
		if(group != null)
		{
			return group.getName();
		}
		else
		{
			return groupId == -1003L ? getString(R.string.item_ok_all) : "";
		}
	}
	
}
