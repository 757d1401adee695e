/*
 * A RadioGroup that keeps a TabIndicator aligned with its checked button. It registers itself as
 * the superclass's checked listener, keeps any listener set from outside, and forwards to that
 * listener after moving the indicator. GONE buttons are skipped, so indicator slots match the
 * visible tabs.
 */
package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 底部导航条
 * 
 */
public class TabRadioGroup extends RadioGroup implements
		RadioGroup.OnCheckedChangeListener {
	private OnCheckedChangeListener checkedListener;
	private TabIndicator indicator;

	public TabRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super so the overridden setter below doesn't store this object as the external
		// listener.
		super.setOnCheckedChangeListener(this);
	}

	public final void setIndicator(TabIndicator indicator) {
		this.indicator = indicator;
		this.indicator.setCount(countVisibleChildren());
	}

	public final void refreshIndicator() {
		if (indicator != null) {
			indicator.setCount(countVisibleChildren());
			indicator.invalidate();
		}
	}

	private int countVisibleChildren() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != View.GONE) {
				count += 1;
			}
		}
		return count;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tab slot is the checked child's index among the non-GONE children before it. For
		// example, with children A, B (GONE) and C, checking C gives slot 1.
		int visibleIndex = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == checkedId) {
				this.indicator.selectTab(visibleIndex);
				indicator.setVisibility(View.VISIBLE);
				if (checkedListener != null) {
					checkedListener.onCheckedChanged(group, checkedId);
				}
				return;
			}
			if (getChildAt(i).getVisibility() != View.GONE) {
				visibleIndex += 1;
			}
		}
		// When no child matches, as with -1 after clearCheck, the indicator is hidden and the
		// external listener is not called.
		indicator.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}
}
