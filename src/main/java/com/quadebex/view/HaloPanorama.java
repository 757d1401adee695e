/*
 * Lays pages side by side anchor pixels apart, where anchor is the view width, so page i starts at
 * offset i * anchor. A move is intercepted once SwipeThreshold judges it a swipe without too much
 * vertical travel. Each further move shifts scrollOffset, and release starts a HaloAnimator toward
 * a page boundary. The animator gets this view as its PanoramaCallback: onPageSelected applies a
 * distance from startOffset, and onReset lands on targetOffset and shows that page. autoScroll and
 * snapToPage start the same kind of animation from code.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;

/**
 * Horizontal panorama. While dragging or settling it hides its children and paints each drawing
 * cache at its page position minus scrollOffset. When it settles it shows only the child at the
 * current page.
 */
public class HaloPanorama extends FrameLayout implements PanoramaCallback {

	public HaloPanorama(Context context, AttributeSet attrs) {
		super(context, attrs);
		new DisplayChildTask(this);
		touchDisabled = false;
		gesture = new SwipeThreshold(this, getContext());
	}
	
	public HaloPanorama(Context context) {
		super(context);
		new DisplayChildTask(this);
		touchDisabled = false;
		gesture = new SwipeThreshold(this, getContext());
	}

	int scrollOffset = 0;
	int currentIndex = 0;
	private int anchor = 0;
	private Paint paint = new Paint();
	ArrayList children = new ArrayList();
	Handler handler = new Handler();

	/**
	 * Moves one page on, like a leftward swipe, and from the last page back to the first. Nothing
	 * happens while an animation runs or with fewer than two pages.
	 */
	static void autoScroll(HaloPanorama panorama) {
		// anchor is 0 until the first size change, and it is used as a divisor below.
		if (panorama.isAnimating() || panorama.anchor == 0 || panorama.children.size() < 2) {
			return;
		}
		// Example with three pages and anchor 400: lastOffset is 800, so from offset 400 the
		// target is min(800, 800) = 800. From offset 800 the move is not leftward and the target
		// wraps to 0.
		int lastOffset = (panorama.children.size() - 1) * panorama.anchor;
		panorama.startOffset = panorama.scrollOffset;
		panorama.leftward = panorama.scrollOffset < lastOffset;
		panorama.targetOffset = panorama.leftward
				? Math.min((panorama.scrollOffset / panorama.anchor + 1) * panorama.anchor, lastOffset)
				: 0;
		panorama.hideChildren();
		// The distance to travel is always positive, and the direction comes from leftward. This
		// animation covers it in 300 ms at 20 frames per second.
		panorama.animator = new HaloAnimator(Math.abs(panorama.targetOffset - panorama.startOffset),
				300, 20, panorama);
		panorama.animator.start(0);
	}

	// starts the settle animation from the current page
	void snapToPage() {
		// The first page always moves toward page 1 and the last page back one page. Middle pages
		// continue in the last recorded direction.
		if (currentIndex == 0) {
			scrollOffset = 0;
			leftward = true;
			targetOffset = scrollOffset + anchor;
		} else if (currentIndex == children.size() - 1) {
			leftward = false;
			targetOffset = scrollOffset - anchor;
		} else if (currentIndex > 0 && currentIndex < children.size() - 1) {
			if (leftward) {
				targetOffset = scrollOffset + anchor;
			} else {
				targetOffset = scrollOffset - anchor;
			}
		}
		startOffset = scrollOffset;
		// Setting ignoreCross keeps onDraw painting the cached bitmaps while the pages are hidden.
		gesture.ignoreCross = true;
		animator = new HaloAnimator(0, 500, 40, this);
		animator.start(0);
		hideChildren();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bitmaps are painted only while an animation runs or a drag is active. At rest, the
		// visible child draws itself.
		if (isAnimating() || gesture.ignoreCross) {
			Bitmap childBitmap;
			View childView;
			FrameLayout.LayoutParams lp;
			for (int childIdx = 0; childIdx < children.size(); ++childIdx) {
				childView = getChildAt(childIdx);
				lp = (FrameLayout.LayoutParams) childView.getLayoutParams();
				
				try {
					childBitmap = ((View) children.get(childIdx)).getDrawingCache();
					// Each page is painted at its own offset minus the scroll, e.g. page 2 with
					// anchor 400 and scrollOffset 500 lands at x = 300. The layout params come
					// from getChildAt at the same index, so the children list order must match the
					// child order.
					canvas.drawBitmap(childBitmap, childIdx * anchor - scrollOffset, lp.topMargin, paint);
				} catch (Exception e) {
					System.gc();
				}
			}
		}

		super.onDraw(canvas);
	}

