package com.quadebex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list under an anchor view. Picking a row closes the popup and hands the row's
 * PopupItem id to the listener.
 */
public final class PopupList implements AdapterView.OnItemClickListener {
	private final View anchor;
	private final PopupWindow popup;
	private ItemSelectedListener listener;
	private List items;

	public PopupList(View anchor) {
		this.anchor = anchor;
		popup = new PopupWindow(anchor.getContext());
		popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
	}

	public final void setOnItemSelectedListener(ItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * The list must hold PopupItem objects; the popup is as wide as the anchor.
	 */
	public final void showItems(List items) {
		this.items = items;
		Context context = anchor.getContext();
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(this);
		popup.setContentView(list);
		popup.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.showAsDropDown(anchor);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.dismiss();
		if (listener != null) {
			listener.onItemSelected(((PopupItem) items.get(position)).id);
		}
	}
}
