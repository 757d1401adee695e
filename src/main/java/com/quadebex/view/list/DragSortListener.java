package com.quadebex.view.list;

/**
 * Told where a row dragged in a DragSortListView was dropped; both positions count adapter rows,
 * list headers not included.
 */
public interface DragSortListener {
	void onItemMoved(int fromPosition, int toPosition);
}