	HaloAnimator animator;
	
	private boolean isAnimating() {
		return animator != null && animator.isRunning();
	}
	
	private void setScrollOffset(int offset) {
		this.scrollOffset = offset;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The page width follows the view width, so every page offset scales with it.
		anchor = w;
	}
	
	boolean leftward;
	int targetOffset;
	int startOffset;
	private boolean intercepting;

	private int downX = 0;
	private int downY = 0;
	private int lastX = 0;
	int flingThreshold = 60;
	private boolean touchDisabled;
	SwipeThreshold gesture;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isAnimating()) {
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
	
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				gesture.ignoreCross = false;
				intercepting = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (gesture.ignoreCross) {
					gesture.ignoreCross = false;
					// The direction comes from the whole gesture: ending left of the down point
					// means moving to a higher page.
					leftward = x < downX;
					startOffset = scrollOffset;
					if (leftward) {
						// Example with anchor 400 and offset 500: leftward gives min(800, last
						// page offset), and rightward rounds down to 400.
						targetOffset = Math.min((scrollOffset / anchor + 1)
								* anchor, (children.size() - 1) * anchor);
					} else {
						targetOffset = Math.max(scrollOffset / anchor * anchor,
								0);
					}
	
					// A release exactly on a page boundary starts no animation.
					if (startOffset != targetOffset) {
						int deltaOffset = leftward ? targetOffset - startOffset
								: startOffset - targetOffset;
	
						int duration = 300;
						int framesPerSecond = 20;
						animator = new HaloAnimator(deltaOffset, duration,
								framesPerSecond, this);
						animator.start(0);
					}
	
				}
	
				// If an animation started, settling stays true until onReset clears it.
				if (!isAnimating()) {
					intercepting = false;
					settling = false;
				} else {
					// wait until the animator has been finished
					settling = true;
				}
	
				break;
			case MotionEvent.ACTION_MOVE:
				ProviderErrorHandler.reportFailure();
				if (gesture.isSwipe(x - downX, y - downY)) {
					boolean wasIntercepting = intercepting;
					ProviderErrorHandler.reportFailure();
					// The offset moves opposite to the finger. Example: offset 400 with the finger
					// going from 300 to 280 gives 420.
					int targetOffset = scrollOffset + lastX - x;
					// Only offsets from 0 up to, but not including, the last page's offset are
					// applied. Moves outside that range are dropped.
					if (targetOffset >= 0
							&& targetOffset < (children.size() - 1) * anchor) {
						ProviderErrorHandler.reportFailure();
						gesture.ignoreCross = true;
						hideChildren();
						setScrollOffset(targetOffset);
					}
				}
				// lastX is updated on every move, even a rejected one, so the next step measures
				// only new travel.
				lastX = x;
				break;
			}
		}
		
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down event is never intercepted, so children still receive it. The recorded
			// positions are used by onTouchEvent later.
			downX = x;
			downY = y;
			lastX = x;
			intercepting = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (gesture.isSwipe(x-downX, y-downY)) {
				if (intercepting) {
					// stop intercepting on a vertical move beyond the threshold
					intercepting = gesture.ignoreCross
							|| Math.abs(y - downY) < gesture.maxCross;
					ProviderErrorHandler.reportFailure();
				}
			} else {
				// Moves that are not yet a swipe are left to the children.
				return result;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!isAnimating()) {
				intercepting = false;
			}
			break;
		}
		
		// Only move events can ever return true, which hands the rest of the gesture to
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			result = intercepting;
		}
		return result;
	}	
	
	private boolean settling;

	@Override
	public final void onReset() {
		setScrollOffset(targetOffset);
		// Integer division picks the page, e.g. offset 800 with anchor 400 gives page 2.
		int selection = scrollOffset / anchor;
		hideChildren();
		if (selection < children.size()) {
			((View) children.get(selection)).setVisibility(View.VISIBLE);
		}
		currentIndex = targetOffset / anchor;
		intercepting = false;

		if (settling) {
			settling = false;
		}
	}

	@Override
	public final void onPageSelected(int distance) {
		// set new scroll distance
		scrollOffset = startOffset + (!leftward ? -distance : distance);
		setScrollOffset(scrollOffset);
	}

	final void hideChildren() {
		for (View child : (ArrayList<View>) children) {
			child.setVisibility(View.INVISIBLE);
		}
	}
}
