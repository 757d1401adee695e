/*
 * Section list view that adds an info footer, can stop drawing its rows, and lets an outside touch
 * listener take over gestures. Only the two-argument constructor creates the footer, so with the
 * one-argument constructor setFooterText does nothing.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quadebex.tools.ViewHelper;
import com.quadebex.view.list.PullDownSectionListView;

public final class CardResultListView extends PullDownSectionListView {

	private TextView footerView;
	private OnTouchListener touchListener;
	private boolean listVisible = true;

	public CardResultListView(Context context) {
		super(context);
	}

	public CardResultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The footer is added once here; setFooterText later only shows, hides or retexts it.
		footerView = ViewHelper.createInfoTextView(context);
		addFooterView(footerView);
	}

	/**
	 * Null hides the footer; any other string, even an empty one, shows it on a transparent
	 * background.
	 */
	public final void setFooterText(String str) {
		if (str == null && footerView != null) {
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

	/**
	 * While hidden the rows are not drawn, but the list still takes touches, so a drag that
	 * started on it goes on.
	 */
	public final void setListVisible(boolean visible) {
		listVisible = visible;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (listVisible) {
			super.dispatchDraw(canvas);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the listener returns true, the gesture is intercepted and goes to this list instead
		// of its child rows.
		if (touchListener != null && touchListener.onTouch(this, ev)) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
