package com.quadebex.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose adapter groups rows into sections (SectionHeaderProvider). The header of the
 * section at the top stays pinned over the rows and is pushed up by the next section's first row.
 * In compact mode no header is drawn.
 */
public class SectionListView extends ListView {
	private boolean compactMode;
	private View sectionView;

	public SectionListView(Context context) {
		super(context);
	}

	public SectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setCompactMode(boolean compact) {
		compactMode = compact;
		invalidate();
	}

	final SectionHeaderProvider getSectionProvider() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionHeaderProvider ? (SectionHeaderProvider) adapter : null;
	}

	/**
	 * The data position of the first row drawn, or -1 when a list header or footer is at the top.
	 */
	final int getFirstDataPosition() {
		ListAdapter adapter = getAdapter();
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		int count = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
		return position >= 0 && position < count ? position : -1;
	}

	/**
	 * How far the pinned header is pushed up, 0 or less: the next section's first row moves it
	 * out of the way once it reaches the header's bottom.
	 */
	final int getPinnedOffset(int firstPosition, int headerHeight) {
		SectionHeaderProvider provider = getSectionProvider();
		int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (firstPosition + 1 < count
				&& provider.getSectionId(firstPosition + 1) != provider.getSectionId(firstPosition)) {
			View next = getChildAt(1);
			if (next != null && next.getTop() < headerHeight) {
				return next.getTop() - headerHeight;
			}
		}
		return 0;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionHeaderProvider provider = getSectionProvider();
		int first = getFirstDataPosition();
		if (compactMode || provider == null || first < 0) {
			return;
		}
		sectionView = provider.getSectionView(first, sectionView, this);
		if (sectionView == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		sectionView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		sectionView.layout(0, 0, width, sectionView.getMeasuredHeight());
		canvas.save();
		canvas.translate(getPaddingLeft(), getPinnedOffset(first, sectionView.getMeasuredHeight()));
		sectionView.draw(canvas);
		canvas.restore();
	}
}
