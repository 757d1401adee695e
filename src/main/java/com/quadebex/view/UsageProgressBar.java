package com.quadebex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ProviderErrorHandler;

/**
 * Horizontal usage bar made of three overlaid drawables. The Max bar takes
 * the whole width, and the Limit and Uploaded bars begin at offset zero with
 * widths proportional to their values relative to Max. The Uploaded bar is
 * drawn on top of the Limit bar.
 * 
 * When hints are enabled, a 'badge' hint is drawn above each bar, giving the
 * usage value as a string.
 */
public class UsageProgressBar extends View {

	// Bar drawables for max, limit and uploaded
	private Drawable maxDrawable;

	Drawable limitDrawable;

	Drawable uploadedDrawable;

	// For each bar, a corresponding 'badge' hint is displayed with an
	// overlaid label (number) showing usage
	private BadgeDrawable maxHint;

	BadgeDrawable limitHint;

	BadgeDrawable uploadedHint;

	/**
	 * Taken from the uploaded drawable's intrinsic width. It is the narrowest the uploaded bar is
	 * laid out.
	 */
	int uploadedMinWidth;

	// Usage values
	int max;

	int limit;

	int uploaded;

	// Metrics and measurement details
	private int labelHeight;

	private int labelPadding;

	private boolean hasHints;

	// Drawing parameters
	private Paint textPaint = new Paint();

	private Rect textBounds = new Rect();

	private boolean animate = true;

	// Animation parameters
	Interpolator interpolator = new DecelerateInterpolator();

	UsageProgressAnimator animator = new UsageProgressAnimator(this, (byte) 0);

	int maxOffset;

	int limitWidth;

	int uploadedOffset;

	int uploadedWidth;

	int animOffset;

	public UsageProgressBar(Context context) {
		super(context);
		initDrawables(context);
	}

