package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quadebex.tools.ViewHelper;
import com.quadebex.view.list.PullDownSectionListView;

public final class CardResultListView extends PullDownSectionListView {

	private TextView footerView;
	private OnTouchListener touchListener;

	public CardResultListView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor creates the footer. With the one-argument constructor, footerView
	 * stays null.
	 */
	public CardResultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = ViewHelper.createInfoTextView(context);
		addFooterView(footerView);
	}

	/**
	 * A null string hides the footer. Any other text shows it on a transparent background.
	 */
	public final void setFooterText(String str) {
		if (str == null) {
			footerView.setVisibility(GONE);
		} else if (footerView != null) {
			footerView.setVisibility(VISIBLE);
			footerView.setText(str);
			footerView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
	}

	public final void setTouchListener(OnTouchListener l) {
		touchListener = l;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// The touch listener sees every event first. Returning true takes the gesture away from
		// the list rows.
		if (touchListener != null && touchListener.onTouch(this, ev)) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
