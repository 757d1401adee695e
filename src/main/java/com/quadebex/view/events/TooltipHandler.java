/*
 * Runs the two message kinds posted by TooltipManager. Message 1 inflates a tooltip view for a
 * TooltipInfo and stores it under its anchor in the manager's shared registry. It then adds the
 * view as a separate non-focusable, non-touchable window that keeps the screen on, placed beside
 * or centered over the anchor. Placement comes from the anchor's position in its window and the
 * tooltip's measured size. Message 2 removes every window stored for an anchor.
 */
package com.quadebex.view.events;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;

import java.util.List;

final class TooltipHandler extends Handler {
	private TooltipManager manager;

	TooltipHandler(final TooltipManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 1) {
			TooltipInfo i = (TooltipInfo) msg.obj;
			View anchor = i.anchor;
			int where = i.position;

			LayoutInflater inflater = LayoutInflater.from(anchor.getContext());

			TextView tv = null;
			ImageView iv = null;
			View tv_iv = null;

			// LEFT and RIGHT build a text tooltip showing the anchor's content description. CENTER
			// builds an image tooltip with nothing set on it here.
			if (where == Gravity.LEFT) {
				tv = (TextView) inflater.inflate(
						R.layout.tooltip_left_text_entry, null);

				tv.setText(anchor.getContentDescription());
				tv_iv = tv;
			} else if (where == Gravity.RIGHT) {
				tv = (TextView) inflater.inflate(
						R.layout.tooltip_right_text_entry, null);

				tv.setText(anchor.getContentDescription());
				tv_iv = tv;
			} else if (where == Gravity.CENTER) {
				iv = (ImageView) inflater.inflate(
						R.layout.tooltip_image_entry, null);

				tv_iv = iv;
			}

			// The view is registered before it is added so that a later message 2 for this anchor
			// can find and remove it.
			manager.tooltipRegistry.put(anchor, tv_iv);

			Context applicationContext = anchor.getContext()
					.getApplicationContext();
			WindowManager windowManager = (WindowManager) applicationContext
					.getSystemService(Context.WINDOW_SERVICE);

			int[] windowPos = new int[2];
			anchor.getLocationInWindow(windowPos);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();

			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.windowAnimations = android.R.style.Animation_Toast;
			params.setTitle("tooltip");

			// Measuring with UNSPECIFIED gives the wrap-content size that the placement below
			// needs before the view has been laid out.
			tv_iv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			if (where == Gravity.RIGHT) {
				params.gravity = Gravity.TOP | Gravity.LEFT;
				// Placed to the right of the anchor with a 15dp gap. An anchor at x 100 and 40
				// wide, with 15dp as 30px, gives x 170.
				params.x = windowPos[0] + anchor.getWidth()
						+ DensityUtil.dpToPx(applicationContext, 15);
			} else if (where == Gravity.LEFT) {
				params.gravity = Gravity.TOP | Gravity.LEFT;
				// Subtracting the tooltip's own measured width makes it end 15dp before the
				// anchor's left edge.
				params.x = windowPos[0] - tv_iv.getMeasuredWidth()
						- DensityUtil.dpToPx(applicationContext, 15);
			} else if (where == Gravity.CENTER) {
				params.gravity = Gravity.TOP | Gravity.LEFT;
				// An anchor at x 100 and 80 wide with a tooltip 40 wide gives x 120.
				params.x = windowPos[0]
						+ (anchor.getWidth() - tv_iv.getMeasuredWidth()) / 2;
			}

			// Every position is centered vertically on the anchor. An anchor at y 200 and 48 high
			// with a tooltip 20 high gives y 214.
			params.y = windowPos[1]
					+ (anchor.getHeight() - tv_iv.getMeasuredHeight()) / 2;

			windowManager.addView(tv_iv, params);
		} else if (msg.what == 2) {
			removeTooltipViews(((TooltipInfo) msg.obj).anchor);
		}
	}

	private void removeTooltipViews(final View anchor) {
		// The anchor's whole entry is taken out, so each view stored for it is removed; an anchor
		// with no entry does nothing.
		List<View> list = manager.tooltipRegistry.remove(anchor);

		if (list != null) {
			for (View v : list) {
				WindowManager windowManager = (WindowManager) anchor
						.getContext().getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(v);
			}
		}
	}
}
