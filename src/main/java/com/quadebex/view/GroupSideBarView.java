/*
 * Keeps a fixed-width side bar over a ListView of TaskGroup rows and tracks the selected and
 * highlighted row positions. bind must run first. It creates the adapter, passing this view to it,
 * registers this view as the list's click and scroll listener, and sizes this view to 80 dp wide.
 * A selection made from code through selectItem, or by tapping a new row, updates selectedIndex,
 * refreshes the adapter and reports the row's id and name to the ItemActionListener. Scrolling
 * reports onCleared instead.
 */
package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quadebex.data.TaskGroup;

import java.util.List;

public class GroupSideBarView extends FrameLayout
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	public GroupSideBarView(Context context) {
		super(context);
	}

	public GroupSideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 
		 
	private ItemActionListener listener;
	private ListView listView;
	private GroupSideBarAdapter adapter;
	private int sideBarWidth;
	/**
	 * Package-private position of the selected row. It starts on the first row and is assumed to
	 * be within the adapter's range by getSelectedTitle and getSelectedOffset.
	 */
	int selectedIndex = 0;
	/**
	 * Starts at -1, which matches no row position, so the first setHighlightedIndex call with any
	 * real position refreshes the adapter.
	 */
	int highlightedIndex = -1;
	
	private boolean sideBarEnabled = true;
	
	public final void bind(ListView list, List groups, 
			ItemActionListener listener) {
		this.listener = listener;

		adapter = new GroupSideBarAdapter(this, getContext(), groups);

		listView = list;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		DisplayMetrics dm = GroupSideBarView.this.getResources().getDisplayMetrics();
		// Converts 80 dp to pixels and rounds to the nearest pixel, e.g. density 1.5 gives (120 +
		// 0.5) truncated to 120.
		sideBarWidth = (int) ((dm.density * 80) + 0.5f); 
		setLayoutParams(new FrameLayout.LayoutParams(sideBarWidth, LayoutParams.FILL_PARENT, 0));	
		requestLayout();
	}
	
	public final ListView getListView() {
		return listView;
	}
	
	/**
	 * Linear search by id. An absent id falls back to position 0 and returns that row's id, so
	 * callers must use the returned id. The adapter is refreshed in either case.
	 */
	public final long selectPositionForId(long itemId) {
		selectedIndex = 0;
		while (selectedIndex < adapter.getCount() 
			&& adapter.getItemId(selectedIndex) != itemId) {
			selectedIndex++;
		}
		
		// Select first group when nothing found
		long selectedId = itemId;
		if (selectedIndex >= adapter.getCount()) {
			selectedIndex = 0;
			selectedId = adapter.getItemId(selectedIndex);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
		return selectedId;
	} 
	
	public final String getSelectedTitle() {
		return ((TaskGroup) listView.getAdapter().getItem(selectedIndex)).getName();
	}
	
	public final void selectItem(long itemId) {
		// The id is reassigned because an absent id resolves to the first row's id, and the
		// listener must receive the id that was actually selected.
		itemId = selectPositionForId(itemId);
		if (listener != null) {
			listener.onItemSelected(itemId, getSelectedTitle());
		}
	}
	
	public final void setHighlightedIndex(int position) {
		// Skips the adapter refresh when the position is unchanged.
		if (highlightedIndex != position) {
			highlightedIndex = position;
			adapter.notifyDataSetChanged();
		}
	}
	
	public final int getSelectedOffset() {
		// The result is relative to the first visible row, so it is negative or past the visible
		// rows when the selected row is scrolled out of view.
		return selectedIndex - listView.getFirstVisiblePosition();
	}

	public final boolean isSideBarEnabled() {
		return sideBarEnabled;
	}

	public final void setSideBarEnabled(boolean sideBarEnabled) {
		this.sideBarEnabled = sideBarEnabled;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// While disabled, taps are ignored completely and neither selection nor listener changes.
		if (sideBarEnabled) {
			// A tap on a different row changes the selection and reports onItemSelected. A tap on
			// the already selected row keeps the selection and reports onItemClick with the tapped
			// view instead.
			if (position != selectedIndex) {
				TaskGroup group = (TaskGroup) parent.getAdapter().getItem(position);
				selectedIndex = position;
				if (listener != null) {
					listener.onItemSelected(group.itemId, group.getName());
				}
				adapter.notifyDataSetChanged();
			} else {			
				TaskGroup group = (TaskGroup) parent.getAdapter().getItem(position);
				if (listener != null) {
					long itemId = group.itemId;
					group.getName();
					listener.onItemClick(view, itemId);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Every scroll callback, not only scroll-state changes, reports onCleared.
		if (listener != null) {
			listener.onCleared();
		}
	}

}
