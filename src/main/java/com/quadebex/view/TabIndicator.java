/*
 * Draws a highlight under one of count equal-width tabs, either as a filled rectangle or as a
 * focus drawable. selectTab() records the selected index. When moving from an earlier selection
 * while animating, it stores an offset in currentX and posts IndicatorAnimator. onDraw() places
 * the highlight at the selected slot, shifted left by currentX. Nothing is drawn until count is
 * set and a tab is selected.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.quadebex.R;

public class TabIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	/**
	 * Stays -1 until the first selectTab(); the first selection jumps into place without
	 * animation.
	 */
	private int selected = -1;
	private Drawable background;
	private int insetTop;
	private int insetBottom;
	private int insetLeft;
	private int insetRight;
	private boolean fullWidth;
	/**
	 * The left edge from the last draw, which selectTab reads to compute the starting offset.
	 */
	private float scrollOffset;

	public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(0xff34363f);
		invalidate();
	}

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setFocusDrawable(int resId, boolean fullWidth) {
		this.background = getContext().getResources().getDrawable(resId);
		this.fullWidth = fullWidth;
	}

	public final void setInsets(int left, int top, int right, int bottom) {
		insetLeft = left;
		insetTop = top;
		insetRight = right;
		insetBottom = bottom;
	}

	Interpolator interpolator = new DecelerateInterpolator();
	long startTime;
	private boolean animating = true;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count == 0 || selected < 0) {
			return;
		}
		// A stale index past the end is clamped by reselecting the last tab, which invalidates the
		// view for a later draw.
		if (selected >= count) {
			selectTab(count - 1);
			return;
		}
		int paddingLeft = getPaddingLeft();
		// For example, width 400 with no padding and count 4 gives 100, so tab 2 sits at x 200
		// minus currentX.
		float tabWidth = (getWidth() - paddingLeft - getPaddingRight())
				/ (1f * count);
		scrollOffset = paddingLeft + tabWidth * selected - currentX;
		float left = scrollOffset;
		float right = left + tabWidth;
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		if (background == null) {
			canvas.drawRect(left, top, right, bottom, paint);
		} else {
			left = scrollOffset;
			right = left + tabWidth;
			// Without fullWidth, a drawable narrower than the tab keeps its intrinsic width and is
			// centred. A tab of 100 with a drawable of 40 spans left+30..left+70.
			if ((!fullWidth) && tabWidth > background.getIntrinsicWidth()) {
				left += (tabWidth - background.getIntrinsicWidth()) / 2;
				right = left + background.getIntrinsicWidth();
			}
			background.setBounds((int) left + insetLeft, (int) top + insetTop,
					(int) right - insetRight, (int) bottom - insetBottom);
			background.draw(canvas);
		}
	}

	public final void selectTab(int position) {
		if (selected == -1 || (!animating)) {
			this.selected = position;
			currentX = 0;
		} else {
			this.selected = position;
			startTime = System.currentTimeMillis();
			int paddingLeft = getPaddingLeft();
			float tabWidth = (getWidth() - paddingLeft - getPaddingRight())
					/ (1f * count);
			// The distance from the last drawn position to the new slot. Moving from tab 0 (drawn
			// at 0) to tab 2 with width 100 gives 200, so currentX = 200 keeps the next draw at
			// the old spot until the animator runs 30 ms later.
			float targetTo = paddingLeft + tabWidth * selected - scrollOffset;
			targetX = targetTo;
			currentX = targetX;
			postDelayed(animRunnable, 30);
		}
		invalidate();

	}

	/**
	 * currentX is subtracted from the slot position at draw time. Both fields are package-visible
	 * for the animator constructed below.
	 */
	float targetX, currentX;
	private final Runnable animRunnable = new IndicatorAnimator(this);
}
