/*
 * Backs a single-choice list in which each row shows one text item and a check box. getView checks
 * only the row at selectedPosition and gives each row a CheckSelectListener, which writes its own
 * position back into that field and triggers a redraw.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.view.HaloCheckBox;

import java.util.List;

final class CustomTypeAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;
	/**
	 * Package-private so CheckSelectListener can write it; it starts at 0, so the first row shows
	 * checked before any tap.
	 */
	int selectedPosition = 0;

	public CustomTypeAdapter(final CustomTypeActivity context, final List items) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int i) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		return items.get(i);
	}

	@Override
	public final long getItemId(final int i) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A fresh row is inflated on every call, and its check state is recomputed from
		// selectedPosition alone.
		View v = inflater.inflate(R.layout.custom_type_item_entry, null);
		// set check box state.
		final HaloCheckBox box = (HaloCheckBox) v
				.findViewById(R.id.cl_checkbox);
		if (selectedPosition == position) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
		// Each redraw attaches a new listener bound to this row's index.
		box.setListener(new CheckSelectListener(this, position));
		// set text.
		final TextView tv = (TextView) v.findViewById(R.id.type_name);
		// Items are cast to CharSequence, so the list must hold text values.
		final CharSequence text = (CharSequence) items.get(position);
		tv.setText(text);
		v.setOnClickListener(new ItemClickListener(this, position));
		return v;
	}
}