	public UsageProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables(context);
	}

	public UsageProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables(context);
	}

	/**
	 * Set all three bars' usages simultaneously. The new Uploaded and Limit
	 * bars will be animated if a Max value is already set, the old and new
	 * values differ, either in Limit or Uploaded, and the animate flag is set.
	 * Otherwise the values are applied immediately.
	 * 
	 * @param u
	 *            new uploaded value
	 * @param l
	 *            new limit value
	 * @param m
	 *            new max value
	 */
	public final void setUsage(int u, int l, int m) {
		// Special case: if old Max is zero, force usage changes to be
		// rendered immediately
		if (max == 0 || l == limit && u == uploaded || !animate) {
			// Taken when the old max is 0, when nothing changed, or when animation is off. The
			// bars are then re-laid out at once.
			setUsageImmediate(u, l, m);
		} else {
			String oldValues = "usage: old u, l, m " + uploaded + ", " + limit + ", " + max;
			ProviderErrorHandler.reportFailure();
			String newValues = "usage: new u, l, m " + u + ", " + l + ", " + m;
			ProviderErrorHandler.reportFailure();

			uploaded = u;
			max = m;
			limit = l;

			// Update hint text
			uploadedHint.setText(String.valueOf(uploaded));
			maxHint.setText(String.valueOf(max));
			limitHint.setText(String.valueOf(limit));

			int resultLength = (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * ((double) l / m));
			String resultMessage = "usage: result length: " + resultLength;
			ProviderErrorHandler.reportFailure();
			String originalMessage = "usage: original length: " + limitDrawable.getBounds().width();
			ProviderErrorHandler.reportFailure();

			// These bounds still hold the old widths from the last layout. Each offset is the new
			// width minus the old one. E.g. a 300 px max bar with l=50, m=100 and an old limit
			// width of 90 gives maxOffset 150 - 90 = 60.
			limitWidth = limitDrawable.getBounds().width();
			uploadedWidth = uploadedDrawable.getBounds().width();

			maxOffset = (int) (maxDrawable.getBounds().width() * Math.min(1.0,
					(double) l / m))
					- limitWidth;
			uploadedOffset = (int) (maxDrawable.getBounds().width()
					* Math.min(1.0, (double) u / m)) - uploadedWidth;
			animOffset = 0;

			// Begins the transition 30 ms later instead of requesting a new layout here.
			postDelayed(animator, 30);
		}
	}

	/**
	 * Apply the usage values at once, update the progress hints and force a
	 * re-layout.
	 * 
	 * @param u
	 *            new uploaded value
	 * @param l
	 *            new limit value
	 * @param m
	 *            new max value
	 */
	final void setUsageImmediate(int u, int l, int m) {
		uploaded = u;
		max = m;
		limit = l;

		uploadedHint.setText(String.valueOf(uploaded));
		maxHint.setText(String.valueOf(max));
		limitHint.setText(String.valueOf(limit));

		// The new layout recomputes all bar bounds through onLayout.
		requestLayout();
		postInvalidate();
	}

	/*
	 * Setter methods for the user-settable parameters
	 */

	public final void enableHints(boolean h) {
		this.hasHints = h;
	}

	/*
	 * View root class overrides
	 */

	@Override
	protected synchronized void onMeasure(int widthSpec, int heightSpec) {
		// The wanted size is the max drawable's intrinsic size plus padding. When hints are on,
		// the height of one label row is added.
		int pw = 0; // parent width
		int ph = 0; // parent height

		// Add in the height of the hints
		if (this.hasHints) {
			// The label row is as tall as the digit "0" at the hint text size, plus labelPadding.
			textPaint.getTextBounds("0", 0, 1, textBounds);
			this.labelHeight = textBounds.height() + this.labelPadding;
			ph += this.labelHeight;
		}

		// Add in the size of the bars
		if (maxDrawable != null) {
			pw += maxDrawable.getIntrinsicWidth();
			ph += maxDrawable.getIntrinsicHeight();
		}

		// Add in the padding
		pw += getPaddingLeft() + getPaddingRight();
		ph += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveMeasuredSize(pw, widthSpec),
				resolveMeasuredSize(ph, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Set up the bar and hint bounds
		layoutBars(r - l, b - t);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Re-lays out on a size change too, so the bars follow the new width.
		layoutBars(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bar bounds are relative to the padded area, so the canvas is shifted by the padding
		// first.
		canvas.translate(getPaddingLeft(), getPaddingTop());
		maxDrawable.draw(canvas);
		if (this.hasHints) {
			maxHint.draw(canvas);
		}
		// Limit and uploaded are drawn only when positive. Uploaded comes last so it sits on top.
		if (this.limit > 0) {
			limitDrawable.draw(canvas);
			if (this.hasHints)
				limitHint.draw(canvas);
		}

		if (this.uploaded > 0) {
			uploadedDrawable.draw(canvas);
			if (this.hasHints)
				uploadedHint.draw(canvas);
		}
	}

	/**
	 * Do the dirty work of bar layout, given the bar dimensions.
	 * 
	 * @param w
	 *            view width
	 * @param h
	 *            view height
	 */
	private void layoutBars(int w, int h) {

		// Useful values
		final int barAreaWidth = w - (getPaddingRight() + getPaddingLeft());
		// Bars start below the label row (labelHeight) and stop at the padded bottom. With max <=
		// 0, all bounds keep their previous values.
		final int barAreaHeight = h - (getPaddingTop() + getPaddingBottom());

		// Layout each of the three progress bars. There are some caveats:
		// * Layout of usage bars requires a valid Max value
		// * Scale the uploaded and limit bars to the max width
		// * Allow the uploaded bar minimum width
		if (max > 0) {

			// The max bar takes the whole bounds
			maxDrawable.setBounds(0, labelHeight, barAreaWidth, barAreaHeight);
			if (this.hasHints) {
				maxHint.updateBounds(barAreaWidth, labelHeight);
			}

			// Draw the limit bar as a fraction of the Max bounds
			final double limPct = Math.min(1.0, (double) limit / max);
			// Limit width is capped at the full bar. In 300 px, limit 50 of max 100 gives 150 px,
			// and limit 150 also gives 300 px.
			limitDrawable.setBounds(0, labelHeight, (int) (barAreaWidth
					* limPct), barAreaHeight);
			if (this.hasHints && limit > 0) {
				limitHint.updateBounds((int) (limPct * barAreaWidth),
						labelHeight);
			}

			// Draw the uploaded bar as a fraction of the max bar, but with
			// value
			// at least equal to its minimum
			final double uplPct = Math.min(1.0, (double) uploaded / max);
			// In 300 px, uploaded 1 of max 1000 gives 0 px, raised to uploadedMinWidth.
			final int uplBarWidth = Math.max(uploadedMinWidth,
					(int) (barAreaWidth * uplPct));
			uploadedDrawable.setBounds(0, labelHeight, uplBarWidth,
					barAreaHeight);
			if (this.hasHints && uploaded > 0) {
				uploadedHint.updateBounds(Math.max(uploadedMinWidth,
						(int) (uplPct * barAreaWidth)), labelHeight);
			}

		}

	}

	private void initDrawables(Context context) {
		final Resources res = context.getResources();

		textPaint.setTextSize(DensityUtil.spToPx(context, 12));
		textPaint.setAntiAlias(true);
		textPaint.setColor(res.getColor(R.color.common_grey));

		labelPadding = DensityUtil.dipToPx(context, 15);

		// Get full size progress bars and hints
		maxDrawable = res.getDrawable(R.drawable.bg_usage_max);
		limitDrawable = res.getDrawable(R.drawable.bg_usage_limit);
		uploadedDrawable = res.getDrawable(R.drawable.bg_usage_uploaded);
		uploadedMinWidth = uploadedDrawable.getIntrinsicWidth();

		maxHint = new BadgeDrawable(context, res
				.getDrawable(R.drawable.bg_usage_hint), textPaint);
		limitHint = new BadgeDrawable(context, res
				.getDrawable(R.drawable.bg_usage_hint), textPaint);
		uploadedHint = new BadgeDrawable(context, res
				.getDrawable(R.drawable.bg_uploaded_hint), textPaint);
	}

	/**
	 * Do the dirty work of applying the layout spec.
	 * 
	 * @param bounds
	 *            the desired bounds (padding doesn't matter here
	 * @param measSpec
	 *            the size and spec from onMeasure()
	 * @return new bounds
	 */
	private static int resolveMeasuredSize(int bounds, int measSpec) {
		// UNSPECIFIED takes the wanted size and EXACTLY the given size. AT_MOST caps at the given
		// size and sets MEASURED_STATE_TOO_SMALL when capping. Any other mode yields 0.
		int result = 0;
		int mode = MeasureSpec.getMode(measSpec);
		int size = MeasureSpec.getSize(measSpec);
		switch (mode) {
		case MeasureSpec.UNSPECIFIED:
			result = bounds;
			break;
		case MeasureSpec.AT_MOST:
			if (size < bounds) {
				result = size | View.MEASURED_STATE_TOO_SMALL;
			} else {
				result = bounds;
			}
			break;
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		}
		return result;
	}

}
