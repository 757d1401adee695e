/*
 * Adapts a list of ItemGroup objects to a list view. Each row shows a group's optional title and
 * hint, then stacks the views built by its NaviItem members. Each member is told its index and the
 * group size so it can pick a matching background.
 */
package com.quadebex.view.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;

import java.util.List;

public final class GroupedListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Raw list: every element must be an ItemGroup, and each group's items must be NaviItem
	 * instances, or the casts in getView fail.
	 */
	private List items;

	public GroupedListAdapter(final Context context,
			final List items) {
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A new layout is inflated on every call and convertView is ignored. The member loop only
		// appends, so a reused row would collect its members twice.
		View layout = inflater.inflate(R.layout.grouped_item_layout, parent,
				false);

		layout.setLongClickable(false);
		layout.setOnClickListener(null);

		TextView groupTitle = (TextView) layout
				.findViewById(R.id.group_title);

		// A null or empty title or hint hides its TextView instead of leaving a blank line.
		if (TextUtils.isEmpty(((ItemGroup) items.get(position))
				.getTitle())) {
			groupTitle.setVisibility(View.GONE);
		} else {
			groupTitle.setVisibility(View.VISIBLE);
			groupTitle.setText(((ItemGroup) items.get(position)).getTitle());
		}

		TextView groupHint = (TextView) layout.findViewById(R.id.group_hint);
		if (TextUtils.isEmpty(((ItemGroup) items.get(position)).getHint())) {
			groupHint.setVisibility(View.GONE);
		} else {
			groupHint.setVisibility(View.VISIBLE);
			groupHint.setText(((ItemGroup) items.get(position)).getHint());
		}

		LinearLayout hostView = (LinearLayout) layout
				.findViewById(R.id.group_root);
		List members = ((ItemGroup) items.get(position)).getItems();

		// A group with no members hides its container.
		if (members.size() == 0) {
			hostView.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < members.size(); i++) {
				NaviItem it = (NaviItem) members.get(i);
				// Passing i and the size lets each member choose its top, middle, bottom or single
				// background.
				hostView.addView((LinearLayout) it.createView(inflater, i,
						members.size()));
			}
		}

		return layout;
	}
}
