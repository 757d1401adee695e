/*
 * Menu row with a title, an optional subtitle, left and right icons and right-hand text.
 * createView builds a fresh view from the fields set beforehand. Setting a listener makes the row
 * clickable, and a click goes through NaviClickListener, which reports this item's code.
 */
package com.quadebex.view.menu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.R;

public final class NaviButtonItem extends NaviItem {
	private int leftIcon;

	private int rightIcon;

	private String rightText;

	private int paddingLeft;

	private int paddingTop;

	private int paddingRight;

	private int paddingBottom;

	OnSelectListener listener;

	public NaviButtonItem(int code) {
		super(code);
	}

	public NaviButtonItem() {
		this(0);
	}

	/**
	 * Only this constructor sets the right-hand more icon; the hasMore value itself is not read.
	 */
	public NaviButtonItem(int code, boolean hasMore) {
		super(code);
		rightIcon = R.drawable.setting_more;
	}

	public final void setLeftIcon(final int drawableId) {
		leftIcon = drawableId;
	}

	public final void setRightText(final String text) {
		rightText = text;
	}

	public final void setPadding(final int padLeft, final int padTop,
			final int padRight, final int padBottom) {
		paddingLeft = padLeft;
		paddingTop = padTop;
		paddingRight = padRight;
		paddingBottom = padBottom;
	}

	public final void setListener(final OnSelectListener listener) {
		// Making the row clickable here also selects the clickable background variants in
		// applyBackground.
		super.setClickable(true);
		this.listener = listener;
	}

	@Override
	public final View createView(final LayoutInflater inflater,
			final int index, final int group) {
		LinearLayout naviLayout = (LinearLayout) inflater.inflate(
				R.layout.navi_button_layout, null);

		ImageView left = (ImageView) naviLayout.findViewById(R.id.left_icon);

		// A zero icon id means no icon, and the left icon is removed from the layout.
		if (leftIcon == 0) {
			left.setVisibility(View.GONE);
		} else {
			left.setImageResource(leftIcon);
		}

		ImageView right = (ImageView) naviLayout.findViewById(R.id.right_icon);

		// The right icon is made invisible rather than gone, so it still takes up its space in the
		// row.
		if (rightIcon == 0) {
			right.setVisibility(View.INVISIBLE);
		} else {
			right.setImageResource(rightIcon);
		}

		TextView title = (TextView) naviLayout.findViewById(R.id.title);
		title.setText(super.title);

		TextView subTitle = (TextView) naviLayout.findViewById(R.id.content);

		if (TextUtils.isEmpty(super.content)) {
			subTitle.setVisibility(View.GONE);
		} else {
			subTitle.setText(super.content);
		}

		// A zero textColor keeps the layout's own subtitle color, and the color affects only the
		// subtitle.
		if (super.textColor != 0) {
			subTitle.setTextColor(super.textColor);
		}

		TextView rt = (TextView) naviLayout.findViewById(R.id.right_text);

		if (TextUtils.isEmpty(rightText)) {
			rt.setVisibility(View.GONE);
		} else {
			rt.setText(rightText);
		}

		RelativeLayout mainLayout = (RelativeLayout) naviLayout
				.findViewById(R.id.navi_layout);

		// The background depends on clickable, so clickable must be set before createView runs.
		super.applyBackground(mainLayout, index, group);

		mainLayout.setClickable(super.clickable);
		if (super.clickable) {
			mainLayout.setOnClickListener(new NaviClickListener(this,
					mainLayout));
		}

		// Padding is applied only when paddingLeft is non-zero. A call with left 0 leaves the
		// layout's padding as it is, even if the other sides are set.
		if (paddingLeft != 0) {
			mainLayout.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
		}

		// The outer LinearLayout is returned, and GroupedListAdapter casts it to that type.
		return naviLayout;
	}
}
