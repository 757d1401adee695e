/*
 * Shows an inflated action bar in a PopupWindow beside an anchor view. The constructor creates the
 * window, installs a touch interceptor that dismisses on outside touches, and routes clicks on the
 * content to the caller's listener followed by dismissal. show() measures the content, computes a
 * screen position from the direction, and displays the window. dismiss() closes it.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quadebex.R;
import com.quadebex.activity.TouchEventBlocker;

/**
 * 快捷菜单
 */
public final class QuickActionPopup {
	/**
	 * Package-visible so the touch interceptor can dismiss the window directly.
	 */
	PopupWindow popup;
	private View contentView;
	private LayoutInflater inflater;
	private SlideDirection direction;
	private Context context;
	private View anchor;

	/**
	 * 初始化
	 * 
	 * @param anchor
	 *            锚定位置
	 * @param actions
	 *            点击监听器
	 * @param animation
	 *            动画（未使用）
	 * @param direction
	 *            显示在锚点的方位
	 * 
	 */
	public QuickActionPopup(View anchor, View.OnClickListener actions, int animation,
			SlideDirection direction) {
		this.direction = direction;
		this.anchor = anchor;
		// Taken from the anchor, this context creates the window, the inflater and the resources
		// used later.
		context = this.anchor.getContext();
		new PopupCloseHandler(this);
		this.popup = new PopupWindow(this.context);
		this.popup.setTouchInterceptor(new QuickActionTouchListener(this));
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.quick_action_bar_horizon, null);
		// A click anywhere on the content view reaches the caller's listener and then closes the
		// popup.
		contentView.setOnClickListener(new ClickDismissListener(this, actions));

	}

	/**
	 * 根据方位在锚点旁显示
	 */
	public final void show() {
		int xpos, ypos;

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Anchor bounds in absolute screen coordinates, which showAtLocation below takes as x/y
		// offsets.
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// UNSPECIFIED specs let the content report its natural size before it is in a window; the
		// size is needed to centre it.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int rootHeight = contentView.getMeasuredHeight();
		int rootWidth = contentView.getMeasuredWidth();
		switch (direction) {
		case DOWN:
			// Centred below the anchor. For example, an anchor spanning x 100..300 has centre 200,
			// so content 120 wide gives x = 200 - 60 = 140 and y = the anchor's bottom.
			xpos = anchorRect.centerX() - (rootWidth >> 1);
			ypos = anchorRect.bottom;
			break;
		case RIGHT:
			// The left edge sits at the anchor's right, vertically centred on the anchor.
			xpos = anchorRect.right;
			ypos = anchorRect.centerY() - (rootHeight >> 1);
			break;
		default:
			// Any other direction shows nothing.
			return;
		}

		popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.base_divider));
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		// Outside touches are delivered to the interceptor as ACTION_OUTSIDE, which closes the
		// popup.
		popup.setOutsideTouchable(true);
		popup.setContentView(contentView);
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xpos, ypos);
		// When the hosting context implements TouchEventBlocker, it is asked to suspend touch
		// events for a while after the popup appears.
		if (anchor.getContext() instanceof TouchEventBlocker) {
			TouchEventBlocker eventBlocker = (TouchEventBlocker) anchor.getContext();
			eventBlocker.disableTouchEventForAWhile();
		}

	}

	public final void setAnimation(int animation) {
		popup.setAnimationStyle(R.style.ExchangeView_Left_Center);
	}

	public final void dismiss() {
		popup.dismiss();
	}

}
