/*
 * Menu row with a title, an optional subtitle and an on/off icon on the right. When clickable, the
 * item itself is the row's click listener. Each click flips checked, swaps the icon inside the
 * clicked row and passes the code and new state to the listener.
 */
package com.quadebex.view.menu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.R;

public final class NaviToggleItem extends NaviItem {
	private boolean checked;

	private OnToggleListener listener;

	public NaviToggleItem(int code) {
		super(code);
	}

	/**
	 * Changes only the stored state; a view already built keeps its icon until createView runs
	 * again.
	 */
	public final void setChecked(final boolean checked) {
		this.checked = checked;
	}

	public final void setListener(final OnToggleListener listener) {
		super.setClickable(true);
		this.listener = listener;
	}

	@Override
	public final View createView(final LayoutInflater inflater,
			final int index, final int group) {
		View naviLayout = inflater.inflate(R.layout.navi_toggle_layout, null);

		ImageView left = (ImageView) naviLayout.findViewById(R.id.left_icon);
		// Toggle rows never show a left icon.
		left.setVisibility(View.GONE);

		ImageView right = (ImageView) naviLayout.findViewById(R.id.right_icon);
		right.setImageResource(this.checked ? R.drawable.setting_on
				: R.drawable.setting_off);

		TextView title = (TextView) naviLayout.findViewById(R.id.title);
		title.setText(super.title);

		TextView subTitle = (TextView) naviLayout.findViewById(R.id.content);

		if (TextUtils.isEmpty(super.content)) {
			subTitle.setVisibility(View.GONE);
		} else {
			subTitle.setText(super.content);
		}

		RelativeLayout mainLayout = (RelativeLayout) naviLayout
				.findViewById(R.id.navi_layout);

		super.applyBackground(mainLayout, index, group);

		mainLayout.setClickable(super.clickable);
		if (super.clickable) {
			mainLayout.setOnClickListener(this);
		}

		return naviLayout;
	}

	@Override
	public final void onClick(final View view) {
		checked = !checked;

		int newResId = checked ? R.drawable.setting_on : R.drawable.setting_off;

		// The view passed in is the navi_layout row, so right_icon is looked up inside it. If the
		// icon is absent, the state still flips and the listener still fires.
		View icon = view.findViewById(R.id.right_icon);
		if (icon != null && icon instanceof ImageView) {
			((ImageView) icon).setImageResource(newResId);
		}

		if (listener != null) {
			listener.onToggle(super.code, checked);
		}
	}
}
