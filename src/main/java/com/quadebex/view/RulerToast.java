/*
 * Shows a short text label inside a parent ViewGroup and removes it 300 ms after the last show()
 * call. The label is added to the parent once and stays attached while showing is true, and a
 * ToastHandler message triggers hide(). show() does nothing until enable(true) has been called.
 */
package com.quadebex.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;

public final class RulerToast {

	private TextView textView;
	private ViewGroup parent;
	private FrameLayout.LayoutParams layoutParams;
	private boolean visible;
	private boolean showing = false;
	private Handler handler = new ToastHandler(this);

	public RulerToast(Context context, ViewGroup parent) {
		this(R.layout.ruler_toast, context, parent);
	}
	
	private RulerToast(int layoutId, Context context,
			ViewGroup parent) {
		textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ruler_toast, null);
		textView.setFocusable(false);
		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		
		// The label is centered in the parent and lifted by a 30 dp bottom margin.
		layoutParams.bottomMargin = DensityUtil.dipToPx(context, 30);
		this.parent = parent;
	}

	public final void setTextColor(int color) {
		textView.setTextColor(color);
	}

	/**
	 * Only gates later show() calls; a label that is already showing still disappears on its
	 * pending timer.
	 */
	public final void enable(boolean b) {
		visible = b;
	}

	public final RulerToast hide() {
		if (showing) {
			parent.removeView(textView);
			showing = false;
		}
		return this;
	}

	public final void show(String text) {
		if (visible) {
			textView.setText(text);
			if (!showing) {
				parent.addView(textView, layoutParams);
				showing = true;
			}
			// Dropping the pending message restarts the 300 ms countdown, so repeated calls keep
			// the label up until they stop.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}
}
