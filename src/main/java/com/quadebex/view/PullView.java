package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Vertical container with a pull-to-refresh header above its content. Pulling the content down
 * past the header's height and letting go starts a refresh, as does startRefreshing; the header
 * then stays in view until stopRefreshing. Pulling is off while the mode does not allow it.
 */
public class PullView extends LinearLayout {
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private PullToRefreshHeader header;
	private PullToRefreshMode mode = PullToRefreshMode.PULL_DOWN_TO_REFRESH;
	private RefreshListener listener;
	private PullAnimator animator;
	private int state = STATE_IDLE;
	private int headerOffset;
	private float downY;
	private boolean dragging;

	public PullView(Context context) {
		super(context);
		init(context);
	}

	public PullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		header = new PullToRefreshHeader(context, PullToRefreshMode.PULL_DOWN_TO_REFRESH);
		addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final void setRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public final void setMode(PullToRefreshMode mode) {
		this.mode = mode;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * Shows the refreshing header and tells the listener; does nothing while already refreshing.
	 */
	public final void startRefreshing() {
		if (state == STATE_REFRESHING) {
			return;
		}
		state = STATE_REFRESHING;
		header.showRefreshing();
		animateHeaderTo(0);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public final void stopRefreshing() {
		state = STATE_IDLE;
		header.resetState();
		animateHeaderTo(-getHeaderHeight());
	}

	/**
	 * Moves the header by its top margin: 0 shows it whole, minus its height hides it.
	 */
	final void setHeaderOffset(int offset) {
		headerOffset = offset;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
		params.topMargin = offset;
		header.setLayoutParams(params);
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

	private void animateHeaderTo(int offset) {
		if (animator != null) {
			animator.cancel();
		}
		if (getWindowToken() == null) {
			setHeaderOffset(offset);
			animator = null;
			return;
		}
		animator = new PullAnimator(this, headerOffset, offset);
		post(animator);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header starts hidden above the content.
		if (state == STATE_IDLE && !dragging && headerOffset == 0 && header.getMeasuredHeight() > 0) {
			setHeaderOffset(-header.getMeasuredHeight());
		}
		super.onLayout(changed, l, t, r, b);
	}

	private boolean contentAtTop() {
		if (getChildCount() < 2) {
			return true;
		}
		View content = getChildAt(1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mode.supportsPullDown() || state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > 10 && contentAtTop()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mode.supportsPullDown() || state == STATE_REFRESHING) {
			return false;
		}
		int height = getHeaderHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE: {
			// Half of the finger's travel moves the header.
			int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
			setHeaderOffset(pulled - height);
			if (pulled >= height && state != STATE_RELEASE) {
				state = STATE_RELEASE;
				header.showReleaseState();
			} else if (pulled < height && state == STATE_RELEASE) {
				state = STATE_PULLING;
				header.showPullState();
			} else if (state == STATE_IDLE) {
				state = STATE_PULLING;
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (state == STATE_RELEASE) {
				state = STATE_IDLE;
				startRefreshing();
			} else {
				stopRefreshing();
				// A touch that lifts within a slip of where it went down is a tap, reported as a
				// click.
				if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) <= 10) {
					performClick();
				}
			}
			return true;
		default:
			return false;
		}
	}
}
