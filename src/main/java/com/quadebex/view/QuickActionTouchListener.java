package com.quadebex.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 快捷菜单屏幕触屏监听器
 * 
 * 
 */
final class QuickActionTouchListener implements View.OnTouchListener {
	private QuickActionPopup owner;

	QuickActionTouchListener(QuickActionPopup parent) {
		this.owner = parent;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		// A touch outside the popup dismisses it and consumes the event.
		if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.popup.dismiss();
			return true;
		}

		return false;
	}
}
