package com.quadebex.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place. The controller (the float view manager)
 * starts a drag; the picked row's float view then follows the finger, and on release the drop
 * listener gets the row's old and new positions.
 */
public class DragSortListView extends ListView {
	private DragSortController floatViewManager;
	private DragSortListener dropListener;
	private boolean dragEnabled = true;
	private View floatView;
	private int fromPosition = -1;
	private int floatTop;
	private int touchOffset;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setFloatViewManager(DragSortController manager) {
		floatViewManager = manager;
	}

	public final void setDropListener(DragSortListener listener) {
		dropListener = listener;
	}

	public final void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public final boolean isDragEnabled() {
		return dragEnabled;
	}

	final int getDataCount() {
		ListAdapter adapter = getAdapter();
		return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	/**
	 * Picks up the row at this adapter position; offset is where the finger is within the row.
	 */
	final boolean startDrag(int position, int offset) {
		if (floatViewManager == null || floatView != null) {
			return false;
		}
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		floatView = floatViewManager.onCreateFloatView(position);
		if (floatView == null) {
			return false;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = row != null ? row.getHeight() : 0;
		floatView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height > 0
				? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
		fromPosition = position;
		touchOffset = offset;
		floatTop = row != null ? row.getTop() : 0;
		invalidate();
		return true;
	}

	/**
	 * The adapter position under y, held inside the rows: above the first goes to the first, below
	 * the last to the last.
	 */
	private int positionAt(int y) {
		int count = getDataCount();
		int listPosition = pointToPosition(getWidth() / 2, y);
		int position;
		if (listPosition == INVALID_POSITION) {
			position = y < 0 ? 0 : count - 1;
		} else {
			position = listPosition - getHeaderViewsCount();
		}
		return Math.max(0, Math.min(count - 1, position));
	}

	private void endDrag(boolean drop, int y) {
		View view = floatView;
		int from = fromPosition;
		floatView = null;
		fromPosition = -1;
		floatViewManager.onDestroyFloatView(view);
		invalidate();
		if (drop && dropListener != null) {
			dropListener.onItemMoved(from, positionAt(y));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return floatView != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (floatView == null) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			floatTop = y - touchOffset;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			endDrag(true, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag(false, y);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), floatTop);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
