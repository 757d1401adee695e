package com.quadebex.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.quadebex.view.PullToRefreshHeader;
import com.quadebex.view.PullToRefreshMode;
import com.quadebex.view.SettleListener;

/**
 * A section list with a pull-to-refresh header as its first row. Pulling the top of the list
 * down past the header's height and letting go refreshes it (the listener's onSettle), as does
 * refresh(); the header stays until onRefreshComplete. While a refresh reports progress
 * between 0 and 100, a bar of that share of the width runs along the top.
 */
public class PullDownSectionListView extends SectionListView {
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private LinearLayout headerContainer;
	private PullToRefreshHeader header;
	private SettleListener listener;
	private boolean refreshEnabled = true;
	private boolean headerMode = true;
	private int state = STATE_IDLE;
	private float downY = -1;
	private int loadProgress;
	private final Paint progressPaint = new Paint();

	public PullDownSectionListView(Context context) {
		super(context);
		init(context);
	}

	public PullDownSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerContainer = new LinearLayout(context);
		header = new PullToRefreshHeader(context, PullToRefreshMode.PULL_DOWN_TO_REFRESH);
		headerContainer.addView(header, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderView(headerContainer, null, false);
		progressPaint.setColor(0xFF3F9FE0);
		setPull(0);
	}

	public final void setRefreshListener(SettleListener listener) {
		this.listener = listener;
	}

	public final void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	/**
	 * With the header mode off, the refresh header is never shown.
	 */
	public final void setHeaderMode(boolean enabled) {
		headerMode = enabled;
		headerContainer.setVisibility(enabled ? VISIBLE : GONE);
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * Shows the refreshing header and tells the listener; does nothing while already refreshing.
	 */
	public final void refresh() {
		showRefreshing(true);
	}

	protected final void showRefreshing(boolean notify) {
		if (state == STATE_REFRESHING) {
			return;
		}
		state = STATE_REFRESHING;
		header.showRefreshing();
		setPull(getHeaderHeight());
		if (notify && listener != null) {
			listener.onSettle();
		}
	}

	public final void onRefreshComplete() {
		state = STATE_IDLE;
		loadProgress = 0;
		header.resetState();
		setPull(0);
		invalidate();
	}

	public final void setLoadProgress(int progress) {
		loadProgress = progress;
		invalidate();
	}

	private int getHeaderHeight() {
		int height = header.getHeight();
		if (height == 0) {
			header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = header.getMeasuredHeight();
		}
		return height;
	}

	/**
	 * How much of the header shows: 0 hides it, its height shows it whole.
	 */
	private void setPull(int visible) {
		headerContainer.setPadding(0, visible - getHeaderHeight(), 0, 0);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshEnabled || !headerMode || state == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && atTop()) {
				downY = ev.getY();
			}
			if (downY >= 0) {
				// Half of the finger's travel pulls the header.
				int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
				int height = getHeaderHeight();
				setPull(Math.min(pulled, height * 2));
				if (pulled >= height && state != STATE_RELEASE) {
					state = STATE_RELEASE;
					header.showReleaseState();
				} else if (pulled < height && state == STATE_RELEASE) {
					state = STATE_PULLING;
					header.showPullState();
				} else if (pulled > 0 && state == STATE_IDLE) {
					state = STATE_PULLING;
				}
				if (pulled > 0) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (state == STATE_RELEASE) {
				state = STATE_IDLE;
				refresh();
				return true;
			} else if (state == STATE_PULLING) {
				onRefreshComplete();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (loadProgress > 0 && loadProgress < 100) {
			canvas.drawRect(0, 0, getWidth() * loadProgress / 100f, 4, progressPaint);
		}
	}
}
