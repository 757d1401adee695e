/*
 * Builds a full-width popup of option rows from a list of ActionItem objects and shows it against
 * the bottom of the screen. Type 1 items become title rows and type 4 items become account rows
 * with an icon, a title and text. All other items become clickable buttons styled by type 3, 2 or
 * 0, and an optional Cancel row closes the bar. A tapped button goes through
 * SlideItemClickListener, which dismisses the bar and reports the item id to the
 * ItemSelectedListener, while a touch outside closes it through DismissTouchListener.
 */
package com.quadebex.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.TouchEventBlocker;
import com.quadebex.tools.DensityUtil;

import java.util.List;

/**
 * 从屏幕底部弹出的选项条
 */
public final class QuickSlideBar {

	/**
	 * Set only through setOnDismissListener; DismissListener reads it when the popup closes.
	 */
	DismissCallback dismissListener;

	ItemSelectedListener selectionListener;

	private LayoutInflater inflater;

	private Context context;

	private View contentView;

	private View anchor;

	private boolean showCancel = false;

	/**
	 * Created once in the constructor and reused by each show(); dismiss() sets it to null.
	 */
	PopupWindow popup;

	/**
	 * The activity's decor view, or else a new View built from the context, serves as the anchor
	 * for showAtLocation; the given context is used for the touch-blocker check.
	 */
	public QuickSlideBar(Context context) {
		this(anchorFor(context));
		// Runs after the delegated constructor and replaces the context that constructor took from
		// the anchor with the caller's context.
		this.context = context;
	}

	private static View anchorFor(Context context) {
		if (context instanceof Activity) {
			return ((Activity) context).getWindow().getDecorView();
		}
		return new View(context);
	}

	public QuickSlideBar(View anchor) {
		this.context = anchor.getContext();
		this.anchor = anchor;
		this.popup = new PopupWindow(this.context);
		this.popup.setTouchInterceptor(new DismissTouchListener(this));

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setShowCancel(final boolean b) {
		this.showCancel = b;
	}

	/**
	 * Each call inflates a fresh layout and replaces the popup's content view; every list element
	 * is cast to ActionItem, so the list must hold only ActionItem objects.
	 */
	public final void show(final List actions) {
		contentView = (ViewGroup) inflater.inflate(R.layout.quick_slide_bar,
				null);

		ViewGroup group = (LinearLayout) contentView
				.findViewById(R.id.actionsLayout);

		LinearLayout ll = null;
		for (final ActionItem action : (List<ActionItem>) actions) {
			// type 1: title, 4: account, others: clickable item
			if (action.getType() == 1) {
				ll = (LinearLayout) inflater.inflate(R.layout.quick_slide_title_item,
						null);
				final TextView tv = (TextView) ll.findViewById(R.id.slide_btn);
				tv.setText(action.getText());
			} else if (action.getType() == 4) {
				ll = (LinearLayout) inflater.inflate(R.layout.quick_slide_account_item,
						null);
				final ImageView iv = (ImageView) ll
						.findViewById(R.id.slide_account_icon);
				final TextView title = (TextView) ll
						.findViewById(R.id.slide_account_title);
				final TextView content = (TextView) ll
						.findViewById(R.id.slide_account_content);
				iv.setImageResource(action.getIconResId());
				title.setText(action.getTitle());
				content.setText(action.getText());
			} else {
				ll = (LinearLayout) inflater.inflate(R.layout.quick_slide_item,
						null);
				final TextView tv = (TextView) ll.findViewById(R.id.slide_btn);
				tv.setText(action.getText());
				if (action.getType() != 1
						&& action.getType() != 4) {
					tv.setOnClickListener(new SlideItemClickListener(this,
							action));
				}
				if (action.getType() == 3) {
					tv.setBackgroundResource(R.drawable.slide_bar_redbg_s);
					tv.setTextColor(context.getResources().getColor(
							R.color.common_white));
				} else if (action.getType() == 2) {
					tv.setBackgroundResource(R.drawable.slide_bar_bg_s);
				} else if (action.getType() == 0) {
					tv.setBackgroundResource(R.drawable.slide_bar_bg_s);
					tv.setTextColor(context.getResources().getColor(
							R.color.common_black));
				}
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			action.getType();
			// Puts 5 dp above and below each row, converted to pixels for the current density.
			int d = DensityUtil.dipToPx(context, 5);
			params.setMargins(0, d, 0, d);
			group.addView(ll, params);
		}

		if (showCancel) {
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Raw 15 px gap above the Cancel row, not scaled by density.
			params.setMargins(0, 15, 0, 0);
			ll = (LinearLayout) inflater.inflate(R.layout.quick_slide_item, null);
			final TextView tv = (TextView) ll.findViewById(R.id.slide_btn);
			tv.setText(R.string.cancel);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(context.getResources().getColor(
					R.color.common_black));
			tv.setBackgroundResource(R.drawable.slide_bar_bg_s);
			// The listener sits on the row layout, not the text view, and only closes the bar
			// without reporting a selection.
			ll.setOnClickListener(new DismissClickListener(this));
			group.addView(ll, params);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		// Measuring at exactly the screen width makes w equal screenWidth, so the x offset below
		// works out to 0; the unconstrained height gives the content's natural height.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		final int w = contentView.getMeasuredWidth();
		final int h = contentView.getMeasuredHeight();
		popup.setAnimationStyle(R.style.QuickSlideBar_PopupAnimation);
		popup
				.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.base_divider));
		popup.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(contentView);

		// y puts the popup's top h pixels above the screen bottom; for example, a 1920 px screen
		// and 600 px of content give y = 1320.
		popup.showAtLocation(anchor, Gravity.TOP, (screenWidth - w) >> 1,
				screenHeight - h);

		// A context that implements TouchEventBlocker has disableTouchEventForAWhile() called
		// right after the popup is shown.
		if (context instanceof TouchEventBlocker) {
			((TouchEventBlocker) context)
					.disableTouchEventForAWhile();
		}
	}

	/**
	 * Once this runs the popup field is null, so any later setOnDismissListener call on this bar
	 * does nothing.
	 */
	public final void dismiss() {
		popup.dismiss();
		popup = null;
	}

	public final void setOnSelectionListener(ItemSelectedListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * Does nothing once the popup is gone; a null listener also removes the popup's own dismiss
	 * listener.
	 */
	public final void setOnDismissListener(final DismissCallback listener) {
		if (popup != null) {
			this.dismissListener = listener;
			if (dismissListener != null) {
				popup.setOnDismissListener(new DismissListener(this));
			} else {
				popup.setOnDismissListener(null);
			}
		}
	}
}
