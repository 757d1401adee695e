package com.quadebex.view.list;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts drags on a DragSortListView: with drag init mode 0, touching a row's drag handle (the
 * view with the drag handle id) picks that row up. Subclasses make the view that floats under the
 * finger while it is dragged.
 */
public abstract class DragSortController implements View.OnTouchListener {
	private final DragSortListView listView;
	private int dragHandleId;
	private boolean sortEnabled = true;
	private int dragInitMode;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	public final void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public final void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public final void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	/**
	 * The view drawn under the finger for the row at this adapter position, or null for none.
	 */
	public abstract View onCreateFloatView(int position);

	public abstract void onDestroyFloatView(View floatView);

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!sortEnabled || dragInitMode != 0 || ev.getAction() != MotionEvent.ACTION_DOWN
				|| !listView.isDragEnabled()) {
			return false;
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int listPosition = listView.pointToPosition(x, y);
		int position = listPosition - listView.getHeaderViewsCount();
		if (listPosition == DragSortListView.INVALID_POSITION || position < 0
				|| position >= listView.getDataCount()) {
			return false;
		}
		View row = listView.getChildAt(listPosition - listView.getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(dragHandleId);
		if (handle == null) {
			return false;
		}
		// The handle's rectangle in the list's coordinates.
		Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		for (View view = handle; view != listView && view != null; view = (View) view.getParent()) {
			rect.offset(view.getLeft(), view.getTop());
			if (!(view.getParent() instanceof View)) {
				break;
			}
		}
		if (!rect.contains(x, y)) {
			return false;
		}
		return listView.startDrag(position, y - row.getTop());
	}
}
