/*
 * Vertical list of checkbox rows built from a list of labels, keeping the positions the user has
 * checked. setItems inflates one row per label and gives each a click listener tied to its index,
 * while toggleItem flips one position, swaps its checkbox image and reports the new count to the
 * SelectionCallback. The checked list is kept in the order the items were checked.
 */
package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;

import java.util.ArrayList;
import java.util.List;

public class CheckLinearLayout extends LinearLayout {
	private List items = new ArrayList();
	/**
	 * Boxed Integer positions; the toggle order, not the row order, decides their sequence.
	 */
	List checkedPositions = new ArrayList();
	List itemViews = new ArrayList();
	private Context context;
	SelectionCallback listener;

	/**
	 * Flips the check state of one row. An out-of-range position changes nothing, but the callback
	 * is still told the current count.
	 */
	static void toggleItem(CheckLinearLayout layout, int position) {
		if (position >= 0 && position < layout.itemViews.size()) {
			if (layout.checkedPositions.contains(position)) {
				// Integer.valueOf removes by value; remove(int) would drop the entry at that index
				// instead.
				layout.checkedPositions.remove(Integer.valueOf(position));
				((ImageView) ((LinearLayout) layout.itemViews.get(position)).findViewById(R.id.item_raido))
						.setImageResource(R.drawable.checkbox_unchecked);
			} else {
				layout.checkedPositions.add(Integer.valueOf(position));
				((ImageView) ((LinearLayout) layout.itemViews.get(position)).findViewById(R.id.item_raido))
						.setImageResource(R.drawable.checkbox_checked);
			}
		}
		if (layout.listener != null) {
			layout.listener.onSelected(layout.checkedPositions.size());
		}
	}

	public CheckLinearLayout(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
	}

	public CheckLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}

	/**
	 * Discards previous rows and checks before building new ones, so calling it again starts
	 * fresh. Each item must be a CharSequence.
	 */
	public final void setItems(List paramList, SelectionCallback l) {
		listener = l;
		removeAllViews();
		itemViews.clear();
		checkedPositions.clear();
		this.items = paramList;
		setOrientation(VERTICAL);
		for (int i = 0; i < this.items.size(); ++i) {
			LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.radio_item, null);
			TextView localTextView = (TextView) localLinearLayout.findViewById(R.id.item_text);
			// The row layout's input field is hidden; only the label and checkbox are used.
			localLinearLayout.findViewById(R.id.item_input).setVisibility(View.GONE);
			localTextView.setText((CharSequence) this.items.get(i));
			ImageView imageView = (ImageView) localLinearLayout.findViewById(R.id.item_raido);
			imageView.setImageResource(R.drawable.checkbox_unchecked);
			localLinearLayout.setOnClickListener(new CheckItemClickListener(this, i));
			addView(localLinearLayout);
			itemViews.add(localLinearLayout);
		}
	}

	/**
	 * Returns the live list, so the caller sees later toggles and any change it makes here affects
	 * this layout.
	 */
	public final List getCheckedPositions() {
		return checkedPositions;
	}
}
